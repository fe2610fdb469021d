/*
 * Carries a login response: a session token, the user's profile, a wx bind code and a wx bound
 * flag. Everything is read-only through getters, and toString prints every field, including the
 * token and the nested UserInfo.toString output.
 */
package com.teltatra.air.model;

public class LoginResult {
    String token;
    long wxBindCode;
    UserInfo userInfo;
    boolean wxBoundStatus;

    public String getToken() {
        return token;
    }

    public long getWxBindCode() {
        return wxBindCode;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isWxBoundStatus() {
        return wxBoundStatus;
    }

    @Override
    public String toString() {
        return "LoginResult{" +
                "token='" + token + '\'' +
                ", wxBindCode='" + wxBindCode + '\'' +
                ", userInfo=" + userInfo +
                ", wxBoundStatus=" + wxBoundStatus +
                '}';
    }
}
