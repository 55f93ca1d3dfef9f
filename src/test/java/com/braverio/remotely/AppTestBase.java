/*
 * Gives app tests a server per test class, whose URL is published as remotely.baseUrl. Helpers
 * start activities, follow the ones the app requests, sign in through the real login screen and
 * read visible texts. tearDown destroys every activity a test started and signs out, so each test
 * begins without a signed-in resident.
 */
package com.braverio.remotely;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.braverio.remotely.resident.ResidentManagerSingleton;
import com.braverio.remotely.startup.StartupActivity_;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * Runs the app from its launcher against the stand-in server (one server per test class; the
 * app's base-URL setting points at it).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String USER = "resident@example.com";
    protected static final String PASSWORD = "remotely1";

    protected static StandInServer server;

    /**
     * Filled by start, so tearDown can close every activity the test opened.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        server = StandInServer.start(0, false);
        System.setProperty("remotely.baseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("remotely.baseUrl");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            // A RuntimeException from one controller is ignored, so the rest are still closed.
            try { c.pause().stop().destroy(); } catch (RuntimeException ignored) { }
        }
        idle();
        // The app's own sign-out clean-up: drops the cached resident, devices and replies.
        ResidentManagerSingleton.getInstance(RuntimeEnvironment.getApplication()).signOut();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive from Volley's threads). */
    protected static void await(String what, Callable<Boolean> condition) {
        // 15000 ms in all; with a 20 ms sleep per pass, a condition that turns true after 1 s is
        // seen within about 50 passes.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                // A null answer counts as false instead of failing on unboxing.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition or the sleep fails at once, with the description as
            // the message.
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume to visible, with the intent
        // passed unchanged.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    /** Starts the activity the app asked to start next, waiting for the request to come. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(final Class<T> expected) {
        final Application app = RuntimeEnvironment.getApplication();
        // A one-element array carries the found intent out of the lambda, whose captured locals
        // must be effectively final.
        final Intent[] next = new Intent[1];
        await("start of " + expected.getSimpleName(), () -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            // Requests without a component, or for another class, are taken off the queue and
            // lost; a request for the expected class queued behind them is still found.
            while (i != null && (i.getComponent() == null
                    || !i.getComponent().getClassName().equals(expected.getName()))) {
                i = shadowOf(app).getNextStartedActivity();
            }
            next[0] = i;
            return i != null;
        });
        return start(expected, next[0]);
    }

    protected StartupActivity_ launch() {
        return start(StartupActivity_.class, new Intent(RuntimeEnvironment.getApplication(), StartupActivity_.class));
    }

    /** Signs in through the app's login screen and returns the home screen it opens. */
    protected <T extends Activity> T signIn(Class<T> home) {
        launch();
        Activity login = follow(com.braverio.remotely.startup.LoginActivity_.class);
        type(login, R.id.login_email, USER);
        type(login, R.id.login_password, PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        // follow waits up to 15 s for the app to ask for the home screen.
        return follow(home);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** All visible texts below the view, for checks on what the screen shows. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE hides its whole subtree, so texts in hidden containers are
        // left out.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Each TextView adds one line; buttons and edit fields are TextViews, so their texts
            // are included too.
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    protected static String screen(Activity a) {
        assertNotNull(a);
        return texts(a.getWindow().getDecorView());
    }

    /** Picks a drawer item as the user does, through the drawer list's item click. */
    protected static void drawer(Activity a, com.braverio.remotely.common.NavigationItems item) {
        android.widget.ListView list = a.findViewById(R.id.left_drawer);
        for (int i = 0; i < list.getCount(); i++) {
            // Compared by reference, so the adapter must hold this very item object.
            if (list.getItemAtPosition(i) == item) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        fail(item + " is not in the drawer");
    }
}
