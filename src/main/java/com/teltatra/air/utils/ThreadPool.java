/*
 * Provides app-wide background execution: an executor for tasks, a Handler on the main thread, and
 * a Handler on one dedicated HandlerThread. All three are held in static state created by init.
 * init must run before submit or either getter; otherwise submit throws NullPointerException and
 * the getters return null.
 */
package com.teltatra.air.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
    private static final int MAX_RUNNING_TASK = 3;
    private static ThreadPool sIns;
    private static Handler uiHandler;
    private static Handler asyncHandler;
    /**
     * With a SynchronousQueue no task waits in a queue: each task either reuses an idle thread or
     * starts a new one, so the thread count has no practical limit. Threads beyond the three core
     * ones exit after 60 idle seconds.
     */
    private ExecutorService executorService = new ThreadPoolExecutor(MAX_RUNNING_TASK,
            Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            threadFactory("HttpEngine Dispatcher", false));

    public static void init() {
        sIns = new ThreadPool();
        HandlerThread asyncThread = new HandlerThread("render human");
        asyncThread.start();
        asyncHandler = new Handler(asyncThread.getLooper());
    }

    private ThreadPool() {
        // The main-thread Handler is stored in a static field from inside the constructor, so it
        // is set only when init builds the instance.
        uiHandler = new Handler(Looper.getMainLooper());
    }

    public static void submit(Runnable runnable) {
        sIns.executorService.submit(runnable);
    }


    private ThreadFactory threadFactory(final String name,
                                        final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread result = new Thread(runnable, name);
                // daemon is false here, so these threads keep the JVM alive while they run; every
                // thread gets the same name.
                result.setDaemon(daemon);
                return result;
            }
        };
    }

    public static Handler getUiHandler() {
        return uiHandler;
    }

    public static Handler getAsyncHandler() {
        return asyncHandler;
    }
}
