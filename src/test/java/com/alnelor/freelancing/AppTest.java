/*
 * Shared setup for the Robolectric tests. For each test class, a local HTTP server serves a data
 * file on the app's own port. Before each test, screen state is reset. Tests start screens with
 * start, drain the main looper with idle, read views with text, follow recorded intents with
 * started, and tap bound rows with click. backendDown stops the server for one block and then
 * restarts it.
 */
package com.alnelor.freelancing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alnelor.freelancing.activity.Business_Activity;
import com.alnelor.freelancing.activity.Home_Menu_Activity;
import com.alnelor.freelancing.activity.Home_Menu_Activity_new;
import com.alnelor.freelancing.activity.List_View_Acitivty;
import com.alnelor.freelancing.activity.Navigation_Activity;
import com.alnelor.freelancing.files.URLS;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;

import backend.Backend;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app under Robolectric against the backend stand-in, as a new process would: empty
 * static lists, AsyncTasks run in order, and images left as placeholders (nothing is fetched).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;
    protected final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws IOException {
        // The port comes from URLS.BASE (8085 for localhost:8085/api/), so the app's requests
        // reach this server without any address being changed.
        backend = new Backend(Paths.get("stubs/backend/data.tsv")).start(URI.create(URLS.BASE).getPort());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void freshProcess() {
        // Runnable::run makes each AsyncTask do its background work inside execute on the calling
        // thread. idle then runs whatever that work posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static lists outlive an activity, so without this reset a list filled by one test would
        // still show in the next.
        Home_Menu_Activity.arrIntroMenu = new ArrayList<>();
        Home_Menu_Activity.arrIntroMenu_Ideas = new ArrayList<>();
        Home_Menu_Activity.arrIntroMenu_Articls = new ArrayList<>();
        Home_Menu_Activity.arrIntroMenu_stories = new ArrayList<>();
        Home_Menu_Activity_new.arrIntroMenu = new ArrayList<>();
        Home_Menu_Activity_new.arrIntroMenu_Ideas = new ArrayList<>();
        Home_Menu_Activity_new.arrIntroMenu_Articls = new ArrayList<>();
        List_View_Acitivty.arrListData = new ArrayList<>();
        Business_Activity.arrIntroMenu_Ideas = new ArrayList<>();
        try {
            // Picasso allows one singleton per process, and a second setSingletonInstance throws
            // IllegalStateException. The empty catch keeps the instance an earlier test already
            // set.
            Picasso.setSingletonInstance(new Picasso.Builder(context).downloader(new Downloader() {
                @Override
                public Response load(Request request) throws IOException {
                    throw new IOException("no images in tests");
                }

                @Override
                public void shutdown() {
                }
            }).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    /** Runs the steps with the backend stopped, as when the server can't be reached. */
    protected static void backendDown(Runnable steps) throws IOException {
        // The restart sits in finally so that a failed assertion inside steps still leaves a
        // running server for later tests. startBackend builds a new server from the same data
        // file.
        backend.stop();
        try {
            steps.run();
        } finally {
            startBackend();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup drives the activity through create, start and resume. idle then delivers the
        // results its requests posted, so the returned screen already shows loaded data.
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    /** The app's main screen, as the splash opens it. */
    protected Navigation_Activity navigation() {
        return start(Navigation_Activity.class, new Intent(context, Navigation_Activity.class));
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The activity that this one started last, by its intent. */
    protected static Intent started(Activity activity) {
        // getNextStartedActivity also removes the intent it returns. Two calls in a row therefore
        // give two different starts, and null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Binds the row at position through the adapter and clicks the view with this id in it. */
    protected static void click(AdapterView<?> list, int position, int id) {
        // getView with a null convertView inflates a fresh row, so the click goes through the
        // listeners the adapter sets while binding, not through the list's item click.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(id).performClick();
        idle();
    }
}
