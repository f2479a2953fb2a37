/*
 * Drives the navigation activity through its drawer entries, the privacy page, the back button,
 * the rate and share entries, and device-token registration. It checks the title text, the
 * fragment in the frame layout and the intents the activity starts. Each test calls open first,
 * which stores the new activity in nav, and tap, title and shown all read that field. tap idles
 * after each click, so a fragment swap or launch has settled before the next assertion.
 */
package com.alnelor.freelancing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.alnelor.freelancing.activity.Business_Activity;
import com.alnelor.freelancing.activity.Favourite_Activity;
import com.alnelor.freelancing.activity.Home_Menu_Activity;
import com.alnelor.freelancing.activity.MyApp_Activity;
import com.alnelor.freelancing.activity.Navigation_Activity;
import com.alnelor.freelancing.activity.PrivacyPolicy_Fragment;
import com.alnelor.freelancing.files.SharedPrefs;

import java.time.Duration;

import org.junit.Test;

/** The drawer, device registration, the privacy page, rate us and share. */
public class NavigationTest extends AppTest {

    /**
     * Set by open; the helpers act on whichever activity open created last, so a second open
     * redirects all later taps and reads.
     */
    private Navigation_Activity nav;

    private Navigation_Activity open() {
        return nav = navigation();
    }

    private void tap(int id) {
        nav.findViewById(id).performClick();
        idle();
    }

    private String title() {
        return ((TextView) nav.findViewById(R.id.txtTitle)).getText().toString();
    }

    /**
     * Reads the fragment currently in the frame layout, so swap assertions check the screen itself
     * and not just the title.
     */
    private Fragment shown() {
        return nav.getSupportFragmentManager().findFragmentById(R.id.fragmeLay);
    }

    @Test
    public void drawerItemsSwapFragmentsAndOpenScreens() {
        open();
        assertTrue(shown() instanceof Home_Menu_Activity);
        tap(R.id.txtOurApps);
        assertEquals("More Apps", title());
        assertTrue(shown() instanceof MyApp_Activity);
        tap(R.id.txtHome);
        assertEquals("Freelancing", title());
        assertTrue(shown() instanceof Home_Menu_Activity);
        tap(R.id.txtBusinessIdeas);
        // Business ideas and favourites start their own activities instead of swapping a fragment,
        // so the check is on the started intent's target class.
        assertEquals(Business_Activity.class.getName(), started(nav).getComponent().getClassName());
        tap(R.id.txtFavourite);
        assertEquals(Favourite_Activity.class.getName(), started(nav).getComponent().getClassName());
    }

    @Test
    public void privacyPolicyShowsItsTextAndBackReturnsHome() {
        open();
        tap(R.id.txtPrivacyPolicy);
        assertEquals("Privacy Policy", title());
        assertTrue(shown() instanceof PrivacyPolicy_Fragment);
        // The privacy fragment's root must be a ViewGroup whose first child is the text view, or
        // these casts fail.
        TextView text = (TextView) ((android.view.ViewGroup) shown().getView()).getChildAt(0);
        assertTrue(text.getText().toString().contains("device token"));

        nav.onBackPressed();
        idle();
        assertTrue(shown() instanceof Home_Menu_Activity);
        assertEquals("Freelancing", title());
        assertFalse(nav.isFinishing());
    }

    @Test
    public void backClosesTheDrawerFirstThenLeavesFromHome() {
        open();
        DrawerLayout drawer = nav.findViewById(R.id.drawer_layout);
        // The false argument opens the drawer without animation, so it is fully open before back
        // is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        nav.onBackPressed();
        // Sixty steps of 16 ms give about 960 ms for the close to finish, with computeScroll
        // advancing the drawer one step per frame.
        for (int frame = 0; frame < 60; frame++) {
            // The close animation settles as frames are drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(nav.isFinishing());

        // With the drawer closed and home showing, a second back finishes the activity.
        nav.onBackPressed();
        assertTrue(nav.isFinishing());
    }

    @Test
    public void rateUsOpensTheStorePageAndShareOffersAChooser() {
        open();
        String store = "https://play.google.com/store/apps/details?id=com.alnelor.freelancing";
        tap(R.id.txtRateUs);
        Intent rate = started(nav);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        tap(R.id.txtShareApps);
        Intent chooser = started(nav);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Freelancing", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(store));
    }

    @Test
    public void deviceTokenIsSavedAndSentOnce() {
        // Counting from the size before open keeps the check valid whatever devices earlier tests
        // registered.
        int before = backend.devices.size();
        open();
        String token = SharedPrefs.getString(context, SharedPrefs.DEVICE_ID);
        assertFalse(token.isEmpty());
        assertEquals(before + 1, backend.devices.size());
        assertEquals(token, backend.devices.get(before));

        // A second open must neither register again nor replace the saved token: if the list began
        // with 2 entries, it stays at 3.
        open();
        assertEquals(before + 1, backend.devices.size());
        assertEquals(token, SharedPrefs.getString(context, SharedPrefs.DEVICE_ID));
    }
}
