/*
 * Requests payment for renting a device by form-posting the device ID and rent price ID. The
 * parsed PayResult, or the failure's ErrorCode, goes to the caller's callback.
 */
package com.teltatra.air.net;

import com.teltatra.air.model.PayResult;

import java.util.HashMap;

public class PayApi {
    public static void pay(String deviceID, long rentPriceID, final SimpleResultCallback<PayResult> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceID", deviceID);
        // The long rentPriceID is sent as its decimal text, and a null deviceID is left out of the
        // form.
        map.put("rentPriceID", rentPriceID);
        HttpClientHelper.get().post("/v1/mobile/wetchat/requestPay", map, new HttpClientHelper.Callback<PayResult>() {
            @Override
            public void onSuccess(PayResult result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });

    }
}
