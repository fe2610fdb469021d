/*
 * Holds the WeChat application id as one shared constant.
 */
package com.teltatra.air.utils;

public class WXConfigUtil {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
