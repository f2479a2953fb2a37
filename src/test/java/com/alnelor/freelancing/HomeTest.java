/*
 * Exercises the home screens built from the menu request. Navigation_Activity splits the menu into
 * a main grid and three previews capped at four, and falls back on the answer stored under
 * mock_menu. A card leads to a menu's entries in List_View_Acitivty, whose answer is stored under
 * Intro_menu_ plus the menu id, and then to paged entry details. Several tests stop the backend to
 * see which stored answers are used or refused. The last test checks that leaving a screen
 * mid-request closes its progress dialog and leaves the static lists empty.
 */
package com.alnelor.freelancing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alnelor.freelancing.activity.Article_ViewAll_activity;
import com.alnelor.freelancing.activity.Business_Activity;
import com.alnelor.freelancing.activity.Home_Menu_Activity;
import com.alnelor.freelancing.activity.Home_Menu_Activity_new;
import com.alnelor.freelancing.activity.List_Detail_Activity;
import com.alnelor.freelancing.activity.List_View_Acitivty;
import com.alnelor.freelancing.activity.Navigation_Activity;
import com.alnelor.freelancing.files.SharedPrefs;
import com.alnelor.freelancing.model.Model_Menu_List;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The home grids, a menu's entries, an entry's pages and "View All". */
public class HomeTest extends AppTest {

    /**
     * Takes a View so findViewById results can be passed straight in; the cast fails if the id is
     * not a GridView.
     */
    private static int count(View grid) {
        return ((GridView) grid).getAdapter().getCount();
    }

    @Test
    public void homeSplitsTheMenuAndCapsThePreviews() {
        Navigation_Activity home = navigation();
        // The test backend's menu gives the main grid six items, and each preview is cut to four.
        // All three view-all links show, so each category has more than four items.
        assertEquals(6, count(home.findViewById(R.id.grdMenu)));
        for (int grid : new int[]{R.id.grdMenu_Stories, R.id.grdMenu_ideas, R.id.grdMenu_Articls})
            assertEquals(4, count(home.findViewById(grid)));
        for (int link : new int[]{R.id.txtStoriesViewAll, R.id.txtBusinessViewAll, R.id.txtArticleViewAll})
            assertEquals(View.VISIBLE, home.findViewById(link).getVisibility());
        GridView stories = home.findViewById(R.id.grdMenu_Stories);
        assertEquals("From Office to Home Studio", text(stories.getAdapter().getView(0, null, stories), R.id.txtAdtName));
    }

    @Test
    public void cachedMenuStaysWhenTheBackendIsDownAndLinksShowOnlyPastFour() throws Exception {
        // Six items: ids 1 to 4 with type_free s, ids 5 and 6 with type_free x, and an empty busi
        // list.
        StringBuilder data = new StringBuilder();
        for (int i = 1; i <= 6; i++)
            data.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"name\":\"n").append(i)
                    .append("\",\"image\":\"http://localhost/").append(i).append("\",\"type_free\":\"").append(i <= 4 ? "s" : "x").append("\"}");
        SharedPrefs.save(context, "mock_menu", "{\"error\":\"0\",\"data\":[" + data + "],\"busi\":[]}");
        backendDown(() -> {
            Navigation_Activity home = navigation();
            // Neither type lands in the main grid. The four s items fill the stories preview and
            // the two x items fill the articles preview.
            assertEquals(0, count(home.findViewById(R.id.grdMenu)));
            assertEquals(4, count(home.findViewById(R.id.grdMenu_Stories)));
            assertEquals(2, count(home.findViewById(R.id.grdMenu_Articls)));
            // Exactly four stories do not pass the cap, so the stories link stays hidden. The
            // empty busi list hides the business link.
            assertEquals(View.GONE, home.findViewById(R.id.txtStoriesViewAll).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.txtBusinessViewAll).getVisibility());

            // An answer with error 1 is not used. The new screen still shows the four stories kept
            // in the static lists from the first one.
            SharedPrefs.save(context, "mock_menu", "{\"error\":\"1\"}");
            assertEquals(4, count(navigation().findViewById(R.id.grdMenu_Stories)));
        });
    }

    @Test
    public void menuCardOpensItsEntriesAndAnEntryPagesThroughThem() {
        Navigation_Activity home = navigation();
        // Position 1 of the main grid is the Finding Clients menu, and its tap sends the whole
        // Model_Menu_List as the serializable extra data.
        click(home.findViewById(R.id.grdMenu), 1, R.id.crdView);
        Intent open = started(home);
        assertEquals("Finding Clients", ((Model_Menu_List) open.getSerializableExtra("data")).getName());

        List_View_Acitivty list = start(List_View_Acitivty.class, open);
        assertEquals("Finding Clients", text(list.getWindow().getDecorView(), R.id.txtTitle));
        ListView entries = list.findViewById(R.id.grdMenu);
        // Menu id 2 yields three entries. Its answer is stored under Intro_menu_2, which the
        // offline test below depends on.
        assertEquals(3, entries.getAdapter().getCount());
        assertTrue(SharedPrefs.getString(context, "Intro_menu_2").contains("Part 3 of Finding Clients"));

        // Opening entry index 2, the last one, puts the pager on its final page, so next is off.
        // Two previous clicks reach page 0 and flip both buttons.
        click(entries, 2, R.id.crdView);
        List_Detail_Activity detail = start(List_Detail_Activity.class, started(list));
        View next = detail.findViewById(R.id.llNext), previous = detail.findViewById(R.id.llPrevious);
        assertEquals("Part 3 of Finding Clients", text(detail.getWindow().getDecorView(), R.id.txtTitle));
        assertFalse(next.isEnabled());
        assertTrue(previous.isEnabled());
        previous.performClick();
        previous.performClick();
        assertEquals("Part 1 of Finding Clients", text(detail.getWindow().getDecorView(), R.id.txtTitle));
        assertFalse(previous.isEnabled());
        assertTrue(next.isEnabled());

        ViewPager pager = detail.findViewById(R.id.vvpage);
        // instantiateItem builds page 0 directly, without scrolling. Its link text is expected to
        // open the entry's link field as a web address.
        View page = (View) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals("Part 1: the steps to follow, one by one.", text(page, R.id.txtAdtDesc).trim());
        page.findViewById(R.id.txtAdLink).performClick();
        assertEquals("https://example.com/freelancing/4", started(detail).getDataString());
    }

    @Test
    public void failedEntriesRequestKeepsTheCachedList() throws Exception {
        Model_Menu_List menu = new Model_Menu_List();
        menu.setId("2");
        menu.setName("Finding Clients");
        Intent open = new Intent(context, List_View_Acitivty.class).putExtra("data", menu);
        // This first start, with the backend up, stores menu 2's answer under Intro_menu_2.
        // Clearing the static list afterwards makes the next start depend on that stored answer
        // alone.
        start(List_View_Acitivty.class, open);
        List_View_Acitivty.arrListData = new ArrayList<>();
        backendDown(() -> {
            List_View_Acitivty list = start(List_View_Acitivty.class, open);
            assertEquals(3, ((ListView) list.findViewById(R.id.grdMenu)).getAdapter().getCount());

            // Menu 1 was never fetched. With no stored answer and no backend, its list is expected
            // to be empty.
            menu.setId("1");
            list = start(List_View_Acitivty.class, new Intent(context, List_View_Acitivty.class).putExtra("data", menu));
            assertEquals(0, ((ListView) list.findViewById(R.id.grdMenu)).getAdapter().getCount());
            menu.setId("3");
            // In this stored answer for menu 3, the second entry has only an id. The whole answer
            // is expected to be refused, giving zero rows rather than one.
            SharedPrefs.save(context, "Intro_menu_3", "{\"error\":\"0\",\"data\":[{\"id\":\"1\",\"name\":\"n\",\"image\":\"http://localhost/1\",\"descr\":\"d\",\"link\":\"l\"},{\"id\":\"2\"}]}");
            list = start(List_View_Acitivty.class, new Intent(context, List_View_Acitivty.class).putExtra("data", menu));
            assertEquals(0, ((ListView) list.findViewById(R.id.grdMenu)).getAdapter().getCount());
        });
    }

    @Test
    public void viewAllListsEveryStoryAndACardOpensItsEntries() {
        Navigation_Activity home = navigation();
        // The stories link passes the category's title in the extra name. The view-all grid then
        // lists all six stories, not the preview's four.
        home.findViewById(R.id.txtStoriesViewAll).performClick();
        Intent all = started(home);
        assertEquals("Success Stories", all.getStringExtra("name"));

        Article_ViewAll_activity stories = start(Article_ViewAll_activity.class, all);
        GridView grid = stories.findViewById(R.id.grdMenu);
        assertEquals(6, grid.getAdapter().getCount());
        // Index 5 is the last story. Its tap is expected to send that story's own menu item, just
        // as a home card does.
        click(grid, 5, R.id.crdView);
        assertEquals("Photos That Pay the Rent", ((Model_Menu_List) started(stories).getSerializableExtra("data")).getName());
    }

    /**
     * Home_Menu_Activity_new is a fragment, so a plain AppCompatActivity hosts it in its content
     * view. commitNow attaches it at once, and idle delivers its requests' results.
     */
    private static ActivityController<AppCompatActivity> hostOtherHome() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Home_Menu_Activity_new()).commitNow();
        idle();
        return host;
    }

    @Test
    public void otherHomeFragmentFillsItsThreeGridsWhenHosted() {
        // Unlike the main screen's four-item previews, this fragment shows 12 articles and 10
        // ideas, and puts one view into llAdsSquare.
        AppCompatActivity host = hostOtherHome().get();
        assertEquals(6, count(host.findViewById(R.id.grdMenu)));
        assertEquals(12, count(host.findViewById(R.id.grdMenu_Articls)));
        assertEquals(10, count(host.findViewById(R.id.grdMenu_ideas)));
        assertEquals(1, ((LinearLayout) host.findViewById(R.id.llAdsSquare)).getChildCount());
    }

    @Test
    public void aCardWithoutAnImageShowsThePlaceholder() throws Exception {
        // An item with an empty image must still bind and show its name. type_free l puts it in
        // the main grid, and both home screens are checked against the same stored answer.
        SharedPrefs.save(context, "mock_menu", "{\"error\":\"0\",\"data\":[{\"id\":\"1\",\"name\":\"n\",\"image\":\"\",\"type_free\":\"l\"}],\"busi\":[]}");
        backendDown(() -> {
            for (Activity home : new Activity[]{hostOtherHome().get(), navigation()}) {
                GridView menu = home.findViewById(R.id.grdMenu);
                assertEquals("n", text(menu.getAdapter().getView(0, null, menu), R.id.txtAdtName));
            }
        });
    }

    /** Leaves each screen before its first request has an answer, with its progress dialog shown. */
    @Test
    public void leavingAScreenWhileItLoadsClosesItsProgressDialog() {
        // Queued tasks are never run by the screens, so each screen is still loading, with its
        // progress dialog up, when it is destroyed.
        List<Runnable> requests = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        Model_Menu_List menu = new Model_Menu_List();
        menu.setId("2");
        Intent entries = new Intent(context, List_View_Acitivty.class).putExtra("data", menu);
        // Covers three activities and the hosted fragment. The entries screen is given menu 2 so
        // that its request has an id.
        for (Supplier<ActivityController<?>> screen : Arrays.<Supplier<ActivityController<?>>>asList(() -> Robolectric.buildActivity(Navigation_Activity.class).setup(),
                () -> Robolectric.buildActivity(Business_Activity.class).setup(), () -> Robolectric.buildActivity(List_View_Acitivty.class, entries).setup(), HomeTest::hostOtherHome)) {
            ActivityController<?> shown = screen.get();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // Destroying a screen must dismiss the dialog it showed. Its queued requests then run
            // against the dead screen, and idle delivers their results.
            shown.pause().stop().destroy();
            assertFalse(progress.isShowing());
            requests.forEach(Runnable::run);
            requests.clear();
            idle();
        }
        // Results that arrive after their screen is gone are expected to leave the static lists
        // untouched, so the four sizes sum to zero.
        assertEquals(0, Home_Menu_Activity.arrIntroMenu.size() + Business_Activity.arrIntroMenu_Ideas.size() + List_View_Acitivty.arrListData.size() + Home_Menu_Activity_new.arrIntroMenu.size());
    }
}
