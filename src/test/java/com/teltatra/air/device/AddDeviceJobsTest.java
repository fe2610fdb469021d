/*
 * Exercises adding a device from the scanner and provisioning a device onto Wi-Fi, driving real
 * screens under Robolectric against the shared test server. The @Before step fakes a connected
 * "HomeWiFi" network and a last known GPS fix at 39.99, 116.47, and later assertions expect that
 * fix as the added device's position. The @After step clears the pairing-mode system property and
 * EasyLink.sentParams, so no test sees another test's provisioning state. Tests find what a click
 * launched through started and opened, which wait for a queued launch and then consume it, so
 * launches are checked one at a time in order. Timeouts are tested by advancing the main looper's
 * clock, not by waiting in real time.
 */
package com.teltatra.air.device;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.teltatra.air.AppTestBase;
import com.teltatra.air.MainActivity;
import com.teltatra.air.PayActivity;
import com.teltatra.air.QrCodeActivity;
import com.teltatra.air.R;

import io.fogcloud.sdk.easylink.api.EasyLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 8: adding a device from the scanner, and Wi-Fi provisioning. */
public class AddDeviceJobsTest extends AppTestBase {
    /**
     * While set, this system property names the device that hears the provisioning broadcast and
     * joins, as the tests' own comments describe.
     */
    private static final String MAC = "easylink.device.mac";
    /**
     * Failure toast shown when a found device never comes online; the polling loop in the timeout
     * test stops on it.
     */
    private static final String OFFLINE = "配网失败: 设备不在线";

    @Before
    public void wifiAndLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // A WifiInfo built by the shadow needs no radio; as the connection info, its SSID is what
        // the provisioning screen prefills (asserted as HomeWiFi).
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeWiFi");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Goes through wifi(true) rather than only setting state, so the connectivity manager and
        // any registered receiver agree from the start.
        wifi(true);
        // This fix is what assertPlacedHere compares against once a device is added.
        Location here = new Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(39.99);
        here.setLongitude(116.47);
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
    }

    /** Joins or leaves the Wi-Fi network, as the platform reports it. */
    private static void wifi(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        // Detailed and coarse states are kept in step (both CONNECTED or both DISCONNECTED) for
        // TYPE_WIFI with subtype 0 and available true, so any check on either state gives the same
        // answer.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // Stores the info as the Wi-Fi network, so code that queries the connectivity manager sees
        // the same state that the broadcast below announces.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        // The broadcast lets a screen that is already open react; provisioningWaitsForWifi depends
        // on this to get the SSID refilled without reopening the screen.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        // Runs the main looper so that receivers have handled the broadcast before the caller
        // asserts.
        idle();
    }

    @After
    public void noDeviceInPairingMode() {
        // Without this, a device set to pairing mode in one test would answer provisioning in the
        // next.
        System.clearProperty(MAC);
        // Reset so the next test's assertNull checks on sentParams reflect only its own sends.
        EasyLink.sentParams = null;
    }

    @Test
    public void scanningAKnownDeviceAddsItToTheList() {
        // Camera and fine location must be granted; without them the scanner button only shows a
        // toast (see scanNeedsPermissions...).
        grant();
        DeviceFragment tab = deviceTab(logIn());
        // Waiting for the seed list of four rows first means the later count of five can only come
        // from the addition.
        waitFor("device list", () -> tab.myAdapter.getItemCount() == 4);
        click(tab.getActivity(), R.id.action_bar_right_image);
        QrCodeActivity qr = (QrCodeActivity) next(QrCodeActivity.class);
        // Calls the scan callback directly with a URL whose id parameter, N1, is the device that
        // the add screen then shows from the server's record.
        qr.onScanQRCodeSuccess("https://qr.example/d?id=N1");
        AddDeviceActivity add = (AddDeviceActivity) opened(AddDeviceActivity.class);
        assertEquals("新净化器", text(add, R.id.deviceName));
        assertEquals("N1", text(add, R.id.tvDeviceID));
        assertEquals("空气净化器", text(add, R.id.tvDeviceType));
        assertEquals("MW-A1", text(add, R.id.deviceModel));

        // A successful add closes both the add screen and the scanner beneath it, and records
        // permission 7 under key 1001 on the device.
        click(add, R.id.btnAdd);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        assertTrue(qr.isFinishing());
        assertEquals(7, server.device("N1").getAsJsonObject("perms").get("1001").getAsInt());
        assertPlacedHere("N1");
        // The new device is appended, so it is the fifth row at index 4.
        waitFor("list shows N1", () -> tab.myAdapter.getItemCount() == 5
                && tab.myAdapter.data.get(4).getDeviceID().equals("N1"));
    }

    @Test
    public void leavingBeforeALocationFixAddsNothing() {
        grant();
        android.location.LocationManager gps = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With no last known fix, the add has to wait for a location update rather than using a
        // stored one.
        shadowOf(gps).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, null);
        logIn();
        launch(QrCodeActivity.class).onScanQRCodeSuccess("https://qr.example/d?id=N1");
        // Built from the intent that was actually started, so the test holds the controller and
        // can pause, stop and destroy the screen itself.
        ActivityController<AddDeviceActivity> add =
                Robolectric.buildActivity(AddDeviceActivity.class, started(AddDeviceActivity.class)).setup();
        click(add.get(), R.id.btnAdd);
        // A registered update listener shows that the add is waiting for a fix.
        waitFor("waiting for a fix", () -> !shadowOf(gps).getLocationUpdateListeners().isEmpty());
        add.get().onBackPressed();
        add.pause().stop().destroy();
        // A fix delivered after the screen is destroyed must not complete the add: the permissions
        // record stays without key 1001.
        shadowOf(gps).simulateLocation(new Location(android.location.LocationManager.GPS_PROVIDER));
        idle();
        assertFalse(server.device("N1").getAsJsonObject("perms").has("1001"));
    }

    @Test
    public void scanNeedsPermissionsAndTheDeviceDecidesTheNextScreen() {
        MainActivity main = logIn();
        click(main, R.id.action_bar_right_image);
        // Without permissions the scanner button only toasts and never starts a screen.
        assertEquals("请在设置中打开应用权限", ShadowToast.getTextOfLatestToast());
        // Drains every queued launch; any that were started must carry no component, so no app
        // screen was opened.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
        grant();
        click(main, R.id.action_bar_right_image);
        QrCodeActivity qr = (QrCodeActivity) next(QrCodeActivity.class);
        // The right-hand action text switches the scanner to manual ID entry.
        click(qr, R.id.action_bar_right_text);
        assertEquals(View.VISIBLE, qr.findViewById(R.id.manualInput).getVisibility());
        // Confirming an empty ID is refused with a toast and starts nothing.
        click(qr, R.id.btnConfirm);
        assertEquals("请输入设备 ID", ShadowToast.getTextOfLatestToast());

        // Unknown to the server: provisioned as a factory device.
        confirm(qr, "NEW1");
        Intent config = started(ConfigDeviceActivity.class);
        assertEquals("NEW1", config.getStringExtra("deviceID"));
        assertTrue(config.getBooleanExtra("factory", false));
        // Known, offline and without owner: provisioned, then added.
        click(opened(qr, "N2"), R.id.btnAdd);
        config = started(ConfigDeviceActivity.class);
        assertEquals("N2", config.getStringExtra("deviceID"));
        assertFalse(config.getBooleanExtra("factory", false));
        // Offline with an owner: refused.
        server.setOnline("S1", false);
        click(opened(qr, "S1"), R.id.btnAdd);
        waitForToast("设备不在线，无法添加");
        // A rent device free to rent: added, then paid for.
        click(opened(qr, "R2"), R.id.btnAdd);
        assertEquals("R2", started(PayActivity.class).getStringExtra("deviceID"));
        // A rent device is recorded with permission 1 for key 1001, where the sold devices in the
        // other tests get 7.
        assertEquals(1, server.device("R2").getAsJsonObject("perms").get("1001").getAsInt());
    }

    @Test
    public void provisioningWaitsUntilTheDeviceIsOnlineThenAddsIt() {
        grant();
        DeviceFragment tab = deviceTab(logIn());
        waitFor("device list", () -> tab.myAdapter.getItemCount() == 4);
        // Opened directly with factory false, as the scanner does for a known offline device with
        // no owner.
        ConfigDeviceActivity cfg = launch(ConfigDeviceActivity.class, config("N2", false));
        assertEquals("HomeWiFi", text(cfg, R.id.edtSsid));
        // Without a password the screen toasts and sends nothing, so sentParams stays null.
        click(cfg, R.id.btnAdd);
        assertEquals("请输入 wifi 密码", ShadowToast.getTextOfLatestToast());
        assertNull(EasyLink.sentParams);

        type(cfg, R.id.edtPwd, "secret");
        click(cfg, R.id.btnAdd);
        assertEquals("HomeWiFi", EasyLink.sentParams.ssid);
        assertEquals("secret", EasyLink.sentParams.password);
        // N2 in pairing mode hears them and joins; sending stops once it is found.
        System.setProperty(MAC, "N2");
        // A pending loop_event message means the screen has switched from sending to polling the
        // server; sentParams returning to null shows sending stopped.
        waitFor("device found, polling", () -> cfg.handler.hasMessages(cfg.loop_event));
        assertNull(EasyLink.sentParams);
        server.setOnline("N2", true);
        // Advancing three seconds of looper time runs the next poll, which now finds N2 online and
        // adds it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForToast("设备配网并添加成功");
        assertTrue(cfg.isFinishing());
        // Provisioning and adding in one flow grants the same permission 7 as a plain
        // scan-and-add.
        assertEquals(7, server.device("N2").getAsJsonObject("perms").get("1001").getAsInt());
        waitFor("list shows N2", () -> tab.myAdapter.getItemCount() == 5);
        assertPlacedHere("N2");
        waitFor("list shows N2", () -> tab.myAdapter.getItemCount() == 5);
    }

    /** The device is placed at this phone's location (latitude 39.99, longitude 116.47). */
    private static void assertPlacedHere(String deviceID) {
        // The tolerance of 1e-9 allows only floating-point rounding between the phone's fix and
        // the stored coordinates.
        JsonObject pos = server.device(deviceID).getAsJsonObject("pos");
        assertEquals(39.99, pos.get("latitude").getAsDouble(), 1e-9);
        assertEquals(116.47, pos.get("longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void factoryProvisioningPutsTheDeviceOnTheNetworkAndClosesTheScanner() {
        // Set before the screen opens, so NEW1 is found as soon as sending starts.
        System.setProperty(MAC, "NEW1");
        QrCodeActivity qr = launch(QrCodeActivity.class);
        // With factory true, success shows its own toast and also closes the scanner that was
        // opened first.
        ConfigDeviceActivity cfg = configure("NEW1", true);
        waitForToast("设备配网成功");
        assertTrue(cfg.isFinishing());
        assertTrue(qr.isFinishing());
    }

    @Test
    public void provisioningWaitsForWifi() {
        // With Wi-Fi off before the screen opens, the screen toasts, leaves the SSID blank and
        // sends nothing, even though configure typed a password and pressed add.
        wifi(false);
        ConfigDeviceActivity cfg = configure("NEW1", true);
        assertEquals("请先连接 wifi", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(cfg, R.id.edtSsid));
        assertNull(EasyLink.sentParams);
        // The Wi-Fi broadcast alone refills the SSID, and a second press then sends with it.
        wifi(true);
        assertEquals("HomeWiFi", text(cfg, R.id.edtSsid));
        click(cfg, R.id.btnAdd);
        assertEquals("HomeWiFi", EasyLink.sentParams.ssid);
    }

    @Test
    public void provisioningGivesUpAfter90sWithoutTheDeviceAnd30sWithoutItOnline() {
        grant();
        logIn();
        configure("NEW2", true);
        // After 89 s of looper time there is no timeout toast; one more second brings it, so the
        // limit is exactly 90 s, after which sending has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(89));
        assertNotEquals("配网失败，超时", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("配网失败，超时", ShadowToast.getTextOfLatestToast());
        assertNull(EasyLink.sentParams);

        // Found but never online: polled every 3 s, given up after ten waits.
        server.setOnline("C2", false);
        System.setProperty(MAC, "C2");
        ConfigDeviceActivity cfg = configure("C2", false);
        int waits = 0;
        // Each round waits until a poll is pending or the offline toast has shown, then advances 3
        // s; with ten waits of 3 s, that is 30 s before the failure, so waits ends at 10. The
        // waits > 10 bound ends the loop if the toast never comes, leaving 11 for the assertion.
        while (true) {
            waitFor("poll", () -> cfg.handler.hasMessages(cfg.loop_event) || OFFLINE.equals(ShadowToast.getTextOfLatestToast()));
            if (OFFLINE.equals(ShadowToast.getTextOfLatestToast()) || waits > 10) break;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            waits++;
        }
        assertEquals(10, waits);
        cfg.finish();
    }

    private static void grant() {
        // Grants both permissions on the application shadow; tests that skip this see the scanner
        // refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static Intent config(String deviceID, boolean factory) {
        // Carries the two extras the scanner passes, which scanNeedsPermissions... asserts on the
        // started intent.
        return new Intent(RuntimeEnvironment.getApplication(), ConfigDeviceActivity.class)
                .putExtra("deviceID", deviceID).putExtra("factory", factory);
    }

    /** The provisioning screen as the app opens it, started with a Wi-Fi password. */
    private static ConfigDeviceActivity configure(String deviceID, boolean factory) {
        // When this returns, the button has been pressed with a password, so sending has begun
        // unless Wi-Fi is off.
        ConfigDeviceActivity cfg = launch(ConfigDeviceActivity.class, config(deviceID, factory));
        type(cfg, R.id.edtPwd, "secret");
        click(cfg, R.id.btnAdd);
        return cfg;
    }

    /** Types an ID in the scanner's manual mode and confirms it. */
    private static void confirm(QrCodeActivity qr, String deviceID) {
        type(qr, R.id.edtSNNumber, deviceID);
        click(qr, R.id.btnConfirm);
    }

    private static Activity opened(QrCodeActivity qr, String deviceID) {
        // Confirms the typed ID, then waits for the add screen that the server's reply opens.
        confirm(qr, deviceID);
        return opened(AddDeviceActivity.class);
    }

    private static Activity opened(Class<? extends Activity> screen) {
        // The launch follows a server reply, so this waits until one is queued, peeking without
        // consuming, and then hands it to next.
        waitFor(screen.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(screen);
    }

    private static Intent started(Class<? extends Activity> screen) {
        waitFor(screen.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Consumes the queued intent without creating the activity, so callers can inspect its
        // extras after the class check.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
