/*
 * Generic listener with two outcomes: onSuccess gets a value, onFail gets an ErrorCode.
 */
package com.teltatra.air.net;

public interface Callback<T> {

    void onSuccess(T result);

    void onFail(final ErrorCode errorCode);

}
