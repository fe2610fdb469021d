package com.teltatra.air.net;

public class ApiUtil {

    /**
     * COMMON and MOBILE are path prefixes; the API classes pass only paths starting with them.
     */
    public static final String HOST = System.getProperty("air.host", "https://api.example/api");

    public static final String COMMON = "/v1/common";
    /**
     * Prefix for the mobile endpoints used by DeviceApi and CommonApi.getAppInfo.
     */
    public static final String MOBILE = "/v1/mobile";
}
