/*
 * Holds app release info (file ID, version, download URL and description) behind read-only
 * getters; the class itself has no setters.
 */
package com.teltatra.air.model;

public class AppInfoResult {
    String appFileID;
    String version;
    String appUrl;
    String descr;


    public String getAppFileID() {
        return appFileID;
    }

    public String getVersion() {
        return version;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getDescr() {
        return descr;
    }
}
