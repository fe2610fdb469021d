/*
 * Stores the signed-in user's token, id, name, phone, password and region as entries in one
 * private SharedPreferences file, and reads this app's own version code and name from
 * PackageManager. Every write uses commit, so it blocks the calling thread until the value reaches
 * disk. Each getter returns a fixed default when its key is absent. cacheToken is the only writer
 * with a side effect: it also hands the token to the shared HTTP client, so later requests carry
 * it without rereading storage.
 */
package com.teltatra.air.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.teltatra.air.net.HttpClientHelper;

public class CacheUtil {
    /**
     * Name of the preferences file that every method here reads and writes; changing it leaves
     * values saved under the old name unreadable through this class.
     */
    public static final String SP_NAME = "MW";

    public static void cacheToken(Context context, String token) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // The boolean that commit returns is ignored, so a failed write goes unnoticed. The token
        // is stored first and then set on HttpClientHelper, so both hold the same value once this
        // returns.
        sp.edit().putString("token", token).commit();
        HttpClientHelper.get().setToken(token);
    }

    public static String getToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Returns null when no token was ever cached, unlike the other string getters, which fall
        // back to "".
        return sp.getString("token", null);
    }

    public static void cacheUserId(Context context, long id) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putLong("UserId", id).commit();
    }

    public static void cacheUserName(Context context, String userName) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putString("userName", userName).commit();
    }

    public static void cachePhone(Context context, String phone) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putString("phone", phone).commit();
    }

    public static void cachePwd(Context context, String pwd) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putString("pwd", pwd).commit();
    }

    public static void clearPwd(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Writes an empty string instead of removing the key, so getPwd returns "" for both a
        // cleared and a never-set password.
        sp.edit().putString("pwd", "").commit();
    }

    public static String getPwd(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString("pwd", "");
    }

    public static String getPhone(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString("phone", "");
    }

    public static String getUserName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString("userName", "");
    }

    public static long getUserID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no id was cached, so a stored id of 0 looks the same as a missing one.
        return sp.getLong("UserId", 0);
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        int versionCode = 0;
        // Looks up this app's own package; on NameNotFoundException the trace is printed and the
        // initial 0 is returned.
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本号名称
     *
     * @return 当前应用的版本号名称
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Stays "" if the package lookup fails.
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Takes the region before the context, the reverse of the argument order used by the other
     * methods here.
     */
    public static void cacheRegion(String region, Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putString("region", region).commit();
    }

    public static String getRegion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString("region", "");
    }
}
