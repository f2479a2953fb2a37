/*
 * Checks the other-apps grid the main screen shows after its our-apps link. The backend lists
 * three apps, and only the third is labelled coming soon. A tap opens a store link only when some
 * activity handles that link's scheme. The answer is stored under SAVE_MY_APPS and shown from
 * there when the backend is down.
 */
package com.alnelor.freelancing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;

import com.alnelor.freelancing.activity.Navigation_Activity;
import com.alnelor.freelancing.files.SharedPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The publisher's other apps. */
public class MyAppTest extends AppTest {

    private Navigation_Activity nav;

    private GridView ourApps() {
        nav = navigation();
        nav.findViewById(R.id.txtOurApps).performClick();
        // The grid lives inside the navigation screen, so idle must deliver the request's result
        // before the grid is read.
        idle();
        return nav.findViewById(R.id.grdMovie);
    }

    /** Lets an app answer links of this scheme, so that only those resolve. */
    private void handles(String scheme) {
        // Registers an invented component with a view filter for the scheme, which Robolectric's
        // package manager then resolves such intents to.
        ComponentName app = new ComponentName("com.example." + scheme, "Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void appsShowComingSoonAndOpenTheStoreOrTheWebPage() throws Exception {
        GridView grid = ourApps();
        assertEquals(3, grid.getAdapter().getCount());
        View app = grid.getAdapter().getView(0, null, grid);
        assertEquals("Invoice Maker", text(app, R.id.txtAdapterName));
        assertEquals(View.GONE, app.findViewById(R.id.txtCommingSoon).getVisibility());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.txtCommingSoon).getVisibility());

        // checkActivities makes starts fail for intents no registered activity can handle. With no
        // handler yet, tapping the coming-soon app is expected to start nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.performItemClick(null, 2, 0);
        assertNull(started(nav));

        // With only http handled, the first app is expected to open an http store page. Once
        // market is handled, the second app opens a market link.
        handles("http");
        grid.performItemClick(null, 0, 0);
        assertEquals("http://play.google.com/store/apps/details?id=com.example.invoicemaker", started(nav).getDataString());
        handles("market");
        grid.performItemClick(null, 1, 0);
        assertEquals("market://details?id=com.example.timetracker", started(nav).getDataString());
    }

    @Test
    public void cachedAppsShowWhenTheBackendIsDown() throws Exception {
        ourApps();
        // The first visit is expected to store the answer under SAVE_MY_APPS. The second visit,
        // with the backend stopped, relies on that copy alone.
        assertTrue(SharedPrefs.getString(context, SharedPrefs.SAVE_MY_APPS).contains("Client Notes"));
        backendDown(() -> assertEquals(3, ourApps().getAdapter().getCount()));
    }
}
