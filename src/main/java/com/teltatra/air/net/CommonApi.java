/*
 * General calls that are not tied to a device: loading the region list into a cache, reading app
 * info, uploading a file and downloading a URI into the app cache. Each method passes a path under
 * ApiUtil.COMMON or ApiUtil.MOBILE to the shared HttpClientHelper and forwards the outcome.
 * getAllRegion is the exception: it takes no callback, so its result is only seen through
 * CacheUtil, and a failure is only logged.
 */
package com.teltatra.air.net;

import android.net.Uri;

import com.teltatra.air.MWApp;
import com.teltatra.air.model.AppInfoResult;
import com.teltatra.air.model.FileInfo;
import com.teltatra.air.utils.CacheUtil;
import com.teltatra.air.utils.FileUtil;
import com.teltatra.air.utils.MwLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CommonApi {

    private static final String TAG = CommonApi.class.getSimpleName();

    public static void getAllRegion() {
        // The address code and subdistrict=3 are fixed in the query. The raw reply string is
        // cached as-is against MWApp.context, with no parsing here.
        HttpClientHelper.get().get(ApiUtil.COMMON+"/district/list?addrCode=5737807872&subdistrict=3", new HttpClientHelper.Callback<String>() {
            @Override
            public void onSuccess(String region) {
                CacheUtil.cacheRegion(region,MWApp.context );
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                MwLog.e(TAG,"getAllRegion "+errorCode);
            }
        });
    }

    public static void getAppInfo(final SimpleResultCallback<AppInfoResult> callback) {

        // The appID is fixed at 1, so every call asks for the same app's info.
        HttpClientHelper.get().get(ApiUtil.MOBILE + "/about/queryAppInfo?appID=1", new HttpClientHelper.Callback<AppInfoResult>() {
            @Override
            public void onSuccess(final AppInfoResult appInfoResult) {
                callback.onSuccess(appInfoResult);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });

    }


    public static void uploadImage(File f, ProgressCallback progressCallback, final SimpleResultCallback<String> resultCallback) {
        Map<String, Object> param = new HashMap<>();
        // The map holds Object values, so the File itself is passed to uploadFile under the key
        // "file".
        param.put("file", f);

        HttpClientHelper.get().uploadFile(ApiUtil.COMMON + "/file/upload", param, new HttpClientHelper.Callback<FileInfo>() {
            @Override
            public void onSuccess(FileInfo fileInfo) {
                MwLog.d(TAG, fileInfo.toString());
                // The whole FileInfo is logged, but the caller receives only its file ID.
                resultCallback.onSuccess(fileInfo.getFileID());
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                resultCallback.onFail(errorCode);
            }
        }, progressCallback);
    }

    public static void downloadFile(Uri fileUri, final Callback<File> callback, ProgressCallback progressCallback) {
        // The target name is the avatar cache directory plus fileUri.hashCode(). The same URI
        // therefore always maps to the same local path, and a negative hash gives a name such as
        // "-123".
        String path = FileUtil.getCachePath(MWApp.context, "avatar") + File.separator + fileUri.hashCode();
        // The argument order differs from this method's own: HttpClientHelper takes progress
        // before the callback.
        HttpClientHelper.get().downLoadFile(fileUri, Uri.parse(path), progressCallback, new HttpClientHelper.Callback<File>() {
            @Override
            public void onSuccess(File result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });

    }


}
