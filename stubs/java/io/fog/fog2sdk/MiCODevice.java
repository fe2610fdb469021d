// Stand-in for MiCODevice (fogcloud fog2 SDK): the mDNS device search the app calls. The network
// and its devices are not here: the one nearby device is named by a setting.
package io.fog.fog2sdk;

import android.content.Context;

import io.fogcloud.fog_mdns.helper.SearchDeviceCallBack;
import io.fogcloud.sdk.easylink.api.EasyLink;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;

/**
 * The device in pairing mode nearby has the MAC in the system property easylink.device.mac
 * (none without it); it appears on the network once EasyLink is sending it credentials. The
 * search runs on a background thread and reports the found devices, a JSON array of objects
 * with "MAC", first at once and then each time they change, until stopSearchDevices.
 */
public class MiCODevice {
    private static final String MAC_PROPERTY = "easylink.device.mac";

    private volatile Thread search;

    public MiCODevice(Context context) {
    }

    public void startSearchDevices(String serviceName, final SearchDeviceCallBack callback) {
        Thread thread = new Thread("mdns " + serviceName) {
            @Override
            public void run() {
                String last = null;
                while (search == this) {
                    JSONArray devices = devicesOnNetwork();
                    if (!devices.toString().equals(last)) {
                        last = devices.toString();
                        callback.onDevicesFind(0, devices);
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        thread.setDaemon(true);
        search = thread;
        thread.start();
    }

    public void stopSearchDevices(SearchDeviceCallBack callback) {
        search = null;
    }

    private static JSONArray devicesOnNetwork() {
        JSONArray devices = new JSONArray();
        String mac = System.getProperty(MAC_PROPERTY);
        if (mac != null && EasyLink.sentParams != null) {
            devices.put(new JSONObject(Collections.singletonMap("MAC", mac)));
        }
        return devices;
    }
}
