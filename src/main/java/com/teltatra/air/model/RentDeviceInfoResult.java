/*
 * Holds the rental view of a device: price options, the last and current rental, air readings and
 * maintenance time. CurrentRentInfo decides availability by comparing rentOwner with the user ID
 * that CacheUtil returns for MWApp.context, so both must be ready before those methods run.
 */
package com.teltatra.air.model;

import com.teltatra.air.MWApp;
import com.teltatra.air.utils.CacheUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RentDeviceInfoResult implements Serializable {
    private static final long serialVersionUID = -6552540309117320800L;
    public RentDevInfo rentDevInfo;

    public class RentDevInfo implements Serializable {
        private static final long serialVersionUID = -3983848238438662579L;

        public List<DeviceDetailResult.RentInfo> rentPrices = new ArrayList<>();
        public LastRentInfo lastRentInfo = new LastRentInfo();
        public CurrentRentInfo currentRentInfo = new CurrentRentInfo();
        public DeviceDetailResult.DeviceData deviceData = new DeviceDetailResult.DeviceData();
        public String payText = "机器性能良好，一次性过滤PM2.5效率99.99%，出风口数据为0，请放心使用！";
        public long lastMaintTime = 0;
        public boolean owner = false;
    }

    public class CurrentRentInfo implements Serializable {
        private static final long serialVersionUID = 4888302132118554667L;

        public long rentOwner = 0;//租赁用户ID
        public int rentStatus = 0;//设备租赁状态 0|空闲, 1|就绪, 2|锁定

        public boolean isRentIdle() {
            return rentStatus == 0;
        }

        /**
         * Because && binds tighter than ||, this reads as status 1 owned by the current user, or
         * status 2 owned by the current user. For example, status 2 with another owner returns
         * false here, while isLocked returns true.
         */
        public boolean canRent() {
            return rentStatus == 1 && rentOwner == CacheUtil.getUserID(MWApp.context) || rentStatus == 2 && rentOwner == CacheUtil.getUserID(MWApp.context);
        }

        /**
         * True only for status 2 held by another user. Status 1 with another owner is neither
         * rentable, locked nor idle.
         */
        public boolean isLocked() {
            return rentStatus == 2 && rentOwner != CacheUtil.getUserID(MWApp.context);
        }

    }

    public class LastRentInfo implements Serializable {
        private static final long serialVersionUID = -4128049241884579002L;

        public long rentTime = 22516;//租赁时间
        public int deconAmount = 24277;//净化量
        public int rentStartPM25 = 41680;//租赁开始PM2.5
        public int rentStartTime = 66628;//租赁开始时间
    }
}
