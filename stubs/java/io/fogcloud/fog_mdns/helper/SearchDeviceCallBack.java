// Stand-in for SearchDeviceCallBack (fogcloud mDNS helper): what a device search reports.
package io.fogcloud.fog_mdns.helper;

import org.json.JSONArray;

/**
 * Overridden by the app; onDevicesFind gets the devices found so far.
 */
public class SearchDeviceCallBack {

    public void onDevicesFind(int code, JSONArray deviceStatus) {
    }

    public void onFailure(int code, String message) {
    }
}
