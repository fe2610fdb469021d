/*
 * Holds an administrative area: its code, its depth, a country and names at three levels. It sits
 * inside the Serializable UserInfo and DeviceDetailResult.DevicePos, so it must stay Serializable
 * itself.
 */
package com.teltatra.air.model;

import java.io.Serializable;

public class District implements Serializable {
    private static final long serialVersionUID = 6950550667880171737L;
    public long addrCode;//行政区域编码
    public int depth;//区域级别
    String country;
    public String lev1;
    public String lev2;
    public String lev3;

    public long getAddrCode() {
        return addrCode;
    }

    public int getDepth() {
        return depth;
    }

    public String getCountry() {
        return country;
    }

    public String getLev1() {
        return lev1;
    }

    public String getLev2() {
        return lev2;
    }

    public String getLev3() {
        return lev3;
    }


}
