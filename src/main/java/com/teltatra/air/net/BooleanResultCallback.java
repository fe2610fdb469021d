/*
 * Adapts Callback<Boolean> so that subclasses always get results on the UI thread. Whatever thread
 * calls onSuccess or onFail, each one posts a Runnable to ThreadPool.getUiHandler(). That Runnable
 * calls onTrueOnUiThread or onFalseOnUiThread.
 */
package com.teltatra.air.net;

import com.teltatra.air.utils.ThreadPool;

/**
 * 结果在UI线程回调：true 调用 onTrueOnUiThread，false 或失败调用 onFalseOnUiThread
 */
public abstract class BooleanResultCallback implements Callback<Boolean> {

    private static final String TAG = "BooleanResultCallback";

    public abstract void onTrueOnUiThread();

    /**
     * The empty default lets a subclass ignore a false answer or a failure; it only has to
     * implement onTrueOnUiThread.
     */
    public void onFalseOnUiThread(ErrorCode result) {

    }

    @Override
    public final void onSuccess(final Boolean result) {
        ThreadPool.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                // The result is unboxed inside the posted Runnable, so a null Boolean throws
                // NullPointerException on the UI thread, not in the caller.
                if (result) {
                    onTrueOnUiThread();
                } else {
                    // A false answer arrives with ErrorCode.SUCCESS, so an override can compare
                    // against SUCCESS to tell a negative reply from a failed request.
                    onFalseOnUiThread(ErrorCode.SUCCESS);
                }
            }
        });
    }

    @Override
    public final void onFail(final ErrorCode errorCode) {
        ThreadPool.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                onFalseOnUiThread(errorCode);
            }
        });
    }

}
