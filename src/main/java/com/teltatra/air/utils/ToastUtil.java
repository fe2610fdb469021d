/*
 * Shows a short toast from any thread. On the main thread it is shown at once; on any other thread
 * the same call is posted to ThreadPool's UI handler.
 */
package com.teltatra.air.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts; callable from any thread, since some callers run on SDK callback threads.
 */
public class ToastUtil {

    public static void show(final Context context, final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            // Posting moves the toast's creation onto the main looper. The final context and text
            // are captured until the runnable runs.
            ThreadPool.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
