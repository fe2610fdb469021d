/*
 * Adapts Callback<String> so that both outcomes reach one method, onResultOnUiThread, posted
 * through the handler from ThreadPool.getUiHandler().
 */
package com.teltatra.air.net;

import com.teltatra.air.utils.ThreadPool;

public abstract class StringResultCallback implements Callback<String> {
    final static private String TAG = "StringResultCallback";
    @Override
    public final void onSuccess(final String s) {
        ThreadPool.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                onResultOnUiThread(s);
            }
        });
    }

    @Override
    public final void onFail(final ErrorCode errorCode) {
        ThreadPool.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                // The ErrorCode is discarded and every failure delivers the same fixed string, so
                // a subclass can tell failure from success only by comparing the text.
                onResultOnUiThread("升级失败");
            }
        });
    }

    public abstract void onResultOnUiThread(String s);
}
