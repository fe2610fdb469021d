/*
 * Fetches history statistics for one device from two query endpoints, one for PM2.5 history and
 * one for decon amount history. Both ask HttpClientHelper for the raw response body as a String,
 * parse it here with Gson into StatisResult and pass it to the SimpleResultCallback. Failures
 * forward the ErrorCode unchanged.
 */
package com.teltatra.air.net;

import com.google.gson.Gson;
import com.teltatra.air.model.StatisResult;

public class StatisApi {
    public static void getPM25StatisList(String deviceID, StatisResult.StatisType type, final SimpleResultCallback<StatisResult> callback) {
        // The type goes into the query as its enum ordinal, so reordering the StatisType constants
        // changes the number sent; for example, the first constant is sent as type=0.
        HttpClientHelper.get().get("/v1/mobile/device/queryPM25HistoryData?deviceID=" + deviceID + "&type=" + type.ordinal(),
                new HttpClientHelper.Callback<String>() {
                    @Override
                    public void onSuccess(String content) {
                        Gson gson = new Gson();
                        StatisResult result = gson.fromJson(content, StatisResult.class);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(ErrorCode errorCode) {
                        callback.onFail(errorCode);
                    }
                });
    }

    public static void getDeconStatisList(String deviceID, StatisResult.StatisType type, final SimpleResultCallback<StatisResult> callback) {
        // Same request shape and parsing as getPM25StatisList; only the path differs.
        HttpClientHelper.get().get("/v1/mobile/device/querydeconAmountHistory?deviceID=" + deviceID + "&type=" + type.ordinal(),
                new HttpClientHelper.Callback<String>() {
                    @Override
                    public void onSuccess(String content) {
                        Gson gson = new Gson();
                        StatisResult result = gson.fromJson(content, StatisResult.class);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(ErrorCode errorCode) {
                        callback.onFail(errorCode);
                    }
                });
    }

}
