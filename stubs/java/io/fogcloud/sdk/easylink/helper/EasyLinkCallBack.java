// Stand-in for EasyLinkCallBack (fogcloud EasyLink SDK): how sending credentials went.
package io.fogcloud.sdk.easylink.helper;

/**
 * The outcome of an EasyLink call.
 */
public interface EasyLinkCallBack {
    void onSuccess(int code, String message);

    void onFailure(int code, String message);
}
