/*
 * Holds a device list and the per-device summary types. ModelInfo classifies a model as sale or
 * rental by looking up connWay in Const.conneWay, and DeviceInfo counts as a detector when its
 * product id is 1.
 */
package com.teltatra.air.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DevicesResult {
    /**
     * Starts empty, so a fresh instance returns an empty list rather than null; callers get the
     * live list, not a copy.
     */
    List<DeviceInfo> devices = new ArrayList<>();

    public List<DeviceInfo> getDeviceInfoList() {
        return devices;
    }

    public static class ProdInfo implements Serializable {
        private static final long serialVersionUID = 2525897793820184066L;
        public long id;
        public String name;
    }

    /**
     * 设备类型
     */
    public static class ModelInfo implements Serializable {
        private static final long serialVersionUID = 8329531430028999141L;
        public long id;
        public int connWay;//0 wifi（销售品），1 2g（租赁品）
        public String imageID;
        public String name;

        /**
         * connWay 0 maps to "wifi" and 1 to "2g", so the two checks never both return true; any
         * other value throws ArrayIndexOutOfBoundsException.
         */
        public boolean isSellDevice() {
            return Const.conneWay[connWay].equals("wifi");
        }

        public boolean isRentDevice() {
            return Const.conneWay[connWay].equals("2g");
        }
    }

    public static class DeviceInfo {
        int permission; //设备权限
        public int getPermission() {
            return permission;
        }
        public void setPermission(int permission) {
            this.permission = permission;
        }

        String deviceID; //设备ID
        public String getDeviceID() {
            return deviceID;
        }

        boolean online; //设备在线状态

        /**
         * prodInfo starts as a ProdInfo with id 0, so a fresh DeviceInfo is not a detector.
         */
        public boolean isDetector(){
            return prodInfo.id == 1;
        }

        public boolean isOnline() {
            return online;
        }

        String deviceName;
        public String getDeviceName() {
            return deviceName;
        }


        DeviceDetailResult.RentInfo rentInfo = new DeviceDetailResult.RentInfo();
        public DeviceDetailResult.RentInfo getRentInfo() {
            return rentInfo;
        }


        ModelInfo modelInfo = new ModelInfo();
        public ModelInfo getModelInfo() {
            return modelInfo;
        }


        ProdInfo prodInfo = new ProdInfo();
        public ProdInfo getProdInfo() {
            return prodInfo;
        }
    }

}
