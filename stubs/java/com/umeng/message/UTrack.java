// Stand-in for UTrack (Umeng push): holds the callback type of alias calls.
package com.umeng.message;

/**
 * Alias calls answer through ICallBack.
 */
public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
