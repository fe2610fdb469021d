/*
 * Holds a list of per-device alarm entries, each with a device ID, a name and an alarm flag; the
 * flag is the only value with a setter.
 */
package com.teltatra.air.model;

import java.util.List;

public class WarningListResult {

    List<WarningInfo> data;
    public List<WarningInfo> getData(){
        return data;
    }

    /**
     * This is an inner (non-static) class, so a WarningInfo built in code needs an enclosing
     * WarningListResult instance.
     */
    public class WarningInfo{
        boolean alarmEnable;
        String deviceID;
        String deviceName;

        public boolean isAlarmEnable() {
            return alarmEnable;
        }

        public void setAlarmEnable(boolean alarmEnable) {
            this.alarmEnable = alarmEnable;
        }

        public String getDeviceID() {
            return deviceID;
        }

        public String getDeviceName() {
            return deviceName;
        }
    }
}
