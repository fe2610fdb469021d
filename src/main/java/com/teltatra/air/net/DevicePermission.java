/*
 * Access levels as nested bit sets: Browser is 1, Control 3 and Owner 7. Each level contains all
 * the bits of the level below.
 */
package com.teltatra.air.net;

public class DevicePermission {

    // 只有看的到
    public static final int Browser = 1;
    // 能看能控制
    public static final int Control = 1 << 1 | 1;
    // 拥有者
    public static final int Owner = 1 << 2 | 1 << 1 | 1;

}
