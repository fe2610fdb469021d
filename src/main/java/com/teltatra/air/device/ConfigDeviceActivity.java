/*
 * Walks the user through putting a device onto the phone's Wi-Fi network. It fills the network
 * name from the current connection, then sends the typed name and password with EasyLink while
 * also searching the local network over mDNS for a device whose MAC equals the deviceID extra. A
 * 90-second ConfigRunnable posted on the UI handler ends the attempt if nothing matches, and each
 * success or failure path removes it and dismisses the same progress HUD. A match in factory mode
 * just closes the screen; otherwise afterConfig polls the server through the Handler until the
 * device is online, then registers it with the location fixed at start.
 */
package com.teltatra.air.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltatra.air.BaseActivity;
import com.teltatra.air.MWApp;
import com.teltatra.air.R;
import com.teltatra.air.model.AddDeviceResult;
import com.teltatra.air.model.BasicDeviceResult;
import com.teltatra.air.net.DeviceApi;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.MwLog;
import com.teltatra.air.utils.ThreadPool;
import com.teltatra.air.utils.ToastUtil;

import io.fog.fog2sdk.MiCODevice;
import io.fogcloud.fog_mdns.helper.SearchDeviceCallBack;
import io.fogcloud.sdk.easylink.api.EasyLink;
import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class ConfigDeviceActivity extends BaseActivity {

    @BindView(R.id.edtSsid)
    EditText edtSsid;
    @BindView(R.id.edtPwd)
    EditText edtPwd;
    @BindView(R.id.btnAdd)
    Button btnAdd;

    EasyLink easyLink;
    /**
     * Created only when Wi-Fi was off in onCreate, so it can be null when onDestroy runs.
     */
    BroadcastReceiver broadcastReceiver;

    /**
     * Holds the timeout task of the latest attempt so callbacks can remove it from the UI handler;
     * its loading field is the HUD that the attempt's callbacks dismiss.
     */
    ConfigRunnable configRunnable;
    /**
     * Timeout in milliseconds for one attempt; it is the same number as the runSecond value set in
     * onViewClicked.
     */
    private final int CONFIG_TIME = 90000;

    MiCODevice miCODevice;
    LocationManager locationManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        unbinder = ButterKnife.bind(this);

        setTitle("配置设备");
        setRightVisible(View.GONE);
        // Checked once here; the button handler checks again, so connecting later still lets an
        // attempt start.
        boolean isWifi = isWifiConnect();
        // Made with or without Wi-Fi, so the receiver can fill the SSID once Wi-Fi connects and add
        // can proceed.
        easyLink = new EasyLink(mThis);
        miCODevice = new MiCODevice(this);
        if (!isWifi) {
            ToastUtil.show(mThis, "请先连接 wifi");
            listenWifiChange();
        } else {
            String ssid = easyLink.getSSID();
            edtSsid.setText(ssid);
        }

        // Location is requested at screen start; lat and lng stay 0.0 until the first fix, and
        // afterConfig sends whatever they hold at that moment.
        locationManager = new LocationManager();
        locationManager.setCallback(new LocationManager.OnLocatedCallback() {
            @Override
            public void onLocated(double longitude, double latitude) {
                MwLog.d(TAG, longitude + ", " + latitude);
                lng = longitude;
                lat = latitude;
                // One fix is enough, so updates stop after the first location (or in onDestroy).
                locationManager.stop();
            }
        });
        locationManager.start();

        // If the deviceID extra is missing, mDeviceID is null, no search result can match it, and
        // the attempt can only end by timeout or failure. factory defaults to false, which selects
        // the server registration path after a match.
        mDeviceID = getIntent().getStringExtra("deviceID");
        factory = getIntent().getBooleanExtra("factory",false);
    }

    private void listenWifiChange() {
        IntentFilter intentFilter = new IntentFilter();
        // Refreshes the SSID field each time Wi-Fi reaches CONNECTED; easyLink is made before it is
        // registered, and it is unregistered in onDestroy.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null && action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    if (edtSsid != null && easyLink != null) {
                        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        if (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED)
                            edtSsid.setText(easyLink.getSSID());
                    }
                }
            }
        };
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    boolean factory;
    String mDeviceID;
    KProgressHUD mLoading;
    /**
     * Message tag for poll retries, so removeMessages can cancel pending polls without touching
     * other messages.
     */
    int loop_event = 10010;
    double lat, lng;
    @OnClick(R.id.btnAdd)
    public void onViewClicked() {
        boolean isWifi = isWifiConnect();
        // Checks run in the order Wi-Fi, password, SSID on trimmed text, and the first failure
        // shows a toast and returns before anything starts, so an empty password is rejected.
        if (!isWifi) {
            ToastUtil.show(mThis, "请先连接 wifi");
            return;
        } else if (TextUtils.isEmpty(edtPwd.getText().toString().trim())) {
            ToastUtil.show(mThis, "请输入 wifi 密码");
            return;
        } else if (TextUtils.isEmpty(edtSsid.getText().toString().trim())) {
            ToastUtil.show(mThis, "请输入 wifi 名称");
            return;
        }

        // Parameters take the trimmed field text, the same text that was validated above.
        EasyLinkParams elp = new EasyLinkParams();
        elp.ssid = edtSsid.getText().toString().trim();
        elp.password = edtPwd.getText().toString().trim();
        elp.sleeptime = 50;
        elp.runSecond = 1000 * 90;

        KProgressHUD loading = LoadingUtil.showLoading(mThis);
        configRunnable = new ConfigRunnable(loading);
        // The timeout is armed before sending starts, so it covers the whole attempt; each ending
        // path below removes this same runnable.
        ThreadPool.getUiHandler().postDelayed(configRunnable, CONFIG_TIME);

        easyLink.startEasyLink(elp, new EasyLinkCallBack() {
            @Override
            public void onSuccess(int code, String message) {
                MwLog.d(TAG, message);
            }

            @Override
            public void onFailure(int code, String message) {
                MwLog.d(TAG, message);
                // Failure is handled on the UI thread, where the timeout runnable is queued, and
                // it stops the search as well as hiding the HUD.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ThreadPool.getUiHandler().removeCallbacks(configRunnable);
                        miCODevice.stopSearchDevices(null);
                        loading.dismiss();
                    }
                });
            }
        });

        // mDNS service type the search looks for; results come back as a JSON array whose entries
        // carry a MAC field.
        String serviceName = "_easylink._tcp.local.";
        miCODevice.startSearchDevices(serviceName, new SearchDeviceCallBack() {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                MwLog.e(TAG, message + ", " + code);
                ToastUtil.show(mThis, "配网失败" + message + " " + code);
                configRunnable.loading.dismiss();
                ThreadPool.getUiHandler().removeCallbacks(configRunnable);
            }

            @Override
            public void onDevicesFind(int code, JSONArray deviceStatus) {
                super.onDevicesFind(code, deviceStatus);
                // Results that arrive after the screen began finishing, and empty lists, are
                // ignored while the search goes on.
                if (mThis.isFinishing() || deviceStatus.length() <= 0)
                    return;
                try {
                    for (int index = 0; index < deviceStatus.length(); index++) {
                        String mac = deviceStatus.getJSONObject(index).getString("MAC");
                        MwLog.d(TAG, "config mac = " + mac);

                        // Exact, case-sensitive string comparison with the deviceID extra, so the
                        // same address written in other letter case does not match.
                        if (mac.equals(mDeviceID)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The timeout is cancelled here, so in the non-factory path
                                    // only the retry counter in afterConfig bounds how long
                                    // polling lasts. The device is found, so sending and the search
                                    // stop and a later result cannot match it again.
                                    ThreadPool.getUiHandler().removeCallbacks(configRunnable);
                                    easyLink.stopEasyLink(null);
                                    miCODevice.stopSearchDevices(null);


                                    // In factory mode no server step follows: finding the device
                                    // counts as success, and the screen closes after posting an
                                    // event for other screens to finish.
                                    if (factory){
                                        ToastUtil.show(mThis, "设备配网成功");
                                        EventBus.getDefault().post(new EventUtil.FinishActivityEvent());
                                        configRunnable.loading.dismiss();
                                        finish();
                                    }else {
                                        // The HUD is kept in a field because the network callbacks
                                        // in afterConfig dismiss it; it stays on screen while
                                        // polling runs.
                                        mLoading = loading;
                                        afterConfig(0);
                                    }
                                }
                            });

                            // Only the first matching entry is handled; the search stops after it.
                            break;
                        }
                    }

                } catch (Exception e) {
                    // Any exception while reading the results, such as an entry without a MAC,
                    // ends the attempt on the UI thread with a toast and the HUD dismissed.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ThreadPool.getUiHandler().removeCallbacks(configRunnable);
                            ToastUtil.show(mThis, "设备配网异常失败");
                            loading.dismiss();
                        }
                    });
                }


            }
        });

    }

    // Polls every 3 seconds until the device reports online, then binds it to the account
    private void afterConfig(int retryCount) {
        // Each call asks the server once; the online flag decides between registering the device
        // and scheduling the next poll.
        DeviceApi.getDeviceBasicInfo(mDeviceID, new SimpleResultCallback<BasicDeviceResult.BasicDeviceInfo>() {
            @Override
            public void onSuccessOnUiThread(BasicDeviceResult.BasicDeviceInfo response) {
                if (mThis.isFinishing())
                    return;
                if (response.online)
                    DeviceApi.addDevice(mDeviceID, edtSsid.getText().toString(), lat, lng, new SimpleResultCallback<AddDeviceResult>() {
                        @Override
                        public void onSuccessOnUiThread(AddDeviceResult response) {
                            if (mThis.isFinishing())
                                return;
                            ToastUtil.show(mThis, "设备配网并添加成功");
                            EventBus.getDefault().post(new EventUtil.AddDeviceEvent());
                            EventBus.getDefault().post(new EventUtil.FinishActivityEvent());
                            finish();
                            mLoading.dismiss();
                        }

                        @Override
                        public void onFailOnUiThread(ErrorCode errorCode) {
                            if (mThis.isFinishing())
                                return;

                            // Clears any loop_event message so that no further poll runs after the
                            // failure.
                            handler.removeMessages(loop_event);
                            ToastUtil.show(mThis, "配网失败" + errorCode);
                            mLoading.dismiss();

                        }
                    });
                else {
                    // arg1 raises the count by 3 per retry, so calls run with 0, 3, 6 … 30. That
                    // gives ten retries 3000 ms apart, about 30 seconds of waiting, and the call
                    // made with 30 gives up.
                    if (retryCount < 30) {
                        Message message = Message.obtain();
                        message.what = loop_event;
                        message.arg1 = retryCount + 3;
                        handler.sendMessageDelayed(message, 3000);

                    } else {
                        ToastUtil.show(mThis, "配网失败: 设备不在线");
                        handler.removeMessages(loop_event);
                        mLoading.dismiss();
                    }

                }
            }

            @Override
            public void onFailOnUiThread(ErrorCode errorCode) {
                // A failed status request ends polling at once, with no retry.
                ToastUtil.show(mThis, "配网失败" + errorCode);
                mLoading.dismiss();
            }
        });
    }

    /**
     * Created during field initialisation on the main thread, so messages are handled there;
     * returning true marks each message as handled.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A poll that comes due after the screen started finishing is dropped, which ends the
            // loop.
            if (mThis.isFinishing())
                return true;
            if (msg.what == loop_event) {
                int retryCount = msg.arg1;
                afterConfig(retryCount);
            }

            return true;
        }
    });

    /**
     * Reports whether the phone is connected to a Wi-Fi network.
     */
    public boolean isWifiConnect() {
        // Uses the application context and treats a missing Wi-Fi NetworkInfo as not connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) MWApp.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo != null && wifiInfo.isConnected();
    }

    class ConfigRunnable implements Runnable {

        public KProgressHUD loading;

        ConfigRunnable(KProgressHUD loading) {
            this.loading = loading;
        }

        @Override
        public void run() {

            // A timeout that fires after the screen began finishing does nothing, since onDestroy
            // does not remove this runnable.
            if (mThis.isFinishing())
                return;

            MwLog.e(TAG, "config fail timeout");
            ToastUtil.show(mThis, "配网失败，超时");
            easyLink.stopEasyLink(null);
            miCODevice.stopSearchDevices(null);
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);

        // Stops any attempt still running; removing loop_event messages ends the afterConfig
        // polling.
        easyLink.stopEasyLink(null);
        miCODevice.stopSearchDevices(null);
        locationManager.stop();
        handler.removeMessages(loop_event);
    }


}
