/*
 * Read-only pair of an access token and an openid; with no setters or constructor arguments, only
 * code that writes the fields directly can fill them.
 */
package com.teltatra.air.model;

public class WXAccessToken {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
