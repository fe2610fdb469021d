/*
 * Starts the cloud server in this JVM, publishes its base URL through two system properties, then
 * runs the nested Robolectric test class through JUnitCore so the app's launcher activity is
 * created and its visible texts are printed. main owns the server's lifetime: the server is
 * started before the test run and stopped after it. The properties must be set before runClasses
 * so that app code running inside the test can read them. The process exit code is 0 only when the
 * run had no failures.
 */
package com.teltatra.air.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teltatra.air.server.CloudServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's start command: runs the app in Robolectric against the cloud server stand-in, started
 * in this JVM on a free 127.0.0.1 port. Robolectric creates MWApp from the manifest; the LAUNCHER
 * activity is launched and the texts of the screen it shows are printed.
 */
public class StartApp {

    public static void main(String[] args) {
        CloudServer server = CloudServer.start();
        System.setProperty("air.baseUrl", server.baseUrl());
        System.setProperty("air.host", server.baseUrl());
        // Blocks until the Host test finishes; failures are collected in the Result rather than
        // thrown.
        Result result = JUnitCore.runClasses(Host.class);
        server.stop();
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Exits 0 on success and 1 on any failure, after every failure's trace has gone to stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void start() throws Exception {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            // Resolves the activity the manifest marks as launcher; if there is none, the intent
            // is null and the next line throws NullPointerException.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start and resume and makes it visible, so
            // its view tree exists before printing.
            Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
            // Runs tasks already posted to the main looper, such as UI-thread callbacks, so the
            // printed screen reflects them.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("App " + RuntimeEnvironment.getApplication().getClass().getName()
                    + " started; screen " + activity.getClass().getName() + " shows:");
            print(activity.getWindow().getDecorView());
        }

        /**
         * Walks the tree depth first; a view that is not VISIBLE is skipped together with all its
         * children. Buttons print as text, since they are TextViews; an empty view with no hint
         * prints nothing.
         */
        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                String kind = view instanceof EditText ? "field" : "text";
                if (text.getText().length() > 0) {
                    System.out.println("  " + kind + ": " + text.getText());
                } else if (text.getHint() != null) {
                    System.out.println("  " + kind + " (hint): " + text.getHint());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i));
                }
            }
        }
    }
}
