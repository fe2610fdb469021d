/*
 * Adapts Callback so results arrive through the handler from ThreadPool.getUiHandler(): both entry
 * points are final and only post a Runnable that calls the matching OnUiThread method on the
 * subclass.
 */
package com.teltatra.air.net;

import com.teltatra.air.utils.ThreadPool;

public abstract class SimpleResultCallback<T> implements Callback<T> {
    final static private String TAG = "SimpleResultCallback";
    @Override
    public final void onSuccess(final T t) {
        ThreadPool.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                onSuccessOnUiThread(t);
            }
        });
    }

    @Override
    public final void onFail(final ErrorCode errorCode) {
        ThreadPool.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                onFailOnUiThread(errorCode);
            }
        });
    }

    /**
     * Empty by default, so a failure is silently dropped unless a subclass overrides this.
     */
    public void onFailOnUiThread(ErrorCode errorCode) {
    }

    abstract public void onSuccessOnUiThread(T t);
}
