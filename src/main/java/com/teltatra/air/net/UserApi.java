/*
 * Wraps the account endpoints: password, WeChat and bind-code login, logout, verification codes,
 * registration and password changes, profile and payment queries, alarm settings and profile
 * edits. Each call builds a parameter map or query string, hands it to HttpClientHelper, and
 * forwards the result or ErrorCode to the caller's callback. The three login variants share one
 * path. They differ in which credentials they send and in what they write into CacheUtil against
 * MWApp.context. Boolean-style calls report true without reading the response body.
 */
package com.teltatra.air.net;

import com.google.gson.Gson;
import com.teltatra.air.MWApp;
import com.teltatra.air.model.GsonBaseInfo;
import com.teltatra.air.model.LoginResult;
import com.teltatra.air.model.PaymentResult;
import com.teltatra.air.model.UserInfo;
import com.teltatra.air.model.WarningListResult;
import com.teltatra.air.utils.CacheUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserApi {

    /**
     * Sends phone and password with withUserInfo set, so the result is expected to carry user
     * info. Every login variant here uses the same loginType.
     */
    public static void login(final String userPhone, final String userPwd, final SimpleResultCallback<LoginResult> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userPhone", userPhone);
        param.put("userPwd", userPwd);
        param.put("withUserInfo", true);
        param.put("loginType", 3);

        HttpClientHelper.get().post("/v1/mobile/user/login", param, new HttpClientHelper.Callback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The cache writes are issued before the callback is invoked. getUserInfo() is
                // read twice without a null check, so this relies on the response including the
                // user info requested above.
                CacheUtil.cacheToken(MWApp.context, loginResult.getToken());
                CacheUtil.cachePhone(MWApp.context, userPhone);
                CacheUtil.cachePwd(MWApp.context, userPwd);
                CacheUtil.cacheUserId(MWApp.context, loginResult.getUserInfo().getId());
                CacheUtil.cacheUserName(MWApp.context, loginResult.getUserInfo().getName());
                callback.onSuccess(loginResult);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    public static void wechatlogin(String code, final SimpleResultCallback<LoginResult> callback) {
        HashMap<String, Object> param = new HashMap<>();
        // Sends the WeChat OAuth code in place of phone and password, on the same login path.
        param.put("wxOAuthCode", code);
        param.put("withUserInfo", true);
        param.put("loginType", 3);

        HttpClientHelper.get().post("/v1/mobile/user/login", param, new HttpClientHelper.Callback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Here the callback comes first and runs whether or not the account is bound.
                // Phone and password are never cached on this path, since none were sent.
                callback.onSuccess(loginResult);

                // An unbound result writes nothing, so whatever token, user id and name were
                // cached before remain.
                if (loginResult.isWxBoundStatus()) {
                    CacheUtil.cacheUserId(MWApp.context, loginResult.getUserInfo().getId());
                    CacheUtil.cacheToken(MWApp.context, loginResult.getToken());
                    CacheUtil.cacheUserName(MWApp.context, loginResult.getUserInfo().getName());
                }
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    /**
     * Combines phone, password and a WeChat bind code in one login request. On success it caches
     * exactly what login caches, including the password.
     */
    public static void bindUser(final String userPhone, final String userPwd, String wxBindCode, final SimpleResultCallback<LoginResult> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userPhone", userPhone);
        param.put("userPwd", userPwd);
        param.put("wxBindCode", wxBindCode);
        param.put("withUserInfo", true);
        param.put("loginType", 3);

        HttpClientHelper.get().post("/v1/mobile/user/login", param, new HttpClientHelper.Callback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                CacheUtil.cacheToken(MWApp.context, loginResult.getToken());
                CacheUtil.cachePhone(MWApp.context, userPhone);
                CacheUtil.cachePwd(MWApp.context, userPwd);
                CacheUtil.cacheUserId(MWApp.context, loginResult.getUserInfo().getId());
                CacheUtil.cacheUserName(MWApp.context, loginResult.getUserInfo().getName());
                callback.onSuccess(loginResult);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    public static void logout(final BooleanResultCallback callback) {
        // Posts with a null parameter map. Unlike the other calls, it tolerates a null callback,
        // so a caller may log out without waiting for the result.
        HttpClientHelper.get().post("/v1/mobile/user/logout", null, new HttpClientHelper.Callback<GsonBaseInfo>() {
            @Override
            public void onSuccess(GsonBaseInfo baseInfo) {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                if (callback != null) {
                    callback.onFail(errorCode);
                }
            }
        });
    }

    /**
     * purpose is passed through unchanged; nothing here checks its range.
     */
    public static void sendCaptcha(String phone, int purpose, final BooleanResultCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        param.put("purpose", purpose);
        HttpClientHelper.get().post("/v1/common/verifiedCode/send", param, new HttpClientHelper.Callback<GsonBaseInfo>() {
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
     * The helper is asked for a LoginResult directly, so parsing happens in HttpClientHelper
     * rather than here, and nothing is cached from the result.
     */
    public static void verifyCaptcha(String phone, String verifiedCode, final SimpleResultCallback<LoginResult> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        param.put("verifiedCode", verifiedCode);
        HttpClientHelper.get().post("/v1/common/verifiedCode/verify", param, new HttpClientHelper.Callback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                callback.onSuccess(loginResult);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    /**
     * The verification code travels with phone and password; success is reported as true and the
     * body is ignored.
     */
    public static void register(String phone, String userPwd, String verifiedCode, final BooleanResultCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        param.put("userPwd", userPwd);
        param.put("verifiedCode", verifiedCode);
        HttpClientHelper.get().post("/v1/mobile/user/register", param, new HttpClientHelper.Callback<GsonBaseInfo>() {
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
     * Sends the same three fields as register, to the reset path.
     */
    public static void resetPwd(String phone, String userPwd, String verifiedCode, final BooleanResultCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        param.put("userPwd", userPwd);
        param.put("verifiedCode", verifiedCode);
        HttpClientHelper.get().post("/v1/mobile/user/resetPassword", param, new HttpClientHelper.Callback<GsonBaseInfo>() {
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
     * Sends both the old and the new password plus a verification code. The password cached by
     * login is not updated on success.
     */
    public static void changePwd(String phone, String newPwd, String oldPwd, String verifiedCode, final BooleanResultCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        param.put("newPwd", newPwd);
        param.put("oldPwd", oldPwd);
        param.put("verifiedCode", verifiedCode);
        HttpClientHelper.get().post("/v1/mobile/user/changePassword", param, new HttpClientHelper.Callback<GsonBaseInfo>() {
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

    public static void getUserInfo(final SimpleResultCallback<UserInfo> callback) {
        // The path carries no user identifier, so nothing passed here chooses which account's info
        // comes back.
        HttpClientHelper.get().get("/v1/mobile/user/queryUserInfo", new HttpClientHelper.Callback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfoResult) {
                callback.onSuccess(userInfoResult);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    public static void getPaymentHistory(int limit, int offset, final SimpleResultCallback<PaymentResult> callback) {
        // limit and offset go straight into the query string; for example, limit=20 and offset=40
        // request "?limit=20&offset=40".
        HttpClientHelper.get().get("/v1/mobile/user/queryPaymentHistory?limit=" + limit + "&offset=" + offset,
                new HttpClientHelper.Callback<PaymentResult>() {
                    @Override
                    public void onSuccess(PaymentResult paymentResult) {
                        callback.onSuccess(paymentResult);
                    }

                    @Override
                    public void onFail(ErrorCode errorCode) {
                        callback.onFail(errorCode);
                    }
                });
    }

    public static void getWarningList(final SimpleResultCallback<WarningListResult> callback) {
        // As in the statistics calls, the body comes back as a String and is parsed here into
        // WarningListResult with Gson.
        HttpClientHelper.get().get("/v1/mobile/user/queryAlarmSettings",
                new HttpClientHelper.Callback<String>() {
                    @Override
                    public void onSuccess(String content) {
                        Gson gson = new Gson();
                        WarningListResult result = gson.fromJson(content, WarningListResult.class);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(ErrorCode errorCode) {
                        callback.onFail(errorCode);
                    }
                });
    }

    public static void setDeviceAlarm(String deviceID, boolean alarmEnable, final BooleanResultCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("deviceID", deviceID);
        param.put("alarmEnable", alarmEnable);

        // The single setting is wrapped in a one-element list, so Gson serializes a JSON array
        // such as [{"deviceID":"d1","alarmEnable":true}], with key order following HashMap
        // iteration.
        List<Object> list = new ArrayList<>();
        list.add(param);
        String json = new Gson().toJson(list);
        // postJson is given the prepared JSON string as the body, whereas the other calls give
        // post the map itself.
        HttpClientHelper.get().postJson("/v1/mobile/user/setAlarmSettings", json, new HttpClientHelper.Callback<GsonBaseInfo>() {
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
     * The fields are boxed so that null can mark a field that changeUserInfo leaves out of the
     * request.
     */
    public static class UserType{
        public String nickName;
        public String addrDetail;
        public Long addrCode;
        public String portraitID;
    }

    /**
     * Sends only the two address fields to the same edit path that changeUserInfo uses. addrCode
     * is a primitive here, so it is always sent.
     */
    public static void changeAddress(String addrDetail, long addrCode, final BooleanResultCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("addrDetail", addrDetail);
        param.put("addrCode", addrCode);


        HttpClientHelper.get().post("/v1/mobile/user/editUserInfo", param, new HttpClientHelper.Callback<GsonBaseInfo>() {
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

    public static void changeUserInfo(UserType userType, final BooleanResultCallback callback) {
        HashMap<String, Object> param = new HashMap<>();

        // Each field is added only when set. For example, a UserType with just nickName produces a
        // one-entry map, and if every field is null the request carries an empty map.
        if(userType.nickName != null) {
            param.put("nickName", userType.nickName);
        }

        if(userType.addrDetail != null){
            param.put("addrDetail", userType.addrDetail);
        }

        if(userType.portraitID != null){
            param.put("portraitID", userType.portraitID);
        }

        if(userType.addrCode != null){
            param.put("addrCode", userType.addrCode);
        }


        HttpClientHelper.get().post("/v1/mobile/user/editUserInfo", param, new HttpClientHelper.Callback<GsonBaseInfo>() {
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
