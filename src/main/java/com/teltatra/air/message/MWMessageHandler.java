/*
 * Handles Umeng push messages by writing each raw payload to the debug log and returning null
 * instead of building a notification.
 */
package com.teltatra.air.message;

import android.app.Notification;
import android.content.Context;

import com.teltatra.air.utils.MwLog;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class MWMessageHandler extends UmengMessageHandler {

    private static final String TAG = MWMessageHandler.class.getSimpleName();

    @Override
    public Notification getNotification(Context context, UMessage msg) {

        MwLog.d(TAG, "umeng: " + msg.getRaw().toString());

        return null;
    }
}
