// Stand-in for UmengMessageHandler (Umeng push): what the app overrides to handle messages.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Builds the notification for a push message; null shows none.
 */
public class UmengMessageHandler {

    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
