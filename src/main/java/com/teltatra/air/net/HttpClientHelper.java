/*
 * Process-wide HTTP layer on OkHttp: init builds the single instance and get returns it. API
 * classes issue asynchronous GET, JSON POST, form POST, multipart upload and download calls
 * through it. An interceptor adds a bearer token to outgoing requests, and every method except
 * downLoadFile appends its path to BASE_URL. Replies to GET and POST calls go through
 * handleResponse, which reads the type argument of the caller's Callback by reflection and parses
 * the body as GsonResultInfo of that type. Results reach the caller only through
 * Callback.onSuccess or onFail.
 */
package com.teltatra.air.net;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.teltatra.air.model.GsonBaseInfo;
import com.teltatra.air.model.GsonResultInfo;
import com.teltatra.air.utils.CacheUtil;
import com.teltatra.air.utils.MwLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.Okio;
import okio.Source;

public class HttpClientHelper {

    /**
     * Used only as the Content-Type header of form posts.
     */
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
    private static final MediaType JSON = MediaType.parse("application/json");

    /**
     * Prefix for every relative path; the system property air.baseUrl overrides the built-in
     * default.
     */
    private static final String BASE_URL = System.getProperty("air.baseUrl", "https://mweb.example/api");

    private OkHttpClient okHttpClient;
    private Gson gson;

    /**
     * Loaded from CacheUtil when the instance is built. setToken replaces it, and because the
     * interceptor reads it on each request, the change applies to calls made afterwards.
     */
    private String token;

    private Context       context;
    private static HttpClientHelper httpClientHelper;

    private static final String TAG = HttpClientHelper.class.getSimpleName();

    /**
     * Must run before get() is used, since get() returns null until then; calling it again builds
     * a new client and reloads the token.
     */
    public static void init(Context context) {
        httpClientHelper = new HttpClientHelper(context);
    }

    public static HttpClientHelper get() {
        return httpClientHelper;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private HttpClientHelper(Context context) {
        this.context = context;

        token = CacheUtil.getToken(context);

        OkHttpClient.Builder build = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // With no token the request goes out unchanged, without an Authorization
                        // header.
                        if (token == null){
                            return chain.proceed(chain.request());
                        }
                        Request request = chain.request();
                        Request.Builder newBuilder = request.newBuilder();
                        String path = chain.request().url().encodedPath();

                        // Any path containing login anywhere, such as one ending in /user/login,
                        // is sent without the bearer header even when a token is held.
                        if (!path.contains("login")) {
                            newBuilder.addHeader("Authorization", "Bearer " + token);
                        }
                        MwLog.d(TAG, "request : " + path);
                        return chain.proceed(newBuilder.build());
                    }
                })
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);

        okHttpClient = build.build();
        gson = new Gson();
    }


    /**
     * Same as the three-argument form with no query parameters.
     */
    public <T> void get(String url, final Callback<T> callback) {
        get(url, null, callback);
    }

    public <T> void get(String url, Map<String, String> queries, final Callback<T> callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(BASE_URL + url).newBuilder();

        if (queries != null) {
            Set<Map.Entry<String, String>> entries = queries.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                // addQueryParameter encodes each key and value, so callers pass them unescaped.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .build();

        // enqueue returns at once; the callbacks below run later on an OkHttp worker thread, not
        // the caller's thread.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // A transport failure on GET reports EXCEPTION, while the POST methods report
                    // NETWORK_ERROR in the same situation.
                    callback.onFail(ErrorCode.EXCEPTION);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponse(response, callback);
            }
        });
    }

    public <T> void postJson(String url, Map<String, ?> queries, final Callback<T> callback) {

        // Gson turns the map into a JSON object; for example, a Long 7 under categoryID becomes
        // "categoryID":7 and a List becomes an array.
        String json = gson.toJson(queries);

        postJson(url, json, callback);
    }

    public <T> void postJson(String url, String json, final Callback<T> callback) {

        Request.Builder builder = new Request.Builder();

        builder.url(BASE_URL + url);
        // The JSON media type has no charset, so OkHttp encodes the string as UTF-8 and adds that
        // charset to the type.
        RequestBody body = RequestBody.create(JSON, json);
        builder.post(body);

        MwLog.d(TAG, url);

        okHttpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MwLog.d(TAG, "post failure");
                if (callback != null) {
                    callback.onFail(ErrorCode.NETWORK_ERROR);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponse(response, callback);
            }
        });
    }

    public <T> void post(String url, Map<String, ?> queries, final Callback<T> callback) {

        FormBody.Builder builder = new FormBody.Builder();

        String value;
        // Each value becomes a form-field string: a Boolean gives true or false, and an Integer,
        // Long or Double gives its decimal text (a Long 42 gives 42). Null values are skipped, and
        // any other value must already be a String because it is cast.
        if (queries != null) {
            for (String key : queries.keySet()) {
                if (queries.get(key) instanceof Boolean) {
                    boolean tag = (boolean) queries.get(key);
                    if (tag) {
                        value = "true";
                    } else {
                        value = "false";
                    }
                } else if ((queries.get(key) instanceof Integer) ||
                        (queries.get(key) instanceof Long) ||
                        (queries.get(key) instanceof Double)) {
                    value = "" + queries.get(key);
                } else {
                    if (queries.get(key) == null) {
                        continue;
                    }
                    value = (String) queries.get(key);
                }

                builder.add(key, value);
            }
        }
        FormBody formBody = builder.build();
        post(url, formBody, callback);
    }

    private <T> void post(String url, FormBody formBody, final Callback<T> callback) {

        MwLog.d(TAG, url);

        Request.Builder builder = new Request.Builder();
        // An invalid URL makes builder.url throw before any request exists; the callback then gets
        // ARGUMENT_ERROR on the calling thread and nothing is sent.
        try {
            builder.url(BASE_URL + url);
        } catch (IllegalArgumentException e) {
            if (callback != null) {
                callback.onFail(ErrorCode.ARGUMENT_ERROR);
            }
            return;
        }

        builder.addHeader("Content-Type", FORM.toString());

        builder.post(formBody);
        okHttpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MwLog.d(TAG, "post failure");
                if (callback != null) {
                    callback.onFail(ErrorCode.NETWORK_ERROR);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponse(response, callback);
            }
        });
    }

    /**
     * A null callback drops (closes) the response. Non-2xx statuses go through ErrorCode.valueOf as
     * if they were errCodes.
     */
    private <T> void handleResponse(Response response, final Callback<T> callback) {
        if (callback == null || !response.isSuccessful()) response.close();
        if (callback == null) return;
        if (!response.isSuccessful()) {
            callback.onFail(ErrorCode.valueOf(response.code(), null));
        } else {
            // Takes T from the first generic interface of the callback's class. The callback must
            // therefore be a class whose first implemented interface is Callback with a concrete
            // type argument; new Callback<MessageResult>() {...} gives MessageResult.
            Type[] types = callback.getClass().getGenericInterfaces(); // 获得实现 Callback 的接口类型数组
            Type type = ((ParameterizedType) types[0]).getActualTypeArguments()[0]; // 获取泛型 <T> 的类型
            try {
                // string() reads the whole body and closes the response, so the success paths need
                // no separate close.
                String content = response.body().string();
                //查看返回的完整数据
                MwLog.d(TAG, "content:\r\n " + content);

                // When T is String, only the envelope's errCode is checked and the raw body is
                // passed on for the caller to parse, as FeedbackApi.getIssueList does.
                if ((type instanceof Class) && (type.equals(String.class))) {

                    GsonBaseInfo gsonBaseInfo = gson.fromJson(content, GsonBaseInfo.class);

                    if (gsonBaseInfo.getErrCode() == ErrorCode.SUCCESS.getValue()) {
                        MwLog.d(TAG, response.request().url() + " ---- OK");
                        callback.onSuccess((T) content);
                    } else {
                        MwLog.d(TAG, response.request().url() + " --- " + gsonBaseInfo.getErrMsg() + " ---- fail: " + gsonBaseInfo.getErrCode());
                        // A server errCode maps the same way as a status: 517 gives
                        // verify_code_error, and an unlisted value gives UNKNOWN carrying that
                        // value.
                        callback.onFail(ErrorCode.valueOf(gsonBaseInfo.getErrCode(), gsonBaseInfo.getErrMsg()));
                    }
                } else {
                    // ResultType makes Gson read the body as GsonResultInfo<T>, so the data field
                    // is built as T.
                    GsonResultInfo baseInfo = gson.fromJson(content, new ResultType(type)); // 解析 <T>
                    // need_bind_wx (525) also counts as success here, so its data reaches
                    // onSuccess; the String branch above and uploadFile treat 525 as a failure.
                    if (baseInfo.getErrCode() == ErrorCode.SUCCESS.getValue() || baseInfo.getErrCode() == ErrorCode.need_bind_wx.getValue()) {
                        MwLog.d(TAG, response.request().url() + " ---- OK");
                        callback.onSuccess((T) baseInfo.getData());
                    } else {
                        MwLog.d(TAG, response.request().url() + " --- " + baseInfo.getErrMsg() + " ---- fail: " + baseInfo.getErrCode());
                        callback.onFail(ErrorCode.valueOf(baseInfo.getErrCode(), baseInfo.getErrMsg()));
                    }
                }
            } catch (IOException e) {
                // Only failures while reading the body end up here, reported as NETWORK_ERROR.
                callback.onFail(ErrorCode.NETWORK_ERROR);
                MwLog.e(TAG, e);
            }
        }
    }

    /**
     * Minimal ParameterizedType that describes GsonResultInfo<type> to Gson, with no owner type.
     */
    private static class ResultType implements ParameterizedType {
        private final Type type;

        public ResultType(Type type) {
            this.type = type;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{type};
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return GsonResultInfo.class;
        }
    }


    /**
     * 上传文件
     */
    public <T> void uploadFile(String fileUrl, Map<String, Object> params, final Callback<T> callback, final ProgressCallback progressCallback) {
        try {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            // params must be non-null. A null map, or a value that is neither File nor String,
            // throws here and is caught at the end as EXCEPTION.
            for (String key : params.keySet()) {
                if (params.get(key) instanceof File) {
                    File file = (File) params.get(key);

                    // The whole file is read into memory before the request is built;
                    // try-with-resources closes the file source even if reading fails.
                    Buffer buffer = new Buffer();
                    try (Source source = Okio.source(file)) {
                        buffer.writeAll(source);
                    }
                    HashMap<String, String> bodyMap = new HashMap<>();
                    bodyMap.put("Content-Transfer-Encoding", "binary");
                    // Every file part is named file and typed image/jpeg, whatever its map key or
                    // actual format; only the filename comes from the File.
                    bodyMap.put("Content-Disposition", "form-data; name=\"file\"; filename=\"" + file.getName() + "\"");
                    Headers bodyHeaders = Headers.of(bodyMap);
                    multipartBuilder.addPart(bodyHeaders,
                            RequestBody.create(MediaType.parse("image/jpeg"), buffer.readByteArray()));
                } else {
                    multipartBuilder.addFormDataPart(key, (String) params.get(key));
                }
            }

            RequestBody body;
            if (progressCallback != null) {
                // With a progress callback, the multipart body is wrapped in ProgressRequestBody
                // together with that callback.
                body = new ProgressRequestBody(multipartBuilder.build(), progressCallback);
            } else {
                body = multipartBuilder.build();
            }
            Request request = new Request.Builder()
                    .url(BASE_URL + fileUrl)
                    .post(body)
                    .build();
            // newBuilder derives a client that keeps the main client's interceptor, so uploads
            // also carry the bearer token.
            OkHttpClient uploadClient = okHttpClient.newBuilder().writeTimeout(60, TimeUnit.SECONDS).build();
            Call call = uploadClient.newCall(request);

            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The callback must be non-null here and in onResponse, since it is called
                    // without a check.
                    callback.onFail(ErrorCode.EXCEPTION);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // As in handleResponse, a non-2xx status fails with its code, and only errCode
                    // 0 counts as success. The callback must be non-null.
                    if (!response.isSuccessful()) {
                        response.close();
                        callback.onFail(ErrorCode.valueOf(response.code(), null));
                        return;
                    }
                    String content = response.body().string();

                    // As in handleResponse, T comes from the callback's first generic interface,
                    // so the same requirement on the callback's class applies.
                    Type[] types = callback.getClass().getGenericInterfaces(); // 获得实现 Callback 的接口类型数组
                    Type type = ((ParameterizedType) types[0]).getActualTypeArguments()[0]; // 获取泛型 <T> 的类型

                    GsonResultInfo baseInfo = gson.fromJson(content, new ResultType(type)); // 解析 <T>

                    if (baseInfo.getErrCode() == ErrorCode.SUCCESS.getValue()) {
                        MwLog.d(TAG, response.request().url() + " ---- OK");
                        callback.onSuccess((T) baseInfo.getData());
                    } else {
                        MwLog.d(TAG, response.request().url() + " --- " + baseInfo.getErrMsg() + " ---- fail: " + baseInfo.getErrCode());
                        callback.onFail(ErrorCode.valueOf(baseInfo.getErrCode(), baseInfo.getErrMsg()));
                    }
                }
            });
        } catch (Exception e) {
            // An exception while building the request, such as a missing file, reaches the
            // callback synchronously as EXCEPTION.
            e.printStackTrace();
            callback.onFail(ErrorCode.EXCEPTION);
        }
    }


    /**
     * fileUrl is used as an absolute address rather than appended to BASE_URL, but the interceptor
     * still adds the token. The body is written to the path of fileUri, and T should be File
     * because onSuccess receives the File.
     */
    public <T> void downLoadFile(Uri fileUrl, Uri fileUri, final ProgressCallback progressCallBack, final Callback<T> callBack) {
        Request request = new Request.Builder()
                .url(fileUrl.toString())
                .addHeader("Accept", "application/octet-stream")
                .build();
        Call call = okHttpClient.newCall(request);
        File filePath = new File(fileUri.getPath());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MwLog.e(TAG, e);
                callBack.onFail(ErrorCode.EXCEPTION);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                long total = 0;
                long current = 0;
                try {
                    // contentLength is -1 when the server sends no length, and that value is then
                    // passed as the total to every progress call.
                    total = response.body().contentLength();
                    inputStream = response.body().byteStream();
                    // An error status writes nothing to the file and fails.
                    if (!response.isSuccessful()) throw new IOException("download failed: " + response.code());
                    fos = new FileOutputStream(filePath);
                    // Reads up to 2048 bytes at a time and reports after each write; if each read
                    // fills the buffer, a 5000-byte body reports 2048, 4096 and 5000 against a
                    // total of 5000. progressCallBack must be non-null.
                    while ((len = inputStream.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);
                        progressCallBack.onProgress(total, current);
                    }
                    fos.flush();
                    callBack.onSuccess((T) filePath);
                } catch (IOException e) {
                    MwLog.e(TAG, e);
                    callBack.onFail(ErrorCode.EXCEPTION);
                } finally {
                    // Both streams are closed whether or not the copy succeeded; an error while
                    // closing is only logged.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        Log.e(TAG, e.toString());
                    }
                }
            }
        });
    }

    /**
     * Implementations fix T where they are declared, because handleResponse and uploadFile read
     * that type argument by reflection to decide how to parse the body.
     */
    public interface Callback<T> {
        void onSuccess(T t);

        void onFail(ErrorCode errorCode);
    }
}
