/*
 * Wraps the server's timing endpoints for one device: listing, creating, editing, switching all at
 * once and deleting. Listing asks HttpClientHelper for the raw String and parses it here with Gson
 * into TimingResult. The write calls build a HashMap of named fields, post it, and report plain
 * true on success without reading the returned GsonBaseInfo. Every failure forwards the ErrorCode
 * to the caller's callback unchanged.
 */
package com.teltatra.air.net;

import com.google.gson.Gson;
import com.teltatra.air.model.GsonBaseInfo;
import com.teltatra.air.model.TimingResult;

import java.util.HashMap;

public class TimingApi {
    /**
     * Carries the fields of one timing entry for createTiming and editTiming. The fields are
     * boxed, so any left unset stays null and is still put into the request map under its key,
     * since HashMap accepts null values.
     */
    public static class TimingParam {
        public String deviceID;
        public Boolean enable;
        public Boolean powerOn;
        public Integer ventilationMode;
        public Integer airSpeed;
        public Integer auxiliaryHeat;
        public Integer startTime;
        public Integer repetition;
    }

    /**
     * Only the deviceID goes in the query; the helper returns the body as a String so that it can
     * be parsed here into TimingResult.
     */
    public static void getTimingList(String deviceID, final SimpleResultCallback<TimingResult> callback) {
        HttpClientHelper.get().get("/v1/mobile/timing/list?deviceID=" + deviceID,
                new HttpClientHelper.Callback<String>() {
                    @Override
                    public void onSuccess(String content) {
                        Gson gson = new Gson();
                        TimingResult result = gson.fromJson(content, TimingResult.class);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(ErrorCode errorCode) {
                        callback.onFail(errorCode);
                    }
                });
    }

    public static void createTiming(TimingParam param, final BooleanResultCallback callback) {
        // The map keys are the request field names, so renaming a TimingParam field does not
        // change what is sent, but changing a key string does.
        HashMap<String, Object> map = new HashMap<>();
        map.put("airSpeed", param.airSpeed);
        map.put("auxiliaryHeat", param.auxiliaryHeat);
        map.put("deviceID", param.deviceID);
        map.put("enable", param.enable);
        map.put("powerOn", param.powerOn);
        map.put("repetition", param.repetition);
        map.put("startTime", param.startTime);
        map.put("ventilationMode", param.ventilationMode);

        HttpClientHelper.get().post("/v1/mobile/timing/create", map,
                new HttpClientHelper.Callback<GsonBaseInfo>() {
                    @Override
                    public void onSuccess(GsonBaseInfo baseInfo) {
                        // The response body is ignored; reaching onSuccess is itself the success
                        // signal.
                        callback.onSuccess(true);
                    }

                    @Override
                    public void onFail(ErrorCode errorCode) {
                        callback.onFail(errorCode);
                    }
                });
    }

    public static void editTiming(String timingID, TimingParam param, final BooleanResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // Sends the same fields as createTiming plus the timing's id, which selects the entry to
        // change. The put order has no effect, because HashMap keeps no order.
        map.put("id", timingID);
        map.put("airSpeed", param.airSpeed);
        map.put("auxiliaryHeat", param.auxiliaryHeat);
        map.put("deviceID", param.deviceID);
        map.put("enable", param.enable);
        map.put("repetition", param.repetition);
        map.put("startTime", param.startTime);
        map.put("powerOn", param.powerOn);
        map.put("ventilationMode", param.ventilationMode);

        HttpClientHelper.get().post("/v1/mobile/timing/edit", map,
                new HttpClientHelper.Callback<GsonBaseInfo>() {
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
     * Unlike editTiming, no timing id is sent here, only the device and one flag, to the switchAll
     * path.
     */
    public static void switchTiming(String deviceID, boolean enable, final BooleanResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceID", deviceID);
        map.put("enable", enable);

        HttpClientHelper.get().post("/v1/mobile/timing/switchAll", map,
                new HttpClientHelper.Callback<GsonBaseInfo>() {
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
     * Deletion is addressed by timing id alone; no deviceID is sent.
     */
    public static void removeTiming(String timingID, final BooleanResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", timingID);

        HttpClientHelper.get().post("/v1/mobile/timing/delete", map,
                new HttpClientHelper.Callback<GsonBaseInfo>() {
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

}
