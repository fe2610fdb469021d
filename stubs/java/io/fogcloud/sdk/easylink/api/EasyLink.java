// Stand-in for EasyLink (fogcloud EasyLink SDK): the members the app calls. Sending credentials
// talks to a device over the air, so here it only records them.
package io.fogcloud.sdk.easylink.api;

import android.content.Context;
import android.net.wifi.WifiManager;

import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

/**
 * getSSID() reads the connected network from the platform's Wi-Fi service. startEasyLink keeps
 * the credentials in sentParams until stopEasyLink; the nearby device in pairing mode (see
 * io.fog.fog2sdk.MiCODevice) joins the network only while they are being sent.
 */
public class EasyLink {
    /** The credentials being sent, or null. */
    public static volatile EasyLinkParams sentParams;

    private final Context context;

    public EasyLink(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The connected network's name without the quotes the platform puts around it. */
    public String getSSID() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ssid = wifiManager.getConnectionInfo().getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public void startEasyLink(EasyLinkParams params, EasyLinkCallBack callback) {
        sentParams = params;
        callback.onSuccess(0, "EasyLink sending to " + params.ssid);
    }

    public void stopEasyLink(EasyLinkCallBack callback) {
        sentParams = null;
    }
}
