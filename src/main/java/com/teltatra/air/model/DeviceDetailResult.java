/*
 * Holds a device's full detail: identity, firmware versions, position, rent terms, live air
 * readings, switch status and companion devices. On a fresh instance the nested objects, strings
 * and companions list are non-null, with zero or empty defaults. RentInfo converts raw values only
 * on read: times are divided by 60, and the price goes through NumberUtil.
 */
package com.teltatra.air.model;

import com.teltatra.air.utils.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceDetailResult {
    public int permission;
    public String pm25AirText = "";
    public int newestVerFw = 0;
    public String prodName = "";
    public DevicePos devicePos = new DevicePos();
    public RentInfo rentInfo = new RentInfo();
    public DeviceStatus deviceStatus = new DeviceStatus();
    public DeviceData deviceData = new DeviceData();
    public String modelName = "";
    public String deviceID = "";

    public String pm25RankText = "";
    public int verFW = 0;
    public String deviceName = "";

    /**
     * Starts as an empty list, so iterating companions on a new instance needs no null check.
     */
    public List<CompanionDeviceStatus> companions = new ArrayList<>();

    public static class Position implements Serializable {
        private static final long serialVersionUID = 1221995912401116517L;
        public double longitude = 0;
        public double latitude = 0;
    }

    public static class DevicePos implements Serializable {
        private static final long serialVersionUID = 159266087642151912L;
        /**
         * district and position have no initializer, so unlike addrDetail they are null until
         * assigned.
         */
        public District district;
        public Position position;
        public String addrDetail = "";
    }

    //空气质量
    public static class DeviceData implements Serializable {
        private static final long serialVersionUID = -3278299311180478941L;
        public double temp = 0;//温度
        public double tvoc = 0;// 挥发性有机污染物
        public int aqLevel;// 空气质量等级
        public double humidity = 0;//湿度
        public double ch2o = 0;// 甲醛
        public long lastUpdateTime = 0;//最后更新时间
        public double pm25 = 0;// PM2.5浓度
        public double outdoorPM25 = 0;//户外PM2.5
        public double co2 = 0;// 二氧化碳
    }

    //租金
    public static class RentInfo implements Serializable {
        private static final long serialVersionUID = -1571560135788601546L;
        public long rentOwner = 0;//租赁用户ID
        public long id;//租赁id
        private long time;//租赁时间
        /**
         * Defaults to 1, which getRentTime reports as 0 because 1 / 60 truncates to 0.
         */
        private long rentTime = 1;//租赁时间
        public long rentStartTime = 0;//租赁开始时间
        public long rentRemainingTime = 0;//租赁剩余时间
        private int price = 0;//租金(分)

        /**
         * Integer division truncates, so a time of 150 yields 2 and 59 yields 0.
         */
        public long getTime() {
            return time / 60;
        }

        public long getRentTime() {
            return rentTime / 60;
        }

        /**
         * price is kept in fen per its comment and is handed with 100.0 to
         * NumberUtil.cut2DecimalNumber to build the displayed string.
         */
        public String getPrice() {
            return NumberUtil.cut2DecimalNumber(price, 100.0);
        }
    }

    //设备状态
    public static class DeviceStatus implements Serializable {
        private static final long serialVersionUID = -2168796330006002931L;
        public int ventilationMode  = 0;//换气模式
        public boolean babyLock  = false;//童锁开关
        public int airSpeed  = 0;//风速
        public boolean auxiliaryHeat  = false;//辅助制热开关
        public long offTime  = 0;//关闭时长
        public boolean screenSwitch  = false;//屏幕开关
        public boolean powerOn  = false;//设备的电源开关
        public long onTime  = 0;//开启时长
        public boolean online;//设备在线状态
        public boolean fanTiming;//定时功能的开关状态

    }

    //伴侣设备的状态
    public static class CompanionDeviceStatus{
        public String deviceID;
        public String deviceName;
        public int level;
        public boolean onOff;
        public boolean online;
    }

}
