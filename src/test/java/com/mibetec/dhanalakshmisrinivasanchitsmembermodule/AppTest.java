package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.ActionMenuView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chitcare.ChitcareServer;

import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.Utilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared by the tests: the stand-in server in this JVM with fresh data for each test, the app
 * started from its launcher, sign-in, and waits on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Loaded again before each test, so no test sees what another one wrote.
     */
    static final String DATA = "stubs/chitcare-data.json";
    static ChitcareServer server;
    static int port;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void freshServer() throws Exception {
        // Starts once per JVM. The port actually used is kept, so a restart after stopServer gets
        // the same address, and the properties set here stay correct.
        if (server == null) {
            server = new ChitcareServer(port, DATA);
            port = java.net.URI.create(server.address()).getPort();
            System.setProperty("chitcare.server", server.address());
            System.setProperty("chitcare.store", server.address() + "store?id=");
        }
        server.load(DATA);
    }

    /** Stops the server; the next test starts it again on the same port. */
    static void stopServer() {
        server.stop();
        server = null;
    }

    @After
    public void closeScreens() {
        // Takes every screen opened in the test through pause, stop and destroy.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    /** The screen that the manifest names as the launcher. */
    MemberLogin_Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Goes through the manifest's launcher intent. A launcher that isn't MemberLogin_Activity
        // makes the cast fail.
        return start(MemberLogin_Activity.class, intent);
    }

    MainView signIn(String user, String password) {
        MemberLogin_Activity login = launch();
        submit(login, user, password);
        // Sign-in answers from a worker thread, so the test polls until the login screen closes.
        waitFor(login::isFinishing);
        return next(MainView.class);
    }

    static void submit(MemberLogin_Activity login, String user, String password) {
        ((TextView) login.findViewById(R.id.emailloginText)).setText(user);
        ((TextView) login.findViewById(R.id.passwordloginText)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Clicks the view and opens the screen that the click started. */
    <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        return next(type);
    }

    /** Opens the last screen that the app started, which must be of the given type. */
    <T extends Activity> T next(Class<T> type) {
        Intent intent = lastStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** The screen started last; the ones started before it are dropped. */
    static Intent lastStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        // Drains the older starts, so the next call sees only screens started after this one.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the newest comes first
        }
        return intent;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and visible, so the screen is ready for clicks.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Picks logout from the screen's own options menu in its action bar. */
    static void logout(Activity screen) {
        // The menu lives in the action bar inside the decor view. performIdentifierAction is false
        // when the screen has no logout item.
        assertTrue(actionMenu(screen.getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.main_logout, 0));
        awaitToast("Logout successfully");
        assertNull(Utilities.loadPref(screen, "Login", null));
        assertTrue(screen.isFinishing());
    }

    /**
     * Depth-first search that returns the first ActionMenuView found, or null.
     */
    private static ActionMenuView actionMenu(View view) {
        if (view instanceof ActionMenuView) {
            return (ActionMenuView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ActionMenuView found = actionMenu(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void waitFor(BooleanSupplier done) {
        // Gives up after 15 seconds of wall time. The failure message includes the latest toast.
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Runs the main looper for 10 ms of shadow time, then sleeps 10 ms of real time, so
            // worker threads make progress and their posts get run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever was posted after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void awaitToast(String text) {
        // Only the latest toast counts. A matching toast followed by any other one is never seen.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits until the view shows the text, and fails with what it shows if it never does. */
    static void awaitText(Activity activity, int id, String expected) {
        try {
            waitFor(() -> expected.equals(text(activity, id)));
        } catch (AssertionError e) {
            // Fails again with the expected and shown text, instead of the timeout message.
            assertEquals(expected, text(activity, id));
        }
    }
}
