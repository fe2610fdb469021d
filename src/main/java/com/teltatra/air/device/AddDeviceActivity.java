/*
 * Shows a device held in the static basicDeviceInfo and registers it through DeviceApi.addDevice
 * when add is tapped. The tap re-fetches the device's basic info, then picks one of four paths.
 * Rental devices must be online; they are added with a location fix and may then open PayActivity.
 * Unowned online devices are added with a location fix. Unowned offline devices go to
 * ConfigDeviceActivity. Owned online devices are added with zero coordinates. The static must be
 * set before launch; it is saved into the instance state, restored on recreation and cleared in
 * onDestroy. EventBus carries finish and device-added events between screens.
 */
package com.teltatra.air.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltatra.air.BaseActivity;
import com.teltatra.air.PayActivity;
import com.teltatra.air.R;
import com.teltatra.air.model.AddDeviceResult;
import com.teltatra.air.model.BasicDeviceResult;
import com.teltatra.air.net.DeviceApi;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.ImageUtil;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.MwLog;
import com.teltatra.air.utils.ToastUtil;

import io.fogcloud.sdk.easylink.api.EasyLink;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddDeviceActivity extends BaseActivity {


    /**
     * Must be set before this activity starts, because onCreate reads it directly. The save and
     * restore steps carry it across recreation, and onDestroy clears it.
     */
    public static BasicDeviceResult.BasicDeviceInfo basicDeviceInfo;

    @BindView(R.id.deviceName)
    TextView tvDeviceName;
    @BindView(R.id.deviceModel)
    TextView tvDeviceModel;
    @BindView(R.id.btnAdd)
    Button btnAdd;
    @BindView(R.id.ivDevicePic)
    ImageView ivDevicePic;
    @BindView(R.id.tvDeviceID)
    TextView tvDeviceID;

    @BindView(R.id.tvDeviceType)
    TextView tvDeviceType;

    /** The location request in progress, stopped in onDestroy if no fix has come by then. */
    LocationManager mLocationManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // During recreation the old instance's onDestroy has already nulled the static, or the
        // process was lost, so the saved copy replaces it.
        if (savedInstanceState != null) {
            basicDeviceInfo = (BasicDeviceResult.BasicDeviceInfo) savedInstanceState.getSerializable("basicDeviceInfo");
        }

        setContentView(R.layout.activity_add_device);
        unbinder = ButterKnife.bind(this);

        setTitle("添加设备");
        setRightVisible(View.GONE);

        // The card is filled from the cached info, while the add path works from freshly fetched
        // info.
        tvDeviceName.setText(basicDeviceInfo.deviceName);
        tvDeviceID.setText(basicDeviceInfo.deviceID);
        tvDeviceType.setText(basicDeviceInfo.prodInfo.name);
        tvDeviceModel.setText(basicDeviceInfo.modelInfo.name);
        ImageUtil.displayImage(mThis, basicDeviceInfo.modelInfo.imageID, ivDevicePic, R.drawable.img_add_device);

        // Registered so that any FinishActivityEvent closes this screen, including one it posts
        // itself; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.btnAdd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnAdd:
                // One HUD covers the lookup. Every branch below dismisses it, except the online
                // rental path, which dismisses it only after addDevice answers.
                final KProgressHUD loading = LoadingUtil.showLoading(this);

                // The info is fetched again so the online and owner checks below use the server's
                // current state.
                DeviceApi.getDeviceBasicInfo(basicDeviceInfo.deviceID, new SimpleResultCallback<BasicDeviceResult.BasicDeviceInfo>() {
                    @Override
                    public void onSuccessOnUiThread(BasicDeviceResult.BasicDeviceInfo data) {

                        if (data.modelInfo.isRentDevice()) {
                            if (!data.online) {
                                ToastUtil.show(mThis, "设备不在线，无法添加");
                                loading.dismiss();
                                return;
                            }
                            EasyLink easyLink = new EasyLink(mThis);
                            // The SSID is read now, before the location wait, and is sent with the
                            // add request.
                            final String ssid = easyLink.getSSID();
                            // Also stored in mLocationManager so onDestroy can stop it if no fix
                            // has come.
                            final LocationManager locationManager = mLocationManager = new LocationManager();
                            locationManager.setCallback(new LocationManager.OnLocatedCallback() {
                                @Override
                                public void onLocated(double longitude, double latitude) {
                                    MwLog.d(TAG, longitude + ", " + latitude);

                                    locationManager.stop();

                                    // The location callback gives longitude first, but addDevice
                                    // takes latitude first.
                                    DeviceApi.addDevice(data.deviceID, ssid, latitude, longitude, new SimpleResultCallback<AddDeviceResult>() {
                                        @Override
                                        public void onSuccessOnUiThread(AddDeviceResult addDeviceResult) {

                                            AddDeviceResult.RentDevInfo rentDevInfo = addDeviceResult.getRentDevInfo();
                                            // The pay screen opens only when the server returns
                                            // rental info whose current rental is idle or
                                            // rentable. A null anywhere along that chain falls to
                                            // the plain success path. Only the pay path skips
                                            // FinishActivityEvent, so the screens behind it stay
                                            // open under PayActivity.
                                            if (rentDevInfo != null
                                                    && rentDevInfo.currentRentInfo != null
                                                    && (rentDevInfo.currentRentInfo.isRentIdle() || rentDevInfo.currentRentInfo.canRent())) {
                                                EventBus.getDefault().post(new EventUtil.AddDeviceEvent());
                                                Intent intent = new Intent(mThis, PayActivity.class);
                                                intent.putExtra("deviceID", data.deviceID);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                ToastUtil.show(mThis, "添加成功");

                                                EventBus.getDefault().post(new EventUtil.FinishActivityEvent());
                                                EventBus.getDefault().post(new EventUtil.AddDeviceEvent());
                                                finish();
                                            }

                                            // Dismissed after finish(), which only schedules the
                                            // close, so the HUD is still attached at this point.
                                            loading.dismiss();
                                        }

                                        @Override
                                        public void onFailOnUiThread(ErrorCode error) {
                                            ToastUtil.show(mThis, "添加失败" + error);
                                            loading.dismiss();
                                        }
                                    });
                                }
                            });
                            locationManager.start();
                        } else {

                            //不存在所有者
                            if (!data.deviceOwnerExist) {
                                if (data.online) {
                                    //设备在线
                                    LocationManager locationManager = mLocationManager = new LocationManager();
                                    locationManager.setCallback(new LocationManager.OnLocatedCallback() {
                                        @Override
                                        public void onLocated(double longitude, double latitude) {
                                            MwLog.d(TAG, longitude + ", " + latitude);
                                            locationManager.stop();

                                            addDevice(latitude, longitude);

                                        }
                                    });
                                    locationManager.start();
                                } else {
                                    //设备不在线 跳转到配置设备页面
                                    Intent intent = new Intent(mThis, ConfigDeviceActivity.class);
                                    intent.putExtra("deviceID", data.deviceID);
                                    startActivity(intent);
                                }
                            } else {
                                if (data.online) {
                                    // Owned and online: added at once with 0, 0 as the coordinates
                                    // and no location request.
                                    addDevice(0, 0);
                                } else {
                                    ToastUtil.show(mThis, "设备不在线，无法添加");
                                }
                            }

                            // Dismissed as soon as the chosen branch has started its work; the
                            // location wait and addDevice run without this HUD.
                            loading.dismiss();
                        }
                    }

                    @Override
                    public void onFailOnUiThread(ErrorCode error) {
                        // A failed lookup only hides the HUD and shows no message.
                        loading.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Adds the device using the statically held id and the current Wi-Fi SSID. Latitude comes
     * first, and on success every FinishActivityEvent listener closes.
     */
    private void addDevice(double latitude, double longitude) {
        final KProgressHUD loading = LoadingUtil.showLoading(mThis);

        EasyLink easyLink = new EasyLink(mThis);
        final String ssid = easyLink.getSSID();
        DeviceApi.addDevice(basicDeviceInfo.deviceID, ssid, latitude, longitude, new SimpleResultCallback<AddDeviceResult>() {
            @Override
            public void onSuccessOnUiThread(AddDeviceResult data) {
                ToastUtil.show(mThis, "添加成功");

                // Every subscribed screen closes, this one included through onMessageEvent; the
                // finish() below also closes it directly.
                EventBus.getDefault().post(new EventUtil.FinishActivityEvent());
                EventBus.getDefault().post(new EventUtil.AddDeviceEvent());
                loading.dismiss();

                finish();
            }

            @Override
            public void onFailOnUiThread(ErrorCode error) {
                ToastUtil.show(mThis, "添加失败" + error);
                loading.dismiss();
            }
        });
    }

    /**
     * Runs on the main thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUtil.FinishActivityEvent event) {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the static info into the bundle so onCreate can restore it after recreation.
        outState.putSerializable("basicDeviceInfo", basicDeviceInfo);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // A fix arriving after this would add the device for a screen that is gone.
        if (mLocationManager != null)
            mLocationManager.stop();
        // Cleared so the static does not keep the last device once the screen is gone; the next
        // launch must set it again.
        basicDeviceInfo = null;
    }
}
