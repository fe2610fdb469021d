/*
 * Holds a reply's errCode and errMsg; a reply lacking them leaves 0 and null.
 */
package com.teltatra.air.model;

/**
 * The envelope of every server reply: errCode 0 means success, errMsg tells the failure.
 */
public class GsonBaseInfo {
    private int errCode;
    private String errMsg;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
