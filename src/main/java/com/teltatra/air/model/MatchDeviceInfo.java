/*
 * Describes a device's link with monitors: whether linked control is on, the matched monitor's
 * name and ID, and a list of detectors. Only Detector has a constructor that sets values; the
 * outer fields are exposed through getters alone.
 */
package com.teltatra.air.model;

import java.util.List;

public class MatchDeviceInfo {

    boolean linkControl = false;//是否是联动控制
    String deviceID = "测试内容3x82";//设备ID
    String deviceName = "测试内容mxw2";//设备名称
    String matchDeviceName = "";//匹配的监测仪名称
    String matchDeviceID = "";//匹配的监测仪设备ID
    /**
     * Has no initializer, so getDetector returns null until the list is assigned.
     */
    List<Detector> detectors;

    public boolean isLinkControl() {
        return linkControl;
    }

    public List<Detector> getDetector() {
        return detectors;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMatchDeviceName() {
        return matchDeviceName;
    }

    public String getMatchDeviceID() {
        return matchDeviceID;
    }

    public static class Detector {

        String deviceID = "测试内容5ra3";//监测仪设备ID
        String deviceName = "测试内容gm2c";//监测仪设备名称

        public Detector(String deviceID, String deviceName) {
            this.deviceID = deviceID;
            this.deviceName = deviceName;
        }

        public String getDeviceID() {
            return deviceID;
        }

        public String getDeviceName() {
            return deviceName;
        }
    }
}
