/*
 * Calls two feedback endpoints through the shared HttpClientHelper: a GET for issue categories and
 * a JSON POST to submit an issue. Each failure's ErrorCode is passed unchanged to the caller's
 * callback.
 */
package com.teltatra.air.net;

import com.google.gson.Gson;
import com.teltatra.air.model.GsonBaseInfo;
import com.teltatra.air.model.IssueListResult;

import java.util.HashMap;
import java.util.List;

public class FeedbackApi {
    public static void getIssueList(final SimpleResultCallback<List<IssueListResult.Issue>> callback) {
        // Asking for String makes handleResponse check only the errCode and pass on the raw body,
        // which is parsed here into IssueListResult.
        HttpClientHelper.get().get("/v1/mobile/user/queryIssueCategory", new HttpClientHelper.Callback<String>() {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                IssueListResult result = gson.fromJson(content, IssueListResult.class);
                callback.onSuccess(result.getIssueList());
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    public static void submitIssue(String descr, long categoryID, List<String> images, final BooleanResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("descr", descr);
        map.put("categoryID", categoryID);
        map.put("images", images);
        // Gson serialises the map, so images becomes a JSON array and categoryID a number; the
        // parsed data is ignored and success is reported as true.
        HttpClientHelper.get().postJson("/v1/mobile/user/submitIssue", map, new HttpClientHelper.Callback<GsonBaseInfo>() {
            @Override
            public void onSuccess(GsonBaseInfo gsonBaseInfo) {
                callback.onSuccess(true);

            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }
}
