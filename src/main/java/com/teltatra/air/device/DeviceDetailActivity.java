/*
 * Shows live detail for one air device and lets the user control it. Server detail and
 * link-control binding are polled every 2 seconds, and the detail is drawn as sensor readings,
 * indoor and outdoor PM2.5, rank text, a background colour, companion rows and a
 * permission-dependent control panel. Power and auxiliary-heat toggles call controlDevice, then
 * follow the returned trackID with a per-item polling task. That task is stored in
 * controlledItemTaskHashMap under the view's ID, and while it is pending, other controls are
 * refused and refreshes leave that view alone. Air speed and ventilation mode are picked in other
 * screens, and their results come back as EventBus events that register the same kind of tracking
 * task.
 */
package com.teltatra.air.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltatra.air.BaseActivity;
import com.teltatra.air.R;
import com.teltatra.air.SelectItemActivity;
import com.teltatra.air.model.Const;
import com.teltatra.air.model.DeviceDetailResult;
import com.teltatra.air.model.MatchDeviceInfo;
import com.teltatra.air.net.BooleanResultCallback;
import com.teltatra.air.net.DeviceApi;
import com.teltatra.air.net.DevicePermission;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.timing.TimingSettingActivity;
import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.MwLog;
import com.teltatra.air.utils.NumberUtil;
import com.teltatra.air.utils.StringUtil;
import com.teltatra.air.utils.ToastUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceDetailActivity extends BaseActivity {
    /**
     * One Timer thread runs both the periodic refresh and every control-tracking task, so anything
     * those tasks do to views must reach the UI thread through UI-thread callbacks or
     * runOnUiThread.
     */
    private Timer timer = new Timer();
    private static final String ON = "开";
    private static final String OFF = "关";
    /**
     * In milliseconds; used as both the initial delay and the period of the refresh task.
     */
    private static final int update_interval = 2000;

    @BindView(R.id.tvDeviceDataPM25)
    TextView tvDeviceDataPM25;

    @BindView(R.id.tvDeviceDataCH2O)
    TextView tvDeviceDataCH2O;

    @BindView(R.id.tvDeviceDataCO2)
    TextView tvDeviceDataCO2;

    @BindView(R.id.tvDeviceDataTemp)
    TextView tvDeviceDataTemp;

    @BindView(R.id.tvDeviceDataHumidity)
    TextView tvDeviceDataHumidity;

    @BindView(R.id.tvDeviceDataTVOC)
    TextView tvDeviceDataTVOC;

    @BindView(R.id.tvOutDoorPM25)
    TextView tvOutDoorPM25;

    @BindView(R.id.tvInDoorPM25)
    TextView tvInDoorPM25;

    @BindView(R.id.tvControlAirSpeed)
    TextView tvControlAirSpeed;

    @BindView(R.id.tvControlAuxiliaryHeat)
    TextView tvControlAuxiliaryHeat;

    @BindView(R.id.tvControlPowerOn)
    TextView tvControlPowerOn;

    @BindView(R.id.tvControlVentilationMode)
    TextView tvControlVentilationMode;

    @BindView(R.id.tvControlSetting)
    TextView tvControlSetting;

    @BindView(R.id.tvControlTiming)
    TextView tvControlSetTimer;

    @BindView(R.id.svParent)
    View svParent;

    @BindView(R.id.layoutControlPanel)
    LinearLayout layoutControlPanel;

    @BindView(R.id.layoutCompanionStatus)
    ScrollView svCompanionStatus;

    @BindView(R.id.llCompanionDeviceContainer)
    LinearLayout llCompanionStatus;

    @BindView(R.id.tvDevicePM25RankText)
    TextView tvDevicePM25RankText;

    protected String deviceID;
    protected int myPermission;
    protected DeviceDetailResult deviceDetailResult;
    protected boolean powerOn;
    protected boolean isDetector;
    protected boolean auxiliaryHeat;
    protected boolean online;
    protected long prodId;

    /**
     * Maps a control view's ID to its pending control. Entries are added on the UI thread and
     * removed either in a UI-thread callback or on the Timer thread, so a concurrent map is used.
     * A non-empty map blocks every click in onViewClick, and an entry for a view makes setSelected
     * skip that view.
     */
    private ConcurrentHashMap<Integer, ControlledItemTask> controlledItemTaskHashMap = new ConcurrentHashMap<>();

    /**
     * Becomes true once the server reports a link-controlled matched device with a non-empty name;
     * nothing shown sets it back to false. It switches setDoorPM25 to showing raw values.
     */
    private boolean bindedDevice = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设备详情");
        // Extras default to null, false and 0 when the caller omits them.
        deviceID = getIntent().getStringExtra("deviceID");
        isDetector = getIntent().getBooleanExtra("isDetector", false);
        prodId = getIntent().getLongExtra("prodId", 0);
        // The first fetch happens immediately; the timer only starts polling after
        // update_interval.
        updateDeviceDetailInfo();
        EventBus.getDefault().register(this);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. Once the activity is finishing it cancels this task
                // and the whole timer, which also stops any pending control-tracking tasks.
                if (!mThis.isFinishing()) {
                    updateBindList();
                    updateDeviceDetailInfo();
                } else {
                    cancel();
                    timer.cancel();
                }
            }
        }, update_interval, update_interval);
    }

    private void updateBindList() {
        DeviceApi.getMatchDeviceInfo(deviceID, new SimpleResultCallback<MatchDeviceInfo>() {
            @Override
            public void onSuccessOnUiThread(MatchDeviceInfo matchDeviceInfo) {
                // Only ever sets the flag to true; a response without link control or with an
                // empty name leaves the previous value.
                if (matchDeviceInfo.isLinkControl() && matchDeviceInfo.getMatchDeviceName() != null && !matchDeviceInfo.getMatchDeviceName().isEmpty())
                    bindedDevice = true;
            }
        });
    }

    /**
     * State of one in-flight control. expired counts seconds waited in steps of 2, and itemID is
     * the ID of the view the control belongs to.
     */
    private class ControlledItemTask {
        Object controlResult;
        Object finalResult;
        String trackID;
        int itemID;
        int expired;

        @Override
        public String toString() {
            return "ControlledItemTask{" +
                    "controlResult=" + controlResult +
                    ", finalResult=" + finalResult +
                    ", trackID='" + trackID + '\'' +
                    ", itemID=" + itemID +
                    ", expired=" + expired +
                    '}';
        }
    }

    /**
     * Polls the control result every 2 seconds. A true answer cancels the task, shows success and
     * clears the pending entry. Once expired reaches 20 it gives up. Trace: checks run with
     * expired at 0, 2, …, 18 (ten checks, at 2 s to 20 s); the run at 22 s sees 20 and reports
     * failure.
     */
    private void setupControlItemTask(ControlledItemTask itemTask) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                MwLog.d(TAG, "check item: " + itemTask);
                if (itemTask.expired < 20) {// 等待20s
                    // Captured so the UI-thread callback can cancel this specific TimerTask rather
                    // than the whole timer.
                    TimerTask checkTask = this;
                    DeviceApi.checkControlResult(itemTask.trackID, new BooleanResultCallback() {
                        @Override
                        public void onTrueOnUiThread() {
                            checkTask.cancel();
                            if (!mThis.isFinishing())
                                ToastUtil.show(mThis, "控制成功");
                            controlledItemTaskHashMap.remove(itemTask.itemID);
                        }
                    });
                    // Advances on every run, whether or not the previous check has answered yet.
                    itemTask.expired += 2;
                } else {
                    cancel();
                    if (!mThis.isFinishing())
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(mThis, "控制失败");
                            }
                        });
                    // Removing the entry lets the next refresh redraw this view from server state
                    // and re-enables all controls.
                    controlledItemTaskHashMap.remove(itemTask.itemID);
                }
            }
        }, 2000, 2000);
    }

    private void updateDeviceDetailInfo() {
        // Called from onCreate, the refresh timer and UpdateDeviceDetailInfoEvent; each call
        // issues one request, and views are updated only in the UI-thread callback.
        DeviceApi.getDeviceDetail(deviceID, new SimpleResultCallback<DeviceDetailResult>() {
            @Override
            public void onSuccessOnUiThread(DeviceDetailResult result) {
                // Responses that arrive after the activity starts finishing, or after it was
                // destroyed (e.g. recreated on rotation), are dropped so views are not touched.
                if (!mThis.isFinishing() && !mThis.isDestroyed()) {
                    // Fields are assigned before setControlPanel runs, because it reads online,
                    // myPermission, powerOn and auxiliaryHeat from them.
                    deviceDetailResult = result;
                    online = result.deviceStatus.online;
                    myPermission = result.permission;
                    powerOn = result.deviceStatus.powerOn;
                    auxiliaryHeat = result.deviceStatus.auxiliaryHeat;
                    setControlPanel(result.deviceStatus);
                    setDeviceData(result.deviceData);
                    String addr = StringUtil.getAddrDetail(result.devicePos.district, "");
                    setDeviceNameAddr(result.deviceName, addr, result.deviceData.lastUpdateTime);
                    setDoorPM25(result.deviceData.outdoorPM25, result.deviceData.pm25);
                    setDeviceRankText(result.pm25RankText);
                    setAirText(result.pm25AirText);
                    setRentInfo(result.rentInfo);
                    // aqLevel indexes the colour table Const.aqLevelDetail directly.
                    svParent.setBackgroundColor(Const.aqLevelDetail[result.deviceData.aqLevel]);
                    List<DeviceDetailResult.CompanionDeviceStatus> companions = result.companions;
                    if (companions.isEmpty()) {
                        llCompanionStatus.setVisibility(View.GONE);
                        svCompanionStatus.setVisibility(View.GONE);
                    } else {
                        svCompanionStatus.setVisibility(View.VISIBLE);
                        llCompanionStatus.setVisibility(View.VISIBLE);
                        // The companion rows are rebuilt from scratch on every refresh so they do
                        // not pile up across polls.
                        llCompanionStatus.removeAllViews();
                        for (int i = 0; i < companions.size(); i++) {
                            LinearLayout v = (LinearLayout) LayoutInflater.from(llCompanionStatus.getContext()).inflate(R.layout.view_device_detail_companion_data, null);
                            TextView name = v.findViewById(R.id.tvCompanionName);
                            TextView onOff = v.findViewById(R.id.tvCompanionSwitch);
                            TextView connection = v.findViewById(R.id.tvCompanionConnection);
                            TextView level = v.findViewById(R.id.tvCompanionLevel);
                            name.setText(companions.get(i).deviceName);
                            onOff.setText(companions.get(i).onOff ? "开" : "关");
                            connection.setText(companions.get(i).online ? "在线" : "下线");
                            level.setText("档位" + companions.get(i).level);
                            llCompanionStatus.addView(v);
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing while a control for this view is pending, so the optimistic text set after a
     * control is not replaced by server state that may not yet reflect it. Selected means enabled
     * and is drawn in colorPrimary, otherwise color999.
     */
    protected void setSelected(TextView textView, boolean isSelected, String text) {
        if (controlledItemTaskHashMap.get(textView.getId()) == null) {
            if (isSelected) {
                textView.setSelected(true);
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                textView.setSelected(false);
                textView.setTextColor(getResources().getColor(R.color.color999));
            }
            textView.setText(text);
        }
    }

    /**
     * Unselected views count as disabled, and clicking them only logs. If any control is pending,
     * every action is refused, including the settings and timing screens.
     */
    public void onViewClick(View view) {
        if (!view.isSelected()) {
            MwLog.e(TAG, "onViewClick");
        } else if (controlledItemTaskHashMap.size() > 0) {
            ToastUtil.show(mThis, "控制忙，请稍后");
        } else
            switch (view.getId()) {
                case R.id.tvControlPowerOn: {
                    DeviceApi.ControlType controlType = new DeviceApi.ControlType();
                    // The requested state is the opposite of the last known powerOn, which each
                    // refresh resets from the server.
                    controlType.powerOn = !powerOn;
                    KProgressHUD loading = LoadingUtil.showLoading(DeviceDetailActivity.this);
                    DeviceApi.controlDevice(deviceID, controlType, new SimpleResultCallback<String>() {
                        @Override
                        public void onSuccessOnUiThread(String trackID) {
                            if (!mThis.isFinishing() && !mThis.isDestroyed()) {
                                // The local state flips as soon as the command is accepted; the
                                // tracking task registered below then decides whether success or
                                // failure is shown.
                                powerOn = !powerOn;
                                setSelected(tvControlPowerOn, true, powerOn ? ON : OFF);
                                loading.dismiss();
                                {
                                    ControlledItemTask itemTask = new ControlledItemTask();
                                    itemTask.controlResult = powerOn;
                                    itemTask.trackID = trackID;
                                    itemTask.itemID = tvControlPowerOn.getId();
                                    // Registered before scheduling so setSelected and onViewClick
                                    // treat the item as busy at once.
                                    controlledItemTaskHashMap.put(itemTask.itemID, itemTask);
                                    setupControlItemTask(itemTask);
                                }
                            }
                        }

                        @Override
                        public void onFailOnUiThread(ErrorCode errorCode) {
                            if (!mThis.isFinishing()) {
                                ToastUtil.show(mThis, errorCode.toString());
                                loading.dismiss();
                            }
                        }
                    });
                    break;
                }
                case R.id.tvControlSetting: {
                    Intent intent = new Intent(DeviceDetailActivity.this, DeviceDetailSettingActivity.class);
                    intent.putExtra("deviceID", deviceID);
                    intent.putExtra("isDetector", isDetector);
                    // The settings screen receives the permission and online state from the latest
                    // refresh.
                    intent.putExtra("permission", myPermission);
                    intent.putExtra("online", online);
                    intent.putExtra("prodId", prodId);
                    startActivity(intent);
                    break;
                }
                case R.id.tvControlVentilationMode: {
                    Intent intent = new Intent(DeviceDetailActivity.this, SetVentilationModeActivity.class);
                    // SelectItemActivity reads these static fields, so they must be filled before
                    // startActivity. LinkedHashMap keeps the labels in index order; for example,
                    // with mode 1 only the second label maps to true.
                    SelectItemActivity.items = new LinkedHashMap<>();
                    for (int i = 0; i < Const.ventilationMode.length; i++) {
                        boolean selected = deviceDetailResult.deviceStatus.ventilationMode == i;
                        SelectItemActivity.items.put(Const.ventilationMode[i], selected);
                    }
                    SelectItemActivity.multiSelect = false;
                    SelectItemActivity.title = "设置新风模式";
                    intent.putExtra("deviceID", deviceID);
                    startActivity(intent);
                    break;
                }
                case R.id.tvControlAirSpeed: {
                    {
                        // Same handoff as ventilation mode: one entry per airSpeed label, true for
                        // the current speed index.
                        SelectItemActivity.items = new LinkedHashMap<>();
                        for (int i = 0; i < Const.airSpeed.length; i++) {
                            boolean selected = deviceDetailResult.deviceStatus.airSpeed == i;
                            SelectItemActivity.items.put(Const.airSpeed[i], selected);
                        }
                        SelectItemActivity.multiSelect = false;
                        SelectItemActivity.title = "选择风速档位";
                        Intent intent = new Intent(DeviceDetailActivity.this, SetAirSpeedActivity.class);
                        intent.putExtra("deviceID", deviceID);
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.tvControlAuxiliaryHeat: {
                    DeviceApi.ControlType controlType = new DeviceApi.ControlType();
                    // Toggles auxiliary heat the same way power is toggled, including the
                    // optimistic flip and tracking task.
                    controlType.auxiliaryHeat = !auxiliaryHeat;
                    KProgressHUD loading = LoadingUtil.showLoading(DeviceDetailActivity.this);
                    DeviceApi.controlDevice(deviceID, controlType, new SimpleResultCallback<String>() {
                        @Override
                        public void onSuccessOnUiThread(String trackID) {
                            if (!mThis.isFinishing() && !mThis.isDestroyed()) {
                                auxiliaryHeat = !auxiliaryHeat;
                                setSelected(tvControlAuxiliaryHeat, true, auxiliaryHeat ? ON : OFF);
                                loading.dismiss();
                                {
                                    ControlledItemTask itemTask = new ControlledItemTask();
                                    itemTask.controlResult = auxiliaryHeat;
                                    itemTask.trackID = trackID;
                                    itemTask.itemID = tvControlAuxiliaryHeat.getId();
                                    controlledItemTaskHashMap.put(itemTask.itemID, itemTask);
                                    setupControlItemTask(itemTask);
                                }
                            }
                        }

                        @Override
                        public void onFailOnUiThread(ErrorCode errorCode) {
                            if (!mThis.isFinishing()) {
                                ToastUtil.show(mThis, errorCode.toString());
                                loading.dismiss();
                            }
                        }
                    });
                    break;
                }
                case R.id.tvControlTiming: {
                    Intent intent = new Intent(DeviceDetailActivity.this, TimingSettingActivity.class);
                    intent.putExtra("deviceID", deviceID);
                    startActivity(intent);
                    break;
                }
            }
    }

    private void setControlPanel(DeviceDetailResult.DeviceStatus deviceStatus) {
        // An out-of-range index falls back to 0; for example, ventilationMode 7 with four labels
        // shows label 0.
        int vmode = deviceStatus.ventilationMode >= Const.ventilationMode.length ? 0 : deviceStatus.ventilationMode;

        // With Owner or Control permission, when online, power is always enabled. The other
        // controls are enabled only while power is on, and only for non-detector devices. When
        // offline, everything is disabled and switches read off.
        if (myPermission == DevicePermission.Owner || myPermission == DevicePermission.Control) {// control
            int index = deviceStatus.airSpeed >= Const.airSpeed.length ? 0 : deviceStatus.airSpeed;
            // always show power status
            if (online) {
                setSelected(tvControlPowerOn, true, powerOn ? ON : OFF);
                if (!isDetector) {
                    setSelected(tvControlAirSpeed, powerOn, Const.airSpeed[index]);
                    setSelected(tvControlVentilationMode, powerOn, Const.ventilationMode[vmode]);
                    setSelected(tvControlAuxiliaryHeat, powerOn, deviceStatus.auxiliaryHeat ? ON : OFF);
                }
            } else {
                setSelected(tvControlPowerOn, false, OFF);
                setSelected(tvControlAirSpeed, false, Const.airSpeed[index]);
                setSelected(tvControlVentilationMode, false, Const.ventilationMode[vmode]);
                setSelected(tvControlAuxiliaryHeat, false, OFF);
            }
            // Timing is enabled whenever the device is online, regardless of power.
            if (!isDetector)
                setSelected(tvControlSetTimer, online, deviceStatus.fanTiming ? ON : OFF);
            layoutControlPanel.setVisibility(View.VISIBLE);
        } else {// readonly
            layoutControlPanel.setVisibility(View.VISIBLE);
            setSelected(tvControlPowerOn, false, OFF);
            setSelected(tvControlAirSpeed, false, Const.airSpeed[deviceStatus.airSpeed >= Const.airSpeed.length ? 0 : deviceStatus.airSpeed]);
            setSelected(tvControlVentilationMode, false, Const.ventilationMode[vmode]);
            setSelected(tvControlAuxiliaryHeat, false, OFF);
            setSelected(tvControlSetTimer, false, deviceStatus.fanTiming ? ON : OFF);
        }
        // Settings stays enabled for every permission and online state.
        setSelected(tvControlSetting, true, "设置");
    }


    public void setDeviceData(DeviceDetailResult.DeviceData deviceData) {
        // PM2.5 uses cutDoubleNumber, while the other readings use cut2DecimalNumber.
        tvDeviceDataPM25.setText("PM25：" + NumberUtil.cutDoubleNumber(deviceData.pm25));
        tvDeviceDataCH2O.setText("甲醛：" + NumberUtil.cut2DecimalNumber(deviceData.ch2o));
        tvDeviceDataCO2.setText("CO2：" + NumberUtil.cut2DecimalNumber(deviceData.co2));
        tvDeviceDataTemp.setText("温度：" + NumberUtil.cut2DecimalNumber(deviceData.temp));
        tvDeviceDataHumidity.setText("湿度：" + NumberUtil.cut2DecimalNumber(deviceData.humidity));
        tvDeviceDataTVOC.setText("TVOC：" + NumberUtil.cut2DecimalNumber(deviceData.tvoc));
    }

    public void setDeviceNameAddr(String name, String addr, long updateTime) {

    }

    /**
     * With a bound device both values are shown as given, even 0. Otherwise a value at or below
     * 1.0 shows "--": for example, outdoor 0.8 shows "--" and indoor 35.0 shows its formatted
     * number.
     */
    public void setDoorPM25(double outDoor, double inDoor) {
        if (bindedDevice) {
            tvOutDoorPM25.setText(NumberUtil.cutDoubleNumber(outDoor));
            tvInDoorPM25.setText(NumberUtil.cutDoubleNumber(inDoor));
        } else {
            if (outDoor <= 1.0f) {
                tvOutDoorPM25.setText("--");
            } else {
                tvOutDoorPM25.setText(NumberUtil.cutDoubleNumber(outDoor));
            }
            if (inDoor <= 1.0f) {
                tvInDoorPM25.setText("--");
            } else {
                tvInDoorPM25.setText(NumberUtil.cutDoubleNumber(inDoor));
            }
        }
    }

    public void setDeviceRankText(String text) {
        // TextUtils.isEmpty treats null and "" alike, so both show the no-data placeholder.
        if (TextUtils.isEmpty(text))
            tvDevicePM25RankText.setText("暂无数据");
        else
            tvDevicePM25RankText.setText(text);
    }

    public void setAirText(String text) {

    }

    public void setRentInfo(DeviceDetailResult.RentInfo rentInfo) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the timer stops polling and any pending tracking tasks
        // after destruction.
        EventBus.getDefault().unregister(this);
        timer.cancel();
    }


    /**
     * Delivered on a background thread; that is acceptable because updateDeviceDetailInfo only
     * issues a request and touches views in its UI-thread callback.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventUtil.UpdateDeviceDetailInfoEvent event) {
        if (!mThis.isFinishing())
            updateDeviceDetailInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUtil.RemoveDeviceEvent event) {
        DeviceDetailActivity.this.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUtil.VentilationModeChangedEvent event) {
        {
            ControlledItemTask itemTask = new ControlledItemTask();
            itemTask.controlResult = event.mode;
            itemTask.trackID = event.trackID;
            itemTask.itemID = tvControlVentilationMode.getId();
            controlledItemTaskHashMap.put(itemTask.itemID, itemTask);
            tvControlVentilationMode.setText(event.mode);
            setupControlItemTask(itemTask);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUtil.AirSpeedChangedEvent event) {
        {
            ControlledItemTask itemTask = new ControlledItemTask();
            itemTask.controlResult = event.speed;
            itemTask.trackID = event.trackID;
            itemTask.itemID = tvControlAirSpeed.getId();
            controlledItemTaskHashMap.put(itemTask.itemID, itemTask);
            tvControlAirSpeed.setText(event.speed);
            setupControlItemTask(itemTask);
        }
    }
}
