/*
 * Counts down a number for each device once a second and reports the whole map to a single
 * callback on the main thread. The first addItem starts one shared Timer, and nothing here stops
 * it. Entries keep decreasing below zero until removeItem drops them. ThreadPool.init must have
 * run, because every tick posts through its UI handler.
 */
package com.teltatra.air.utils;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class TimerUtil {

    private static ConcurrentHashMap<String, Long> rentDevicePool = new ConcurrentHashMap<>();
    private static Timer timer;
    /**
     * volatile so the timer thread sees a callback set from another thread.
     */
    private static volatile TimerCallback mTimerCallback;

    public static void setTimerCallback(TimerCallback callback) {
        mTimerCallback = callback;
    }

    public synchronized static void addItem(String deviceId, long time) {
        //启动定时器
        if (null == timer) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (rentDevicePool.size() > 0) {
                        Set<String> keySet = rentDevicePool.keySet();
                        for (String key : keySet) {
                            Long time = rentDevicePool.get(key);
                            // replace succeeds only if the value has not changed since it was
                            // read, so an addItem that resets the time at the same moment is not
                            // overwritten by this tick.
                            if (time != null) rentDevicePool.replace(key, time, time - 1);
                        }
                        if (rentDevicePool.size() >= 0 && mTimerCallback != null) {
                            ThreadPool.getUiHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The callback receives the live map, not a copy, so it also
                                    // sees changes made by later ticks.
                                    mTimerCallback.onTimer(rentDevicePool);
                                }
                            });
                        }
                    }
                }
            }, 1000, 1000);
        }

        rentDevicePool.put(deviceId, time);
    }

    public synchronized static void removeItem(String deviceId) {
        rentDevicePool.remove(deviceId);
    }

    public interface TimerCallback {
        void onTimer(ConcurrentHashMap<String, Long> devicePool);
    }
}
