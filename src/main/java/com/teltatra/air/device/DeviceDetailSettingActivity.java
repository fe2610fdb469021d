/*
 * Settings screen for a single device. It reads the device id, permission level, online flag,
 * detector flag and product id from the launching intent. It loads the device detail to fill the
 * labels and the baby-lock and light-panel switches. Taps are routed either to other screens or to
 * device API calls, and each route is gated by permission and online state. Between onCreate and
 * onDestroy it stays registered on the default EventBus, so rename and address events refresh the
 * labels.
 */
package com.teltatra.air.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.kyleduo.switchbutton.SwitchButton;
import com.teltatra.air.BaseActivity;
import com.teltatra.air.R;
import com.teltatra.air.model.DeviceDetailResult;
import com.teltatra.air.model.StrainerStatusResult;
import com.teltatra.air.net.BooleanResultCallback;
import com.teltatra.air.net.DeviceApi;
import com.teltatra.air.net.DevicePermission;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.utils.CacheUtil;
import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.StringUtil;
import com.teltatra.air.utils.ToastUtil;
import com.teltatra.air.utils.WeChatUtil;
import com.teltatra.air.widget.PromptPopupDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceDetailSettingActivity extends BaseActivity {

    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;
    @BindView(R.id.tvDeviceAddr)
    TextView tvDeviceAddr;
    @BindView(R.id.tvMacImei)
    TextView tvMacImei;
    @BindView(R.id.tvDeviceProdName)
    TextView tvDeviceProdName;
    @BindView(R.id.tvDeviceModelName)
    TextView tvDeviceModelName;
    @BindView(R.id.rlBindDevice)
    RelativeLayout rlBindDevice;
    /**
     * Taken from the "deviceID" extra and passed to every API call and every child screen.
     */
    String deviceID;
    /**
     * Stays null until the detail request succeeds.
     */
    DeviceDetailResult deviceDetailResult;
    @BindView(R.id.rlDeviceName)
    RelativeLayout rlDeviceName;
    @BindView(R.id.rlDeviceAddr)
    RelativeLayout rlDeviceAddr;
    @BindView(R.id.rlDeviceFwMngmnt)
    RelativeLayout rlDeviceFwMngmnt;
    @BindView(R.id.btnResetStrainer)
    Button btnResetStrainer;
    @BindView(R.id.llRemoveDevice)
    RelativeLayout llRemoveDevice;
    @BindView(R.id.rlConfigNet)
    RelativeLayout rlConfigNet;
    @BindView(R.id.rlShareDevice)
    RelativeLayout rlShareDevice;
    /**
     * Set only in the detail success callback. Before that, or after a failed load, the address
     * screen receives null.
     */
    DeviceDetailResult.DevicePos devicePos;
    @BindView(R.id.rlBabyLock)
    RelativeLayout rlBabyLock;
    @BindView(R.id.sbBabyLock)
    SwitchButton sbBabyLock;
    @BindView(R.id.rlLightPanel)
    RelativeLayout rlLightPanel;
    @BindView(R.id.sbLightPanel)
    SwitchButton sbLightPanel;
    /**
     * Compared with DevicePermission constants. It is 0 when the extra is absent.
     */
    int permission;
    /**
     * Defaults to false, so an intent without the extra blocks switch commands and strainer reset.
     */
    boolean online;
    /**
     * When true, onCreate hides the strainer reset button and the bind-device row.
     */
    boolean isDetector;
    /**
     * Forwarded to the firmware and companion screens. It is 0 when the extra is absent.
     */
    long deviceProdId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail_setting);
        // Must follow setContentView, because the bound views are looked up in the layout that
        // call installs.
        unbinder = ButterKnife.bind(this);
        setRightVisible(View.GONE);
        setTitle("设置");
        deviceID = getIntent().getStringExtra("deviceID");
        permission = getIntent().getIntExtra("permission", 0);
        online = getIntent().getBooleanExtra("online", false);
        isDetector = getIntent().getBooleanExtra("isDetector", false);
        deviceProdId = getIntent().getLongExtra("prodId", 0);
        // Sends a baby-lock command when the switch changes. toggleImmediatelyNoEvent flips the
        // switch back without firing this listener again, so a rejected change never sends a
        // command. For example, a Browser user turns it on, isChecked is true, and the switch
        // silently returns to off with a toast.
        CompoundButton.OnCheckedChangeListener sbBabyListener = new CompoundButton.
                OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //执行控制命令
                if (permission == DevicePermission.Browser) {
                    //无权限
                    sbBabyLock.toggleImmediatelyNoEvent();
                    ToastUtil.show(mThis, "无权限");
                    return;
                }
                if (!online) {
                    sbBabyLock.toggleImmediatelyNoEvent();
                    ToastUtil.show(mThis, "设备不在线");
                    return;
                }
                // Only babyLock is set on the command. The other fields keep their defaults.
                DeviceApi.ControlType controlType = new DeviceApi.ControlType();
                controlType.babyLock = isChecked;
                // The progress HUD is dismissed in both the success and the failure callback.
                final KProgressHUD loading = LoadingUtil.showLoading(DeviceDetailSettingActivity.this);
                DeviceApi.controlDevice(deviceID, controlType, new BooleanResultCallback() {
                    @Override
                    public void onTrueOnUiThread() {
                        loading.dismiss();
                    }

                    @Override
                    public void onFalseOnUiThread(ErrorCode errorCode) {
                        // A failed command flips the switch back to the device's state and shows
                        // a message.
                        sbBabyLock.toggleImmediatelyNoEvent();
                        ToastUtil.show(mThis, errorCode.toString());
                        loading.dismiss();
                    }
                });
            }
        };

        // Same pattern as the baby-lock listener, but it drives screenSwitch and reverts
        // sbLightPanel.
        CompoundButton.OnCheckedChangeListener sbLightListener = new CompoundButton.
                OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //执行控制命令

                if (permission == DevicePermission.Browser) {
                    //无权限
                    sbLightPanel.toggleImmediatelyNoEvent();
                    ToastUtil.show(mThis, "无权限");
                    return;
                }
                if (!online) {
                    sbLightPanel.toggleImmediatelyNoEvent();
                    ToastUtil.show(mThis, "设备不在线");
                    return;
                }

                DeviceApi.ControlType controlType = new DeviceApi.ControlType();
                controlType.screenSwitch = isChecked;
                final KProgressHUD loading = LoadingUtil.showLoading(DeviceDetailSettingActivity.this);
                DeviceApi.controlDevice(deviceID, controlType, new BooleanResultCallback() {
                    @Override
                    public void onTrueOnUiThread() {
                        loading.dismiss();
                    }

                    @Override
                    public void onFalseOnUiThread(ErrorCode errorCode) {
                        loading.dismiss();
                        sbLightPanel.toggleImmediatelyNoEvent();
                        ToastUtil.show(mThis, errorCode.toString());
                    }
                });
            }
        };
        // The listeners are attached only after setChecked applies the server's values, so filling
        // in the initial state sends no command back to the device.
        DeviceApi.getDeviceDetail(deviceID, new SimpleResultCallback<DeviceDetailResult>() {
            @Override
            public void onSuccessOnUiThread(DeviceDetailResult result) {
                deviceDetailResult = result;

                tvDeviceName.setText(deviceDetailResult.deviceName);
                tvDeviceAddr.setText(StringUtil.getAddrDetail(deviceDetailResult.devicePos));
                tvMacImei.setText(deviceDetailResult.deviceID);
                tvDeviceProdName.setText(deviceDetailResult.prodName);
                tvDeviceModelName.setText(deviceDetailResult.modelName);
                devicePos = deviceDetailResult.devicePos;
                if (sbBabyLock != null) {
                    // The switch shows deviceStatus.babyLock from the result before the listener
                    // is attached.
                    sbBabyLock.setChecked(deviceDetailResult.deviceStatus.babyLock);
                    sbBabyLock.setOnCheckedChangeListener(sbBabyListener);
                }
                if (sbLightPanel != null) {
                    sbLightPanel.setChecked(deviceDetailResult.deviceStatus.screenSwitch);
                    sbLightPanel.setOnCheckedChangeListener(sbLightListener);
                }
            }

            @Override
            public void onFailOnUiThread(ErrorCode errorCode) {
                ToastUtil.show(mThis, errorCode.toString());
                sbBabyLock.setOnCheckedChangeListener(sbBabyListener);
                sbLightPanel.setOnCheckedChangeListener(sbLightListener);
            }
        });
        // Paired with the unregister call in onDestroy, so the two @Subscribe handlers receive
        // events for this screen's whole lifetime.
        EventBus.getDefault().register(this);
        // Detector devices lose the strainer reset and bind-device entries. Their click cases stay
        // in the switch but cannot be reached from hidden views.
        if (isDetector) {
            btnResetStrainer.setVisibility(View.GONE);
            rlBindDevice.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the clicked view's id. Rename, address and strainer reset need Owner. Network
     * config and binding reject only Browser. The firmware, companion, share and remove cases
     * check no permission.
     */
    @OnClick({R.id.rlDeviceName, R.id.rlDeviceAddr, R.id.rlDeviceFwMngmnt, R.id.btnResetStrainer, R.id.llRemoveDevice, R.id.rlConfigNet, R.id.rlShareDevice, R.id.rlBindDevice, R.id.rlCompainionDeviceMngmnt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlDeviceName:
                if (permission != DevicePermission.Owner) {
                    ToastUtil.show(mThis, "无权限");
                    return;
                }
                Intent intent = new Intent(mThis, ChangeDeviceNameActivity.class);
                intent.putExtra("deviceID", deviceID);
                // Passes the name currently shown, which already reflects any rename received
                // through the event handler.
                intent.putExtra("name", tvDeviceName.getText());
                startActivity(intent);
                break;
            case R.id.rlDeviceAddr:
                if (permission != DevicePermission.Owner) {
                    ToastUtil.show(mThis, "无权限");
                    return;
                }
                intent = new Intent(mThis, ChangeDeviceAddressActivity.class);
                intent.putExtra("deviceID", deviceID);
                intent.putExtra("devicePos", devicePos);
                startActivity(intent);
                break;
            case R.id.rlDeviceFwMngmnt:
                // Forwards permission and online along with the ids, so the firmware screen
                // receives the same state this screen holds.
                intent = new Intent(DeviceDetailSettingActivity.this,
                        DeviceFirmwareManagementActivity.class);
                intent.putExtra("deviceID", deviceID);
                intent.putExtra("prodId", deviceProdId);
                intent.putExtra("permission", permission);
                intent.putExtra("online", online);
                startActivity(intent);
                break;
            // Needs Owner and an online device. It fetches the strainer statuses first and hands
            // the returned list to ResetStrainerDialog.
            case R.id.btnResetStrainer:
                if (permission != DevicePermission.Owner) {
                    ToastUtil.show(mThis, "无权限");
                    return;
                }
                if (!online) {
                    ToastUtil.show(mThis, "设备不在线");
                    return;
                }
                final KProgressHUD loading = LoadingUtil.showLoading(mThis);
                DeviceApi.getStrainerStatus(deviceID, new SimpleResultCallback<List<StrainerStatusResult.StrainerStatus>>() {
                    @Override
                    public void onSuccessOnUiThread(List<StrainerStatusResult.StrainerStatus> strainerStatuses) {
                        loading.dismiss();
                        new ResetStrainerDialog(mThis, deviceID, strainerStatuses).show();
                    }

                    @Override
                    public void onFailOnUiThread(ErrorCode errorCode) {
                        loading.dismiss();
                        ToastUtil.show(mThis, errorCode.toString());
                    }
                });
                break;
            case R.id.llRemoveDevice:
                // Removal goes through a confirmation dialog. The API call happens only on the
                // positive button.
                final PromptPopupDialog dialog = PromptPopupDialog.newInstance(mThis, "删除设备", "确认删除该设备？");
                dialog.setPromptButtonClickedListener(new PromptPopupDialog.OnPromptButtonClickedListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        final KProgressHUD loading = LoadingUtil.showLoading(mThis);
                        DeviceApi.removeDevice(deviceID, new BooleanResultCallback() {
                            @Override
                            public void onTrueOnUiThread() {
                                loading.dismiss();
                                // The event is posted before finish(), so any screen registered on
                                // the default bus learns the removed id.
                                EventBus.getDefault().post(new EventUtil.RemoveDeviceEvent(deviceID));
                                DeviceDetailSettingActivity.this.finish();
                            }

                            @Override
                            public void onFalseOnUiThread(ErrorCode errorCode) {
                                loading.dismiss();
                                // The error code is appended directly to the failure message.
                                ToastUtil.show(mThis, "删除失败" + errorCode);
                            }
                        });
                    }
                });
                dialog.show();
                break;
            case R.id.rlConfigNet:
                // Only Browser is refused here, so Owner and any other permission value may open
                // network configuration.
                if (permission == DevicePermission.Browser) {
                    ToastUtil.show(mThis, "无权限");
                    return;
                }
                Intent intentConfigNet = new Intent(this, ConfigDeviceActivity.class);
                intentConfigNet.putExtra("deviceID", deviceID);
                startActivity(intentConfigNet);
                break;
            case R.id.rlShareDevice:
                // The share text embeds the cached user name, the shown device name and the
                // device id. It is then sent to a WeChat chat.
                String shareText = String.format("来自《%s》的示例净化器（检测仪）《%s》分享" +
                        "，请点击如下链接查看设备https://share.example/addDevice?deviceID=%s", CacheUtil.getUserName(mThis),
                        tvDeviceName.getText(), deviceID);
                WeChatUtil.share2Session(mThis, shareText);
                break;
            case R.id.rlBindDevice:
                if (permission == DevicePermission.Browser) {
                    ToastUtil.show(mThis, "无权限");
                    return;
                }
                Intent intentBindDevice = new Intent(this, BindDeviceActivity.class);
                intentBindDevice.putExtra("deviceID", deviceID);
                startActivity(intentBindDevice);
                break;
            // Forwards the device id and product id, with no permission or online check.
            case R.id.rlCompainionDeviceMngmnt:
                Intent intentCompanionManagement = new Intent(this, CompainionDeviceManagementActivity.class);
                intentCompanionManagement.putExtra("deviceID", deviceID);
                intentCompanionManagement.putExtra("prodId", deviceProdId);
                startActivity(intentCompanionManagement);
                break;
        }
    }

    /**
     * Passes activity results on to the share SDK so that it receives the outcome of its share
     * flows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Only the label changes, and deviceDetailResult keeps the name
     * from the detail load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUtil.ChangeDeviceNameEvent event) {
        tvDeviceName.setText(event.deviceName);
    }

    /**
     * Only the label changes. devicePos keeps the value from the detail load and is what the
     * address screen receives next.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUtil.ChangeDeviceAddressEvent event) {
        tvDeviceAddr.setText(event.address);
    }
}
