// Stand-in for SHARE_MEDIA (Umeng share): the share platforms the app names.
package com.umeng.socialize.bean;

/**
 * Share platforms.
 */
public enum SHARE_MEDIA {
    /**
     * Only WEIXIN is defined here; the library's enum also has QQ, SINA and many other platforms.
     */
    WEIXIN
}
