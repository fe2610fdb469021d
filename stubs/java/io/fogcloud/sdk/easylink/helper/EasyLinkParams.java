// Stand-in for EasyLinkParams (fogcloud EasyLink SDK): the Wi-Fi credentials to send.
package io.fogcloud.sdk.easylink.helper;

/**
 * The network a device in pairing mode is to join, with the send timing (ms).
 */
public class EasyLinkParams {
    public String ssid;
    public String password;
    public int sleeptime;
    public int runSecond;
}
