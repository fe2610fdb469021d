/*
 * An Application subclass that, once per process, keeps the application context in a static field.
 * It initialises the HTTP client, thread pool and resources before any screen runs, then gets the
 * push agent and gives it MWMessageHandler. Its static fields are state shared across the whole
 * app.
 */
package com.teltatra.air;

import android.app.Application;
import android.content.Context;

import com.teltatra.air.message.MWMessageHandler;
import com.teltatra.air.net.HttpClientHelper;
import com.teltatra.air.utils.ResourceUtil;
import com.teltatra.air.utils.ThreadPool;
import com.umeng.message.PushAgent;

/**
 * The Application: sets up the HTTP client, the thread pool, resources and the push agent.
 */
public class MWApp extends Application {

    public static Context context;
    public static boolean isDebug = true;
    public static boolean logined;
    /**
     * True while UpdateService downloads the APK.
     */
    public static boolean downloadApk;
    public static PushAgent pushAgent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because the init calls below are given this context.
        context = getApplicationContext();
        HttpClientHelper.init(context);
        ThreadPool.init();
        ResourceUtil.init(context);
        pushAgent = PushAgent.getInstance(context);
        pushAgent.setMessageHandler(new MWMessageHandler());
    }
}
