/*
 * Wraps a device summary in data. BasicDeviceInfo is Serializable and holds DevicesResult.ProdInfo
 * and ModelInfo, so those types must stay Serializable for it to serialize.
 */
package com.teltatra.air.model;

import java.io.Serializable;

public class BasicDeviceResult {
    private BasicDeviceInfo data;

    public BasicDeviceInfo getData() {
        return data;
    }

    public static class BasicDeviceInfo implements Serializable {

        private static final long serialVersionUID = -1649212034404879202L;
        public DevicesResult.ProdInfo prodInfo;
        public String deviceID;
        public String deviceName;
        public boolean deviceOwnerExist;
        public DevicesResult.ModelInfo modelInfo;
        public boolean online;
    }
}
