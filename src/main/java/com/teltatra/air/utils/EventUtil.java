/*
 * Defines small payload classes, one for each kind of app event. A receiver tells events apart by
 * class, so the empty classes carry meaning through their type alone. Fields are public and set
 * once in the constructors, except in UploadedFileEvent, whose fields the sender assigns directly.
 */
package com.teltatra.air.utils;

import android.net.Uri;

public class EventUtil {
    //数据改变事件
    public static class ChangedNickNameEvent {
        public String nickName;

        public ChangedNickNameEvent(String name) {
            nickName = name;
        }
    }

    public static class ChangedAddrEvent {
        public String addr;

        public ChangedAddrEvent(String addr) {
            this.addr = addr;
        }
    }

    public static class RemoveDeviceEvent {
        public String deviceID;

        public RemoveDeviceEvent(String deviceID) {
            this.deviceID = deviceID;
        }
    }

    /**
     * Carries no data; the class alone marks the event, as with the other empty classes below.
     */
    public static class FinishActivityEvent {

    }

    public static class TimingChangedEvent {

    }

    public static class ChangeDeviceNameEvent {
        public String deviceName;

        public ChangeDeviceNameEvent(String deviceName) {
            this.deviceName = deviceName;
        }
    }

    public static class UpdateDeviceDetailInfoEvent {

    }

    public static class WXLoginEvent {
        /**
         * Package-private and read through getId, unlike the public fields of the other events.
         */
        long id;

        public WXLoginEvent(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }
    }

    public static class AddDeviceEvent {

    }

    public static class ChangeDeviceAddressEvent {
        public String address;

        public ChangeDeviceAddressEvent(String address) {
            this.address = address;
        }
    }

    public static class PayResultEvent {
        public int errorCode;

        public PayResultEvent(int errorCode) {
            this.errorCode = errorCode;
        }
    }

    public static class DownloadApkFinishEvent {

    }

    public static class VentilationModeChangedEvent{
        public String mode;
        /**
         * trackID is passed alongside the new mode; AirSpeedChangedEvent pairs its speed with a
         * trackID in the same way.
         */
        public String trackID;

        public VentilationModeChangedEvent(String mode, String trackID) {
            this.mode = mode;
            this.trackID = trackID;
        }
    }

    public static class AirSpeedChangedEvent{
        public String speed;
        public String trackID;

        public AirSpeedChangedEvent(String speed, String trackID) {
            this.speed = speed;
            this.trackID = trackID;
        }
    }

    /**
     * Has no constructor, so both fields start as null until the sender assigns them.
     */
    public static class UploadedFileEvent{
        public Uri fileUri;
        public String fileID;
    }
}
