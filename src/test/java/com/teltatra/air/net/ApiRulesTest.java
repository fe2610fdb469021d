/*
 * Checks how ErrorCode maps server codes to its constants and text, and how the app's request
 * layer turns server answers into results or ErrorCodes. Got collects the UI-thread answer of a
 * typed Api callback, asString collects the answer of a raw String callback from HttpClientHelper,
 * and both wait with waitFor until a value arrives. No test logs in through the UI first, so early
 * calls go out without a token; the login test then repeats them, and the last test stops the
 * server to reach the unreachable case.
 */
package com.teltatra.air.net;

import com.teltatra.air.AppTestBase;
import com.teltatra.air.R;
import com.teltatra.air.model.AppInfoResult;
import com.teltatra.air.model.FileInfo;
import com.teltatra.air.model.LoginResult;
import com.teltatra.air.model.UserInfo;
import com.teltatra.air.model.WarningListResult;
import com.teltatra.air.user.LoginActivity;
import com.teltatra.air.utils.CacheUtil;
import com.teltatra.air.utils.FileUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** ErrorCode's lookup and text, and how HttpClientHelper reads the server's answers. */
public class ApiRulesTest extends AppTestBase {

    /** Records what a net/*Api call answers on the UI thread: its result or its ErrorCode. */
    private static class Got<T> extends SimpleResultCallback<T> {
        /**
         * Holds either the result or the ErrorCode, and null until one arrives; volatile so
         * await's polling sees the write made by the callback.
         */
        private volatile Object value;

        @Override
        public void onSuccessOnUiThread(T t) {
            value = t;
        }

        @Override
        public void onFailOnUiThread(ErrorCode errorCode) {
            value = errorCode;
        }

        Object await() {
            waitFor("answer", () -> value != null);
            return value;
        }
    }

    /** A request through the app's HttpClientHelper with a String callback (post when form is set). */
    private static Object asString(String path, java.util.Map<String, ?> form) {
        // Set from the callback and read by the waiting check, so an atomic holder is used.
        AtomicReference<Object> got = new AtomicReference<>();
        HttpClientHelper.Callback<String> callback = new HttpClientHelper.Callback<String>() {
            @Override
            public void onSuccess(String content) {
                got.set(content);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                got.set(errorCode);
            }
        };
        // A null form selects GET; any map, even an empty one, selects POST.
        if (form == null) {
            HttpClientHelper.get().get(path, callback);
        } else {
            HttpClientHelper.get().post(path, form, callback);
        }
        waitFor(path, () -> got.get() != null);
        return got.get();
    }

    @Test
    public void errorCodeLooksUpCodesAndNamesUnknownOnes() {
        // Code 513 maps to user_pwd_error, and the text is the app's own, not the server's
        // message.
        assertSame(ErrorCode.user_pwd_error, ErrorCode.valueOf(513, "server text"));
        assertEquals("用户名或密码错误", ErrorCode.valueOf(513, "server text").toString());
        assertSame(ErrorCode.SUCCESS, ErrorCode.valueOf(0, null));
        assertSame(ErrorCode.NETWORK_ERROR, ErrorCode.valueOf(400, null));
        // An unlisted code gives UNKNOWN, whose value and text carry 4242.
        ErrorCode unknown = ErrorCode.valueOf(4242, "server text");
        assertSame(ErrorCode.UNKNOWN, unknown);
        assertEquals(4242, unknown.getValue());
        assertEquals("未知错误4242", unknown.toString());
    }

    @Test
    public void stringCallbackFailsOn525WhileTypedOneTakesItsData() {
        RuntimeEnvironment.getApplication();
        Got<WarningListResult> refused = new Got<>();
        UserApi.getWarningList(refused);
        // No token is cached yet, so the warning list is refused with token_invalid.
        assertSame(ErrorCode.token_invalid, refused.await());

        Object raw = asString("/v1/mobile/user/login", Collections.singletonMap("wxOAuthCode", "wx-nobody"));
        // The same unbound login fails with need_bind_wx on a String callback but succeeds with
        // data on a LoginResult callback, and it caches no token.
        assertSame(ErrorCode.need_bind_wx, raw);
        Got<LoginResult> typed = new Got<>();
        UserApi.wechatlogin("wx-nobody", typed);
        LoginResult unbound = (LoginResult) typed.await();
        assertFalse(unbound.isWxBoundStatus());
        assertTrue(unbound.getWxBindCode() > 0);
        assertNull(CacheUtil.getToken(RuntimeEnvironment.getApplication()));

        Got<LoginResult> login = new Got<>();
        UserApi.login(PHONE, PWD, login);
        // Logging in with the test phone number yields user id 1001, after which the warning list
        // loads and includes S1.
        assertEquals(1001, ((LoginResult) login.await()).getUserInfo().getId());
        Got<WarningListResult> alarms = new Got<>();
        UserApi.getWarningList(alarms);
        WarningListResult list = (WarningListResult) alarms.await();
        assertTrue(list.getData().stream().anyMatch(w -> "S1".equals(w.getDeviceID())));
    }

    @Test
    public void appInfoKeepsItsDownloadAddress() {
        RuntimeEnvironment.getApplication();
        String apk = FileUtil.getFileUrl("apk-2", ".apk").toString();
        server.appInfo().addProperty("appUrl", apk);
        Got<AppInfoResult> info = new Got<>();
        CommonApi.getAppInfo(info);
        // The app info result keeps the download address exactly as the server sent it.
        assertEquals(apk, ((AppInfoResult) info.await()).getAppUrl());
    }

    @Test
    public void failedStatusAndUnreachableServerGiveErrorCodes() {
        RuntimeEnvironment.getApplication();
        Object missing = asString("/v1/common/file/download/none", null);
        // A 404 gives UNKNOWN with the status in its text.
        assertSame(ErrorCode.UNKNOWN, missing);
        assertEquals("未知错误404", missing.toString());
        Got<File> download = new Got<>();
        CommonApi.downloadFile(FileUtil.getFileUrl("none", ".apk"), download, null);
        // A missing download and a local file that does not exist both end in EXCEPTION.
        assertSame(ErrorCode.EXCEPTION, download.await());
        Got<String> gone = new Got<>();
        CommonApi.uploadImage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg"), null, gone);
        assertSame(ErrorCode.EXCEPTION, gone.await());
        AtomicReference<Object> upload = new AtomicReference<>();
        HttpClientHelper.Callback<FileInfo> uploaded = new HttpClientHelper.Callback<FileInfo>() {
            @Override
            public void onSuccess(FileInfo info) {
                upload.set(info);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                upload.set(errorCode.toString());
            }
        };
        // An upload to a missing path fails as UNKNOWN; the text is stored so the 404 in it can be
        // checked.
        HttpClientHelper.get().uploadFile("/v1/common/file/download/none", Collections.singletonMap("name", "x"), uploaded, null);
        waitFor("upload", () -> upload.get() != null);
        assertEquals("未知错误404", upload.get());

        // With the server down, the login screen toasts the network error and API calls fail with
        // EXCEPTION.
        server.stop();
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edtPhone, PHONE);
        type(login, R.id.edtPwd, PWD);
        click(login, R.id.login);
        waitForToast("网络错误");
        Got<UserInfo> info = new Got<>();
        UserApi.getUserInfo(info);
        assertSame(ErrorCode.EXCEPTION, info.await());
    }
}
