/*
 * Device management calls for the mobile API. Each static method builds query or body parameters,
 * sends one GET or POST through the shared HttpClientHelper, and adapts the reply to a
 * SimpleResultCallback, BooleanResultCallback or StringResultCallback. Replies typed as
 * GsonBaseInfo are not inspected: success simply becomes true. Device control takes two steps:
 * controlDevice returns a track ID, and checkControlResult later asks whether that operation
 * succeeded. No state is kept between calls.
 */
package com.teltatra.air.net;

import com.google.gson.Gson;
import com.teltatra.air.device.CompainionDeviceManagementActivity;
import com.teltatra.air.device.DeviceFirmwareManagementActivity;
import com.teltatra.air.model.AddDeviceResult;
import com.teltatra.air.model.BasicDeviceResult;
import com.teltatra.air.model.DeviceControlResult;
import com.teltatra.air.model.DeviceDetailResult;
import com.teltatra.air.model.DevicesResult;
import com.teltatra.air.model.GsonBaseInfo;
import com.teltatra.air.model.MatchDeviceInfo;
import com.teltatra.air.model.MsgNeedUpdateResult;
import com.teltatra.air.model.RentDeviceInfoResult;
import com.teltatra.air.model.StrainerStatusResult;
import com.teltatra.air.model.UpgradeResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * These are thin wrappers over device endpoints under ApiUtil.MOBILE, and every failure reaches the
 * caller's callback unchanged. Calls that need parsing request the body as a String and run Gson
 * on it here.
 */
public class DeviceApi {

    public static void getDeviceList(int limit, int offset, final SimpleResultCallback<DevicesResult> callback) {
        // Paging values are joined straight into the query string; limit=20, offset=40 gives
        // "/device/list?limit=20&offset=40".
        HttpClientHelper.get().get(ApiUtil.MOBILE + "/device/list?limit="+limit+"&offset="+offset, new HttpClientHelper.Callback<DevicesResult>() {
            @Override
            public void onSuccess(DevicesResult devicesResult) {
                callback.onSuccess(devicesResult);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    public static void msgNeedUpdate(final SimpleResultCallback<MsgNeedUpdateResult> callback) {

        HttpClientHelper.get().get(ApiUtil.MOBILE + "/message/needUpdate", new HttpClientHelper.Callback<MsgNeedUpdateResult>() {
            @Override
            public void onSuccess(MsgNeedUpdateResult info) {
                callback.onSuccess(info);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    public static void getDeviceFwVersionWithCompanionDevice(String deviceId, final SimpleResultCallback<DeviceFirmwareManagementActivity.DeviceFirmwareListInfo> callback) {
        // deviceId is appended to the URL as given, while getDeviceDetail and similar methods pass
        // it through a parameter map.
        HttpClientHelper.get().get(ApiUtil.MOBILE + "/device/queryDeviceFwVersionWithCompanionDevice?deviceID=" + deviceId, new HttpClientHelper.Callback<DeviceFirmwareManagementActivity.DeviceFirmwareListInfo>() {
            @Override
            public void onSuccess(DeviceFirmwareManagementActivity.DeviceFirmwareListInfo firmwareListInfo) {
                callback.onSuccess(firmwareListInfo);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    public static void getCompanionDeviceInfo(String deviceId, final SimpleResultCallback<CompainionDeviceManagementActivity.CompainionDeviceList> callback) {
        HttpClientHelper.get().get(ApiUtil.MOBILE + "/device/queryCompanionDevcieInfo?deviceID=" + deviceId, new HttpClientHelper.Callback<CompainionDeviceManagementActivity.CompainionDeviceList>() {
            @Override
            public void onSuccess(CompainionDeviceManagementActivity.CompainionDeviceList companionDeviceList) {
                callback.onSuccess(companionDeviceList);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    public static void bindCompaionDevice(String deviceId, String compainionDeviceId, Boolean status,
                                          final SimpleResultCallback<CompainionDeviceManagementActivity.CompainionDeviceList> callback) {
        // status is a boxed Boolean, so a null is stored in the body map as-is under "switch".
        HashMap<String, Object> param = new HashMap<>();
        param.put("deviceID", deviceId);
        param.put("companionDeviceID", compainionDeviceId);
        param.put("switch", status);

        HttpClientHelper.get().post(ApiUtil.MOBILE + "/device/bindCompanionDevice", param, new HttpClientHelper.Callback<CompainionDeviceManagementActivity.CompainionDeviceList>(){
            @Override
            public void onSuccess(CompainionDeviceManagementActivity.CompainionDeviceList info) {
                callback.onSuccess(info);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    public static void searchDevice(String deviceName, final SimpleResultCallback<DevicesResult> callback) {
        // Reuses the /device/list endpoint with a deviceName filter instead of paging values. The
        // singleton map is immutable, so HttpClientHelper must only read it.
        HttpClientHelper.get().get(ApiUtil.MOBILE + "/device/list", Collections.singletonMap("deviceName", deviceName), new HttpClientHelper.Callback<DevicesResult>() {
            @Override
            public void onSuccess(DevicesResult devicesResult) {
                callback.onSuccess(devicesResult);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }


    public static void getRentDeviceInfo(String deviceID, final SimpleResultCallback<RentDeviceInfoResult.RentDevInfo> callback) {

        // The reply is parsed as RentDeviceInfoResult, and only its rentDevInfo field reaches the
        // caller; that field is null if the reply lacks it.
        HttpClientHelper.get().get(ApiUtil.MOBILE + "/device/queryRentDeviceInfo?deviceID=" + deviceID, new HttpClientHelper.Callback<RentDeviceInfoResult>() {
            @Override
            public void onSuccess(RentDeviceInfoResult result) {
                callback.onSuccess(result.rentDevInfo);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    public static void getDeviceDetail(String deviceID, final SimpleResultCallback<DeviceDetailResult> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("deviceID", deviceID);

        // Unlike the URL-concatenating getters, the device ID travels in a String-to-String map
        // that HttpClientHelper turns into the query.
        HttpClientHelper.get().get(ApiUtil.MOBILE + "/device/queryDetails", param, new HttpClientHelper.Callback<DeviceDetailResult>() {
            @Override
            public void onSuccess(DeviceDetailResult deviceDetailResult) {
                callback.onSuccess(deviceDetailResult);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    public static void applyControlPermission(String deviceID, final BooleanResultCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("deviceID", deviceID);

        // The reply body is ignored. Any reply HttpClientHelper reports as success becomes true,
        // so the caller's onFalseOnUiThread runs only on a failure.
        HttpClientHelper.get().post(ApiUtil.MOBILE + "/device/requestPermission", param, new HttpClientHelper.Callback<GsonBaseInfo>() {
            @Override
            public void onSuccess(GsonBaseInfo baseInfo) {
                callback.onSuccess(true);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    /**
     * @param ssid 绑定的wifi信号，不是wifi软件id
     */
    public static void addDevice(String deviceID, String ssid, double latitude, double longitude, final SimpleResultCallback<AddDeviceResult> callback) {
        // The body always contains deviceID; location and SSID are added only when the checks
        // below pass.
        HashMap<String, Object> param = new HashMap<>();
        param.put("deviceID", deviceID);
        // Both coordinates must be nonzero for either to be sent. For example, latitude 0.0 with
        // longitude 30.5 drops the location entirely.
        if (latitude != 0.0 && longitude != 0.0) {
            param.put("latitude", latitude);
            param.put("longitude", longitude);
        }
        // Only null leaves wifiSSID out; an empty string is still sent.
        if (ssid != null) {
            param.put("wifiSSID", ssid);
        }

        // The reply is requested as a String and parsed here with a new Gson. Malformed JSON makes
        // fromJson throw JsonSyntaxException inside this callback.
        HttpClientHelper.get().post(ApiUtil.MOBILE + "/device/addDevice", param, new HttpClientHelper.Callback<String>() {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                AddDeviceResult result = gson.fromJson(content, AddDeviceResult.class);
                callback.onSuccess(result);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });

    }


    public static void removeDevice(String deviceID, final BooleanResultCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("deviceID", deviceID);

        // Same pattern as applyControlPermission: success of the request alone becomes true.
        HttpClientHelper.get().post(ApiUtil.MOBILE + "/device/removeDevice", param, new HttpClientHelper.Callback<GsonBaseInfo>() {
            @Override
            public void onSuccess(GsonBaseInfo baseInfo) {
                callback.onSuccess(true);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }


    public static void setMatchDeviceInfo(String deviceID, boolean linkControl, String matchDeviceID, final BooleanResultCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("deviceID", deviceID);
        param.put("linkControl", linkControl);
        // A null matchDeviceID is replaced by "", so the key is always present with a String
        // value, next to the linkControl flag.
        param.put("matchDeviceID", matchDeviceID==null ? "" : matchDeviceID);

        HttpClientHelper.get().post(ApiUtil.MOBILE + "/device/setMatchDeviceInfo", param, new HttpClientHelper.Callback<GsonBaseInfo>() {
            @Override
            public void onSuccess(GsonBaseInfo baseInfo) {
                callback.onSuccess(true);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });

    }

    /**
     * 设备分享，解除分享
     */
    public static void setPermission(String deviceID, long userID, int permission, final BooleanResultCallback callback) {
        // permission is sent as the raw int, and userID is boxed as a Long in the body.
        HashMap<String, Object> param = new HashMap<>();
        param.put("deviceID", deviceID);
        param.put("permission", permission);
        param.put("userID", userID);

        HttpClientHelper.get().post(ApiUtil.MOBILE + "/device/setPermission", param, new HttpClientHelper.Callback<GsonBaseInfo>() {
            @Override
            public void onSuccess(GsonBaseInfo baseInfo) {
                callback.onSuccess(true);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });

    }

    /**
     * 仅仅返回是否控制成功
     */
    public static void controlDevice(String deviceID, ControlType controlType, final BooleanResultCallback callback) {

        // Delegates to the String overload, which does all the body building and result checks.
        // The anonymous SimpleResultCallback<String> selects that overload. Its UI-thread hooks
        // then forward to the BooleanResultCallback, which posts to the UI handler again, and the
        // track ID is discarded.
        controlDevice(deviceID, controlType, new SimpleResultCallback<String>() {
            @Override
            public void onSuccessOnUiThread(String value) {
                callback.onSuccess(true);
            }

            @Override
            public void onFailOnUiThread(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });

    }

    /**
     * 返回交易ID
     */
    public static void controlDevice(String deviceID, ControlType controlType, final SimpleResultCallback<String> callback) {
        // deviceID is always sent. Every other key below is copied only when its ControlType field
        // is non-null, so a ControlType with only powerOn=true posts just deviceID and powerOn. A
        // null controlType throws NullPointerException at the first field check.
        HashMap<String, Object> param = new HashMap<>();
        param.put("deviceID", deviceID);

        if (controlType.airSpeed != null) {
            param.put("airSpeed", controlType.airSpeed);
        }
        if (controlType.offTime != null) {
            param.put("offTime", controlType.offTime);
        }
        if (controlType.onTime != null) {
            param.put("onTime", controlType.onTime);
        }
        if (controlType.ventilationMode != null) {
            param.put("ventilationMode", controlType.ventilationMode);
        }
        if (controlType.auxiliaryHeat != null) {
            param.put("auxiliaryHeat", controlType.auxiliaryHeat);
        }
        if (controlType.babyLock != null) {
            param.put("babyLock", controlType.babyLock);
        }
        if (controlType.screenSwitch != null) {
            param.put("screenSwitch", controlType.screenSwitch);
        }
        if (controlType.powerOn != null) {
            param.put("powerOn", controlType.powerOn);
        }
        if (controlType.fanTiming != null) {
            param.put("fanTiming", controlType.fanTiming);
        }

        if (controlType.resetStrainerIndex != null){
            param.put("resetStrainerIndex", controlType.resetStrainerIndex);
        }

        // The reply is fetched as a String because its result code decides between success and
        // failure here, not in HttpClientHelper.
        HttpClientHelper.get().post(ApiUtil.MOBILE + "/device/control", param, new HttpClientHelper.Callback<String>() {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                DeviceControlResult result = gson.fromJson(content, DeviceControlResult.class);
                // Result codes 0 and 1 both count as accepted and pass back the track ID. Any
                // other code, for example 2, becomes ErrorCode.FAIL even though the HTTP call
                // succeeded.
                if (result.getResult() == 0 || result.getResult() == 1) {
                    callback.onSuccess(result.getTrackID());
                } else {
                    callback.onFail(ErrorCode.FAIL);
                }
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });

    }

    public static void checkControlResult(String trackID, final BooleanResultCallback callback) {
        // trackID comes from the controlDevice overload that returns it. trackType is always sent
        // as "1".
        HashMap<String, String> param = new HashMap<>();
        param.put("trackID", trackID);
        param.put("trackType", "1");
        HttpClientHelper.get().get(ApiUtil.MOBILE + "/device/queryOpResult", param, new HttpClientHelper.Callback<String>() {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                DeviceControlResult result = gson.fromJson(content, DeviceControlResult.class);
                // Only result 0 maps to true. A result of 1, which controlDevice accepted, gives
                // false here, and the caller's onFalseOnUiThread receives ErrorCode.SUCCESS.
                callback.onSuccess(result.getResult() == 0);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    public static void getMatchDeviceInfo(String deviceID, final SimpleResultCallback<MatchDeviceInfo> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("deviceID", deviceID);
        // The map holds Strings, so the flag is sent as the text "true" rather than a boolean.
        param.put("withMatchDevices", "true");

        HttpClientHelper.get().get(ApiUtil.MOBILE + "/device/queryMatchDeviceInfo", param, new HttpClientHelper.Callback<MatchDeviceInfo>() {
            @Override
            public void onSuccess(MatchDeviceInfo matchDeviceInfo) {
                callback.onSuccess(matchDeviceInfo);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    public static void upgradeDevice(String deviceID, final StringResultCallback callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("deviceID", deviceID);

        // The reply is parsed to UpgradeResult, and only its upgrade state string goes to the
        // StringResultCallback.
        HttpClientHelper.get().post(ApiUtil.MOBILE + "/device/requestOTA", param, new HttpClientHelper.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                UpgradeResult upgradeResult = gson.fromJson(result, UpgradeResult.class);
                callback.onSuccess(upgradeResult.getUpgradeState());
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }


    public static void getDeviceBasicInfo(String deviceID, final SimpleResultCallback<BasicDeviceResult.BasicDeviceInfo> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("deviceID", deviceID);
        // The BasicDeviceResult wrapper is parsed here, and only its data part is handed on.
        HttpClientHelper.get().get(ApiUtil.MOBILE + "/device/queryBasicInfo", param, new HttpClientHelper.Callback<String>() {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                BasicDeviceResult result = gson.fromJson(content, BasicDeviceResult.class);
                callback.onSuccess(result.getData());
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });

    }


    public static void modifyDeviceName(String deviceID, String deviceName, final BooleanResultCallback callback) {
        // The body carries only deviceID and deviceName; modifyDeviceAddr uses the same endpoint
        // with the address fields instead.
        HashMap<String, Object> param = new HashMap<>();
        param.put("deviceID", deviceID);
        param.put("deviceName", deviceName);
        HttpClientHelper.get().post(ApiUtil.MOBILE + "/device/modifyDevice", param, new HttpClientHelper.Callback<GsonBaseInfo>() {
            @Override
            public void onSuccess(GsonBaseInfo baseInfo) {
                callback.onSuccess(true);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    public static void modifyDeviceAddr(String deviceID, String addrDetail, long addrCode, final BooleanResultCallback callback) {
        // Shares /device/modifyDevice with modifyDeviceName but sends addrDetail and the long
        // addrCode in place of the name.
        HashMap<String, Object> param = new HashMap<>();
        param.put("deviceID", deviceID);
        param.put("addrDetail", addrDetail);
        param.put("addrCode", addrCode);
        HttpClientHelper.get().post(ApiUtil.MOBILE + "/device/modifyDevice", param, new HttpClientHelper.Callback<GsonBaseInfo>() {
            @Override
            public void onSuccess(GsonBaseInfo baseInfo) {
                callback.onSuccess(true);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    public static void getStrainerStatus(String deviceID, final SimpleResultCallback<List<StrainerStatusResult.StrainerStatus>> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("deviceID", deviceID);
        // The reply is parsed to StrainerStatusResult, and the caller receives just the list from
        // getStrainerStatus().
        HttpClientHelper.get().get(ApiUtil.MOBILE + "/device/queryStrainerStatus", param, new HttpClientHelper.Callback<String>() {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                StrainerStatusResult result = gson.fromJson(content, StrainerStatusResult.class);
                callback.onSuccess(result.getStrainerStatus());
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });

    }


    /**
     * Every field is boxed, so null means "not set" and controlDevice leaves that key out. Each
     * non-null field is sent under a key equal to its own name.
     */
    public static class ControlType {

        public Integer airSpeed;
        public Integer ventilationMode;

        public Boolean auxiliaryHeat;
        public Boolean babyLock;
        public Boolean screenSwitch;
        public Boolean powerOn;
        public Integer onTime;
        public Integer offTime;
        public String fanTiming;
        public Integer resetStrainerIndex;

    }


}
