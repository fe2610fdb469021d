/*
 * Base for Robolectric tests that drive the real screens against a local CloudServer. Each test
 * gets a fresh server and a fresh EventBus. The helpers launch activities, type, click, and poll
 * the main looper until replies from other threads have landed. Started screens are read from
 * Robolectric's queue of started intents, so a test calls next right after the action that opens a
 * screen. logIn leaves the logged-in main screen as the starting point for most tests.
 */
package com.teltatra.air;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.teltatra.air.device.DeviceFragment;
import com.teltatra.air.server.CloudServer;
import com.teltatra.air.user.LoginActivity;
import com.teltatra.air.utils.CacheUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Robolectric starts it (MWApp from the manifest) against the cloud server stand-in,
 * which starts with fresh seed state for every test on the port the app's setting names.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON) // MWApp is made after the server setting is in place
public abstract class AppTestBase {
    protected static final String PHONE = "13800000001";
    protected static final String PWD = "123456";

    /**
     * Zero for the first test. After that it holds the port parsed from the previous server, so
     * every test asks CloudServer.start for the same port.
     */
    private static int port;
    protected static CloudServer server;

    @Before
    public void startServer() throws ReflectiveOperationException {
        // ButterKnife's debounce re-enables clicks from the main looper, which a test's end drops.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The field is static, hence the null receiver.
        debounce.setBoolean(null, true);
        server = CloudServer.start(port);
        // Keeps the digits between the last colon and the trailing /api, so host:41234/api gives
        // 41234. A URL of any other shape is left whole, and parseInt then throws.
        port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/api$", "$1"));
        System.setProperty("air.baseUrl", server.baseUrl());
        System.setProperty("air.host", server.baseUrl());
    }

    @After
    public void stopServer() throws ReflectiveOperationException {
        server.stop();
        // A test's screens are never destroyed; a fresh bus keeps them from the next test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static instance null, the next EventBus.getDefault call builds a new bus.
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // Ten-second budget. Each round idles the main looper so posted callbacks run, checks the
        // condition, then sleeps 20 ms so network threads can progress.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // A condition that throws ends the wait at once as a test failure.
            throw new AssertionError(e);
        }
        fail("timed out waiting for " + what);
    }

    protected static void waitForToast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text no longer
        // counts once a newer one is shown.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup runs create, start, post-create, resume and visible. The idle afterwards runs work
        // posted during those steps.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller.get();
    }

    /** The next activity the app started, created as Android would create it. */
    protected static Activity next(Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The platform's permission dialog (MainActivity asks on start) is not an app screen.
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            fail("no activity started, expected " + expected.getSimpleName());
        }
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The intent is launched with its extras intact, so the new screen sees what the app
        // passed to it.
        return launch(expected, intent);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static DeviceFragment deviceTab(MainActivity main) {
        // Searches only the fragments attached to the main screen.
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceFragment) return (DeviceFragment) f;
        }
        throw new AssertionError("no device tab");
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        // performClick runs the listener synchronously; the idle then runs whatever it posted.
        view.performClick();
        idle();
    }

    /** Logs in through the login screen as a user does and returns the main screen. */
    protected static MainActivity logIn(String phone, String pwd) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edtPhone, phone);
        type(login, R.id.edtPwd, pwd);
        click(login, R.id.login);
        // Waiting for the login screen to finish ensures the reply was handled before the main
        // screen is looked for.
        waitFor("login", login::isFinishing);
        return (MainActivity) next(MainActivity.class);
    }

    protected static MainActivity logIn() {
        return logIn(PHONE, PWD);
    }

    protected static long userId() {
        // Reads the user id that CacheUtil holds for the application.
        return CacheUtil.getUserID(RuntimeEnvironment.getApplication());
    }
}
