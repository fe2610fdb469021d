// Stand-in for UMessage (Umeng push): a received push message.
package com.umeng.message.entity;

import org.json.JSONObject;

/**
 * A push message as its raw JSON.
 */
public class UMessage {
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public JSONObject getRaw() {
        return raw;
    }
}
