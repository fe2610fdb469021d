/*
 * Models a message list in which each Message carries an ID, type and send time plus four payload
 * fields: air quality, strainer status, share request and strainer alarm. The inner classes are
 * non-static, so creating one in code needs an enclosing MessageResult instance.
 */
package com.teltatra.air.model;

import java.util.List;

public class MessageResult {
    private List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }

    public class Message {
        public long id;//消息ID
        public int type;//消息类型
        public long time;//消息发送时间
        public AirQualityNoti airQualityNoti;
        /**
         * Holds a single StrainerState, whereas StrainerAlarm.strainerStatus holds a list of them.
         */
        public StrainerState strainerStatus;
        public DevShareNoti devShareNoti;
        public StrainerAlarm strainerAlarm;
    }

    public class StrainerAlarm {
        public String deviceID;
        public String deviceName;
        public List<StrainerState> strainerStatus;
    }

    public class StrainerState {
        public boolean alarm;//滤网报警
        public int index;//滤网序号
        public long reaminingTime;//剩余时间
    }

    public class DevShareNoti {
        public String deviceID;
        public String deviceName;
        public long requestUserID;//请求用户ID
        public String requestUserName;//请求用户名
    }

    public class AirQualityNoti {
        public float tvoc = 0;// TVOC
        public int pm25 = 0;// PM2.5
        public String deviceName = "";// 设备名称
        public int ch2o = 0;// 甲醛
        public int paramFlag = 0;// 异常状态标志
        public int aqLevel = 0;// 空气质量等级
        public float humidity = 0;// 湿度
        public String message = "";// 空气质量描述
        public float co2 = 0;// CO2
        public String deviceID = "";// 设备ID
        public float temp = 0;// 温度
    }

}
