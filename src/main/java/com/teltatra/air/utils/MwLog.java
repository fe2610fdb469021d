/*
 * Sends all app logging through one Android tag and puts the caller's tag in front of the message;
 * debug lines appear only when MWApp.isDebug is set, while errors always appear.
 */
package com.teltatra.air.utils;

import android.util.Log;

import com.teltatra.air.MWApp;

public class MwLog {
    private static final String TAG = "MwLog";

    public static void d(String subTag, String msg) {
        if (MWApp.isDebug) {
            Log.d(TAG, subTag + ":" + msg);
        }
    }

    public static void e(String tag, Throwable e) {
        Log.e(TAG, tag, e);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + msg);
    }
}
