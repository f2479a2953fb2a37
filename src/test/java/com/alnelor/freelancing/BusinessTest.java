/*
 * Checks the business ideas screen, opened from the main screen's business ideas link. The test
 * backend gives it 13 rows, with banners at rows 4, 8 and 12; a banner's tap opens its title as a
 * web address. Tapping an idea card, on this screen or in the home grid, opens a paged detail
 * whose previous and next buttons turn off at the ends. A cached answer with a malformed entry
 * must not replace the list.
 */
package com.alnelor.freelancing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.alnelor.freelancing.activity.Business_Activity;
import com.alnelor.freelancing.activity.List_Detail_Busi_Activity;
import com.alnelor.freelancing.activity.Navigation_Activity;
import com.alnelor.freelancing.files.SharedPrefs;

import org.junit.Test;

/** The business ideas with their banner rows, and an idea's pages. */
public class BusinessTest extends AppTest {

    private Navigation_Activity nav;
    private Business_Activity business;

    /**
     * Follows the user's path. The click only records an intent on the main screen, and start
     * launches it; both screens are kept in fields so later steps can read their started intents.
     */
    private ListView ideas() {
        nav = navigation();
        nav.findViewById(R.id.txtBusinessIdeas).performClick();
        business = start(Business_Activity.class, started(nav));
        return business.findViewById(R.id.grdMenu);
    }

    @Test
    public void everyIdeaWithABannerRowAfterEveryThirdFromTheFourth() {
        ListView list = ideas();
        assertEquals(13, list.getAdapter().getCount());
        for (int row = 0; row < 13; row++) {
            View view = list.getAdapter().getView(row, null, list);
            // Row 0 is excluded, then every multiple of four is a banner: 4, 8 and 12 of 13 rows.
            // Those rows show only imgAds and all others only the card.
            boolean banner = row > 0 && row % 4 == 0;
            assertEquals(banner ? View.VISIBLE : View.GONE, view.findViewById(R.id.imgAds).getVisibility());
            assertEquals(banner ? View.GONE : View.VISIBLE, view.findViewById(R.id.crdView).getVisibility());
        }
        click(list, 8, R.id.imgAds);
        Intent link = started(business);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The banner at row 8 is expected to open its own item's title, so the ideas list carries
        // a banner's address in that field.
        assertEquals(Business_Activity.arrIntroMenu_Ideas.get(8).getTitle(), link.getDataString());
    }

    @Test
    public void anAnswerThatLacksAFieldKeepsTheListShownBefore() throws Exception {
        assertEquals(13, ideas().getAdapter().getCount());
        // mock_menu holds the answer that screens fall back on when their request fails. Its
        // second busi entry has only an id, so the whole answer is expected to be refused and the
        // 13 ideas loaded before must still show.
        SharedPrefs.save(context, "mock_menu", "{\"error\":\"0\",\"busi\":[{\"id\":\"1\",\"title\":\"t\",\"image\":\"http://localhost/1\",\"desc_1\":\"a\",\"desc_2\":\"b\",\"desc_3\":\"c\"},{\"id\":\"2\"}]}");
        backendDown(() -> assertEquals(13, ((ListView) start(Business_Activity.class, started(nav)).findViewById(R.id.grdMenu)).getAdapter().getCount()));
    }

    @Test
    public void aTappedIdeaOpensItsOwnDetailBeforeAndAfterBanners() {
        ListView list = ideas();
        for (int row = 0; row < 13; row++) {
            // Banner rows have no card to tap, so they are skipped.
            if (row > 0 && row % 4 == 0)
                continue;
            String idea = text(list.getAdapter().getView(row, null, list), R.id.txtAdapterName);
            click(list, row, R.id.crdView);
            // Each tap is followed through a new detail started from its recorded intent. Rows
            // after a banner must map to their own idea, not to one shifted by the banners above
            // them.
            List_Detail_Busi_Activity detail = start(List_Detail_Busi_Activity.class, started(business));
            assertEquals(idea, text(detail.getWindow().getDecorView(), R.id.txtTitle));
        }
    }

    @Test
    public void ideaDetailPagesFromTheHomeGridWithButtonsDisabledAtTheEnds() {
        nav = navigation();
        // The home grid's first idea card opens the detail on its first page, so previous is
        // disabled and next enabled.
        click(nav.findViewById(R.id.grdMenu_ideas), 0, R.id.crdView);
        List_Detail_Busi_Activity detail = start(List_Detail_Busi_Activity.class, started(nav));
        View previous = detail.findViewById(R.id.llPrevious), next = detail.findViewById(R.id.llNext);
        assertFalse(previous.isEnabled());
        assertTrue(next.isEnabled());
        ViewPager pager = detail.findViewById(R.id.vvpage);
        View page = (View) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals("Virtual Assistant", text(page, R.id.txtQueNo));
        assertTrue(text(page, R.id.txtdesc1).startsWith("What it is: virtual assistant work"));
        assertTrue(text(page, R.id.txtdesc3).startsWith("How to start:"));

        // Nine clicks from the first page reach the tenth. The disabled next shows this is the
        // last page.
        for (int i = 0; i < 9; i++)
            next.performClick();
        assertEquals("Bookkeeper", text(detail.getWindow().getDecorView(), R.id.txtTitle));
        assertFalse(next.isEnabled());
        assertTrue(previous.isEnabled());
    }
}
