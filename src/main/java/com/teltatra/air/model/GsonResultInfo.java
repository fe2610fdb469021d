/*
 * Generic wrapper that adds a typed data payload to GsonBaseInfo; toString labels that payload
 * "result".
 */
package com.teltatra.air.model;

public class GsonResultInfo<T> extends GsonBaseInfo {
    private T data;

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "GsonResultInfo{" +
                "result=" + data +
                '}';
    }
}
