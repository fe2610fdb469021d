/*
 * Adds or edits one scheduled air-device timing from a single screen. The item to edit is handed
 * over through the static setTimingItem before launch; if none is set, a blank item with id 0
 * stands in, and saving then creates instead of edits. onCreate copies the item's fields into the
 * widgets and the selection lists, and onViewClicked opens SelectItemActivity for weekday, air
 * speed or ventilation mode. onActivityResult writes the choices back, and the save action packs
 * everything into a TimingApi.TimingParam. onDestroy clears the shared item so the next launch
 * starts blank.
 */
package com.teltatra.air.timing;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.kyleduo.switchbutton.SwitchButton;
import com.teltatra.air.BaseActivity;
import com.teltatra.air.R;
import com.teltatra.air.SelectItemActivity;
import com.teltatra.air.model.Const;
import com.teltatra.air.model.TimingResult;
import com.teltatra.air.net.BooleanResultCallback;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.TimingApi;
import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class TimingAddActivity extends BaseActivity {
    /**
     * Static, so it outlives the activity instance; it is read in onCreate and the save handler
     * and reset to null in onDestroy.
     */
    private static TimingResult.TimingItem timingItem;

    /**
     * Start time in minutes after midnight, e.g. 08:30 is 510; 0 means the picker has not reported
     * a change yet.
     */
    int startTime;
    boolean auxiliaryHeat;
    boolean powerOn;
    @BindView(R.id.sbPowerOn)
    SwitchButton sbPowerOn;

    @BindView(R.id.timepicker)
    TimePicker timepicker;
    @BindView(R.id.tvWeekRepeat)
    TextView tvWeekRepeat;
    /**
     * Weekday indices chosen in the picker; each becomes one bit of the repetition mask on save.
     */
    ArrayList<Integer> selectedWeeks = new ArrayList<>();
    @BindView(R.id.rlWeek)
    RelativeLayout rlWeek;
    @BindView(R.id.tvAirSpeed)
    TextView tvAirSpeed;
    /**
     * Air speed index into Const.airSpeed; only element 0 is used, as the picker is single-select.
     */
    ArrayList<Integer> selectedAirSpeed = new ArrayList<>();
    @BindView(R.id.rlAirSpeed)
    RelativeLayout rlAirSpeed;
    @BindView(R.id.sbAuxiliaryHeat)
    SwitchButton sbAuxiliaryHeat;
    @BindView(R.id.rlAuxiliaryHeat)
    RelativeLayout rlAuxiliaryHeat;
    @BindView(R.id.tvVentilationMode)
    TextView tvVentilationMode;
    ArrayList<Integer> selectedVentilationMode = new ArrayList<>();
    @BindView(R.id.rlVentilationMode)
    RelativeLayout rlVentilationMode;

    /**
     * Must be called before the activity starts, because onCreate reads the field once to fill the
     * form.
     */
    public static void setTimingItem(TimingResult.TimingItem timingItem) {
        TimingAddActivity.timingItem = timingItem;
    }

    String deviceID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_timing);
        ButterKnife.bind(this);
        setTitle("添加定时");
        // deviceID comes from the launching intent and is only forwarded in the save parameters.
        deviceID = getIntent().getStringExtra("deviceID");
        timepicker.setIs24HourView(true);
        timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // 14:05 gives 14 * 60 + 5 = 845.
                startTime = hourOfDay * 60 + minute;
            }
        });
        // A fresh item has id 0, which routes the save to createTiming.
        if (timingItem == null) {
            timingItem = new TimingResult.TimingItem();
        }
        setRightTextAction("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimingApi.TimingParam param = new TimingApi.TimingParam();
                // Falls back to index 0 when the list is empty.
                param.airSpeed = selectedAirSpeed.size() > 0 ? selectedAirSpeed.get(0) : 0;
                param.auxiliaryHeat = auxiliaryHeat ? 1 : 0;
                param.deviceID = deviceID;
                param.powerOn = powerOn;
                param.ventilationMode = selectedVentilationMode.size() > 0 ? selectedVentilationMode.get(0) : 0;
                // A zero startTime means no change was reported, so the current picker value is
                // read instead.
                param.startTime = startTime == 0 ?
                        (timepicker.getHour() * 60 + timepicker.getMinute())
                        : startTime;
                param.repetition = 0;
                param.enable = true;
                // each selected weekday sets its own bit in the repetition mask
                for (int i = 0; i < selectedWeeks.size(); i++) {
                    // Day index i adds 2^i, so days 0 and 2 give 1 + 4 = 5. The cast narrows the
                    // double result back into the field.
                    param.repetition += (int) Math.pow(2, selectedWeeks.get(i));
                }
                final KProgressHUD loading = LoadingUtil.showLoading(mThis);
                // id 0 marks a new timing; any other id is sent as a string to editTiming.
                if (timingItem.id == 0) {
                    TimingApi.createTiming(param, new BooleanResultCallback() {
                        @Override
                        public void onTrueOnUiThread() {
                            loading.dismiss();
                            // Here the activity finishes before the change event is posted; in the
                            // edit branch below the order is reversed.
                            finish();
                            // Posted on the default EventBus so any subscriber can reload its
                            // timing list.
                            EventBus.getDefault().post(new EventUtil.TimingChangedEvent());
                        }

                        @Override
                        public void onFalseOnUiThread(ErrorCode errorCode) {
                            loading.dismiss();
                            // The loading dialog is dismissed and the activity stays open, so the
                            // user can retry.
                            ToastUtil.show(mThis, "添加失败" + errorCode);
                        }
                    });
                } else {
                    TimingApi.editTiming("" + timingItem.id, param, new BooleanResultCallback() {
                        @Override
                        public void onTrueOnUiThread() {
                            loading.dismiss();
                            EventBus.getDefault().post(new EventUtil.TimingChangedEvent());
                            finish();
                        }

                        @Override
                        public void onFalseOnUiThread(ErrorCode errorCode) {
                            loading.dismiss();
                            ToastUtil.show(mThis, "添加失败" + errorCode);
                        }
                    });
                }
            }
        });
        sbPowerOn.setChecked(timingItem.powerOn);
        sbAuxiliaryHeat.setChecked(timingItem.auxiliaryHeat);
        // The listeners are attached below, so an untouched switch keeps the item's value here.
        powerOn = timingItem.powerOn;
        auxiliaryHeat = timingItem.auxiliaryHeat;
        // The stored values are indices into the Const label arrays. Seeding the selection lists
        // with them means an unchanged field is saved as it was.
        tvAirSpeed.setText(Const.airSpeed[timingItem.airSpeed]);
        selectedAirSpeed.add(timingItem.airSpeed);
        tvVentilationMode.setText(Const.ventilationMode[timingItem.ventilationMode]);
        selectedVentilationMode.add(timingItem.ventilationMode);
        // selectedWeeks is handed to Const.getWeekTextBy16 with the stored mask. Its contents then
        // drive both the week picker's preselection and the mask rebuilt on save.
        tvWeekRepeat.setText(Const.getWeekTextBy16(timingItem.repetition, selectedWeeks));
        if (timingItem.startTime != 0) {
            // 510 minutes gives h = 8 and minute 510 - 480 = 30.
            int h = timingItem.startTime / 60;
            timepicker.setHour(h);
            timepicker.setMinute(timingItem.startTime - h * 60);
        }
        sbPowerOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                powerOn = isChecked;
            }
        });
        sbAuxiliaryHeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                auxiliaryHeat = isChecked;
            }
        });
    }

    /**
     * The request codes must differ so onActivityResult can tell which picker returned.
     */
    private static final int week_request = 1;

    private static final int air_speed_request = 2;

    private static final int ventilationMode_request = 3;

    @OnClick({R.id.rlWeek, R.id.rlAirSpeed, R.id.rlAuxiliaryHeat, R.id.rlVentilationMode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlWeek: {
                Intent intent = new Intent(this, SelectItemActivity.class);
                // SelectItemActivity reads its input from static fields, so they are rebuilt
                // before every launch. LinkedHashMap keeps insertion order, so the row at position
                // i matches index i.
                SelectItemActivity.items = new LinkedHashMap<>();
                for (int i = 0; i < Const.weekText.length; i++) {
                    // A weekday is shown as selected when its index is already in selectedWeeks.
                    boolean isSelected = selectedWeeks != null && selectedWeeks.contains(i);
                    SelectItemActivity.items.put(Const.weekText[i], isSelected);
                }
                SelectItemActivity.multiSelect = true;
                SelectItemActivity.title = "选择星期";
                startActivityForResult(intent, week_request);
                break;
            }
            case R.id.rlAirSpeed: {
                Intent intent = new Intent(this, SelectItemActivity.class);
                SelectItemActivity.items = new LinkedHashMap<>();
                for (int i = 0; i < Const.airSpeed.length; i++) {
                    boolean isSelected = selectedAirSpeed != null && selectedAirSpeed.contains(i);
                    SelectItemActivity.items.put(Const.airSpeed[i], isSelected);
                }
                SelectItemActivity.multiSelect = false;
                SelectItemActivity.title = "选择风速档位";
                startActivityForResult(intent, air_speed_request);
                break;
            }
            // The row has no action; the switch inside it updates auxiliaryHeat through its own
            // listener.
            case R.id.rlAuxiliaryHeat:
                break;
            case R.id.rlVentilationMode: {
                Intent intent = new Intent(this, SelectItemActivity.class);
                SelectItemActivity.items = new LinkedHashMap<>();
                for (int i = 0; i < Const.ventilationMode.length; i++) {
                    boolean isSelected = selectedVentilationMode != null && selectedVentilationMode.contains(i);
                    SelectItemActivity.items.put(Const.ventilationMode[i], isSelected);
                }
                SelectItemActivity.multiSelect = false;
                SelectItemActivity.title = "选择新风";
                startActivityForResult(intent, ventilationMode_request);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the previous selection and label untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == week_request) {
                // The returned list replaces the old one and holds the indices of the chosen rows.
                selectedWeeks = data.getIntegerArrayListExtra("selectedItems");
                tvWeekRepeat.setText(Const.getWeekTextByInt(selectedWeeks));
            } else if (requestCode == air_speed_request) {
                selectedAirSpeed = data.getIntegerArrayListExtra("selectedItems");
                // Single-select, so the first returned index picks the label.
                tvAirSpeed.setText(Const.airSpeed[selectedAirSpeed.get(0)]);
            } else if (requestCode == ventilationMode_request) {
                selectedVentilationMode = data.getIntegerArrayListExtra("selectedItems");
                tvVentilationMode.setText(Const.ventilationMode[selectedVentilationMode.get(0)]);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timingItem = null;
        // Together with the static reset above, this keeps the next launch from seeing this
        // screen's values.
        startTime = 0;
    }
}
