/*
 * Exposes the trackID and result of a device command held in data; getTrackID turns the numeric ID
 * into a string by concatenation.
 */
package com.teltatra.air.model;

public class DeviceControlResult extends GsonBaseInfo {
    Data data;

    public String getTrackID() {
        return data.trackID + "";
    }

    public int getResult() {
        return data.result;
    }


    class Data {
        long trackID;
        int result;
    }
}
