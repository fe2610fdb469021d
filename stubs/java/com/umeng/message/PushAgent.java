// Stand-in for PushAgent (Umeng push): the push service's members the app calls. The service and
// its cloud are not here, so calls are answered at once.
package com.umeng.message;

import android.content.Context;

/**
 * One agent per process. setAlias and deleteAlias answer their callback with success on the
 * calling thread; the current alias can be read with getAlias().
 */
public class PushAgent {
    private static PushAgent instance;

    private UmengMessageHandler messageHandler;
    private String alias;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        // The handler is kept but never called, because no messages arrive in this stub; Umeng
        // push passes received messages to it.
        messageHandler = handler;
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        this.alias = alias;
        callback.onMessage(true, "alias set: " + alias + " (" + type + ")");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        if (alias.equals(this.alias)) {
            this.alias = null;
        }
        callback.onMessage(true, "alias deleted: " + alias + " (" + type + ")");
    }

    /** The alias last set and not deleted, or null. */
    public String getAlias() {
        return alias;
    }
}
