/*
 * Models a response whose payload wraps rental-device info. The private Result in data holds the
 * RentDevInfo that getRentDevInfo returns, and RentDevInfo reuses nested types from
 * RentDeviceInfoResult and DeviceDetailResult.
 */
package com.teltatra.air.model;

import java.util.List;

public class AddDeviceResult {
    private Result data;

    /**
     * Dereferences data, so data must be set first; otherwise this throws NullPointerException.
     */
    public RentDevInfo getRentDevInfo() {
        return data.rentDevInfo;
    }

    public static class LastRentInfo {
        int deconAmount73721;
        long rentStartTime = 21231L;

        int rentStartPM25 = 46475;
        long rentTime = 85662;
    }

    public static class RentPrices {
        public int price = 0;
        public long id = 0;
        public long time = 0;
    }

    public static class RentDevInfo {
        public RentDeviceInfoResult.CurrentRentInfo currentRentInfo;
        public DeviceDetailResult.DeviceData deviceData;
        public String maintMsg = "";
        public long lastMaintTime;
        public long lastUseTime = 0;
        public boolean owner = false;

        public List<RentPrices> rentPrices;
        public LastRentInfo lastRentInfo;
    }

    private class Result {
        RentDevInfo rentDevInfo;
    }
}
