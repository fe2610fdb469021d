/*
 * Lists and deletes user messages through HttpClientHelper, passing each failure's ErrorCode
 * straight to the caller's callback.
 */
package com.teltatra.air.net;

import com.teltatra.air.model.GsonBaseInfo;
import com.teltatra.air.model.MessageResult;
import com.teltatra.air.utils.MwLog;

import java.util.HashMap;

public class MessageApi {
    public static void getMessageList(long timestamp, int limit, final SimpleResultCallback<MessageResult> callback) {
        String apiPath = "/message/list";
        // Paging is sent only when both values are non-zero: time 123 and limit 20 give
        // /message/list?time=123&limit=20, while a 0 in either requests the plain list.
        if ((timestamp != 0) && (limit != 0)) {
            apiPath += ("?time=" + timestamp) + ("&limit=" + limit);
        }

        HttpClientHelper.get().get("/v1/mobile" + apiPath, new HttpClientHelper.Callback<MessageResult>() {
            @Override
            public void onSuccess(MessageResult messageResult) {
                // Logs the number of messages, printing 0 when the list is null.
                MwLog.d("MessageApi", "MessageResult: " + (messageResult.getMessages() != null ? messageResult.getMessages().size() : "0"));
                callback.onSuccess(messageResult);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    public static void deleteMessage(long messageID, final BooleanResultCallback callback) {
        String apiPath = "/message/list/delete";

        HashMap<String, Object> map = new HashMap<>();
        map.put("messageID", messageID);
        // Sent as a form post, so the Long messageID becomes its decimal text; the parsed data is
        // ignored and success is reported as true.
        HttpClientHelper.get().post("/v1/mobile" + apiPath, map, new HttpClientHelper.Callback<GsonBaseInfo>() {
            @Override
            public void onSuccess(GsonBaseInfo result) {
                callback.onSuccess(true);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }
}
