/*
 * Follows the app's launch path from the package's launch intent. That intent must target the
 * splash activity, which starts nothing at first and, after two seconds of main-looper time,
 * starts the navigation activity and finishes. The started intent then opens the navigation
 * activity, whose menu grid must hold six cards. print writes each section's card names to
 * standard output, adding a View All count when the section's full list is longer than its grid.
 */
package com.alnelor.freelancing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.alnelor.freelancing.activity.Home_Menu_Activity;
import com.alnelor.freelancing.activity.Navigation_Activity;
import com.alnelor.freelancing.activity.Splash_Activity;

import java.time.Duration;

import org.junit.Test;

/** The README's start: the launcher opens the splash, which hands on to home. */
public class StartTest extends AppTest {

    @Test
    public void launcherShowsSplashThenHomeFilledFromBackend() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Splash_Activity.class.getName(), launch.getComponent().getClassName());
        Splash_Activity splash = start(Splash_Activity.class, launch);
        // Nothing is started before the looper advances, so the handoff is shown to wait rather
        // than happen at once.
        assertNull(started(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = started(splash);
        assertEquals(Navigation_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Navigation_Activity home = start(Navigation_Activity.class, next);
        GridView menu = home.findViewById(R.id.grdMenu);
        assertEquals(6, menu.getAdapter().getCount());

        System.out.println("The screen shows \"" + ((TextView) home.findViewById(R.id.txtTitle)).getText() + "\":");
        print("Menu", Home_Menu_Activity.arrIntroMenu.size(), menu, R.id.txtAdtName);
        print("Success Stories", Home_Menu_Activity.arrIntroMenu_stories.size(), home.findViewById(R.id.grdMenu_Stories), R.id.txtAdtName);
        // The ideas grid's cards keep their name in a different view id from the other sections.
        print("Business Ideas", Home_Menu_Activity.arrIntroMenu_Ideas.size(), home.findViewById(R.id.grdMenu_ideas), R.id.txtAdapterName);
        print("Articles", Home_Menu_Activity.arrIntroMenu_Articls.size(), home.findViewById(R.id.grdMenu_Articls), R.id.txtAdtName);
    }

    /**
     * Builds each card through the adapter with no recycled view and reads its name view; all is
     * the full list's size, so 10 items in a grid of 6 cards end the line with [View All: 10].
     */
    private static void print(String section, int all, GridView grid, int nameId) {
        StringBuilder cards = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView name = grid.getAdapter().getView(i, null, grid).findViewById(nameId);
            cards.append(i > 0 ? ", " : "").append(name.getText());
        }
        System.out.println("  " + section + ": " + cards + (all > grid.getAdapter().getCount() ? "  [View All: " + all + "]" : ""));
    }
}
