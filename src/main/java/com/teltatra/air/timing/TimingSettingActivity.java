/*
 * Shows a device's timer schedules and lets the user turn all timers on or off, switch single
 * timers, delete them and open the add/edit screen. onCreate loads the list through
 * TimingApi.getTimingList and attaches the master switch listener only after that reply, so
 * setting the switch from server data sends no request. The shared field timingItemMode decides
 * which controls each row shows. The master switch, the left title action and the first load
 * change it, and the adapter reads it on every bind. A TimingChangedEvent from EventBus triggers a
 * fresh fetch that replaces the adapter data.
 */
package com.teltatra.air.timing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarEasyAdapter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.kyleduo.switchbutton.SwitchButton;
import com.teltatra.air.BaseActivity;
import com.teltatra.air.R;
import com.teltatra.air.model.Const;
import com.teltatra.air.model.TimingResult;
import com.teltatra.air.net.BooleanResultCallback;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.net.TimingApi;
import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.TimeUtil;
import com.teltatra.air.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimingSettingActivity extends BaseActivity {
    /**
     * Read from the "deviceID" intent extra in onCreate and passed to the list and switch requests
     * and to TimingAddActivity.
     */
    String deviceID;

    @BindView(R.id.sbTimingEnable)
    SwitchButton sbTimingEnable;
    @BindView(R.id.timingRecyclerView)
    FamiliarRecyclerView timingRecyclerView;
    MyAdapter adapter;

    /**
     * Row adapter over the fetched TimingItem list. Each bind rebuilds the row texts and rewires
     * the per-row switch and delete listeners, so the actions act on the item bound last.
     */
    private class MyAdapter extends FamiliarEasyAdapter<TimingResult.TimingItem> {
        MyAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        /**
         * Returns the item at the given adapter position; the item-click handler uses it to find
         * the timing to edit.
         */
        public TimingResult.TimingItem getItem(int position) {
            return getData().get(position);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            TextView tvTimingRepeat = holder.itemView.findViewById(R.id.tvTimingRepeat);
            // The repeat text is the week text from Const.getWeekTextBy16 wrapped in parentheses.
            String repeat = "(";
            final TimingResult.TimingItem timingItem = getData().get(position);
            repeat += Const.getWeekTextBy16(timingItem.repetition, null);
            repeat += ")";
            tvTimingRepeat.setText(repeat);

            TextView tvTimingStartTime = holder.itemView.findViewById(R.id.tvTimingStartTime);
            tvTimingStartTime.setText(TimeUtil.formatMin(timingItem.startTime));

            // The function text joins power state, auxiliary-heat state, air speed and ventilation
            // mode, separated by spaces.
            String func = "";
            if (timingItem.powerOn) {
                func += "开 ";
            } else {
                func += "关 ";
            }
            func += timingItem.auxiliaryHeat ? "辅热开 " : "辅热关 ";
            // airSpeed and ventilationMode are used as array indexes, so each must lie inside the
            // matching Const array or the bind throws.
            func += Const.airSpeed[timingItem.airSpeed] + " ";
            func += Const.ventilationMode[timingItem.ventilationMode];

            TextView tvFunc = holder.itemView.findViewById(R.id.tvFunc);
            tvFunc.setText(func);

            ImageView ivTimingDel = holder.itemView.findViewById(R.id.ivTimingDel);
            ImageView ivRightArrow = holder.itemView.findViewById(R.id.ivRightArrow);
            SwitchButton sbTimingItemEnable = holder.itemView.findViewById(R.id.sbTimingItemEnable);
            // drop the listener of a recycled view so setChecked does not edit the previously bound item
            sbTimingItemEnable.setOnCheckedChangeListener(null);
            sbTimingItemEnable.setChecked(timingItem.enable);
            sbTimingItemEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    // Only enable is set on the parameter, and the request targets the item's id
                    // converted to a string.
                    TimingApi.TimingParam param = new TimingApi.TimingParam();
                    param.enable = isChecked;
                    final KProgressHUD loading = LoadingUtil.showLoading(mThis);
                    TimingApi.editTiming("" + timingItem.id, param, new BooleanResultCallback() {
                        @Override
                        public void onTrueOnUiThread() {
                            loading.dismiss();
                            // The model is updated only after the server accepts, so a later
                            // rebind shows the confirmed state.
                            timingItem.enable = isChecked;
                        }

                        @Override
                        public void onFalseOnUiThread(ErrorCode errorCode) {
                            // On failure the toast shows the error and setCheckedNoEvent returns
                            // the switch to its old state without re-entering this listener and
                            // sending another request.
                            loading.dismiss();
                            ToastUtil.show(mThis, "设置失败" + errorCode);
                            ((SwitchButton) buttonView).setCheckedNoEvent(!isChecked);
                        }
                    });
                }
            });

            // Mode 1 shows the delete icon and arrow and hides the switch. Mode 0 shows only the
            // switch. Mode 2 hides all three, so rows cannot be toggled while timing is off.
            if (timingItemMode == 1) {
                ivTimingDel.setVisibility(View.VISIBLE);
                ivRightArrow.setVisibility(View.VISIBLE);
                sbTimingItemEnable.setVisibility(View.GONE);
            } else {
                ivRightArrow.setVisibility(View.GONE);
                ivTimingDel.setVisibility(View.GONE);
                if (timingItemMode == 0) {
                    sbTimingItemEnable.setVisibility(View.VISIBLE);
                } else {
                    sbTimingItemEnable.setVisibility(View.GONE);
                }
            }

            ivTimingDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final KProgressHUD loading = LoadingUtil.showLoading(mThis);
                    TimingApi.removeTiming("" + timingItem.id, new BooleanResultCallback() {
                        @Override
                        public void onTrueOnUiThread() {
                            loading.dismiss();
                            // The item is found by id instead of the bound position, since the
                            // list may have shifted after this row was bound. The break stops
                            // iteration right after the removal, so the iterator never advances
                            // over the changed list.
                            for (final TimingResult.TimingItem item : getData()) {
                                if (item.id == timingItem.id) {
                                    getData().remove(item);
                                    notifyDataSetChanged();
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onFalseOnUiThread(ErrorCode errorCode) {
                            loading.dismiss();
                            ToastUtil.show(mThis, "删除失败" + errorCode);
                        }
                    });
                }
            });
        }
    }

    /**
     * Written by the left action, the master switch and the first load; read by onBindViewHolder
     * and the item-click handler.
     */
    private int timingItemMode = 0;// 0普通， 1编辑, 2 定时关闭

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_timing);
        ButterKnife.bind(this);

        setTitle("定时设置");

        deviceID = getIntent().getStringExtra("deviceID");
        // The add icon opens TimingAddActivity for this device; unlike the item-click path, it
        // does not call TimingAddActivity.setTimingItem first.
        setRightImageAction(getDrawable(R.drawable.ic_timing_add), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TimingSettingActivity.this, TimingAddActivity.class);
                intent.putExtra("deviceID", deviceID);
                startActivity(intent);
            }
        });
        // Toggles between mode 0 and 1 and swaps the label. From 0, a tap shows the done label and
        // enters 1; from 1, it goes back to 0. In mode 2 the mode and label stay as they are and
        // only the rows redraw.
        View.OnClickListener delAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timingItemMode == 0) {
                    setLeftText("完成");
                    timingItemMode = 1;
                } else if (timingItemMode == 1) {
                    setLeftText("编辑");
                    timingItemMode = 0;
                }
                timingRecyclerView.getAdapter().notifyDataSetChanged();
            }
        };
        setLeftTextAction("编辑", delAction);

        adapter = new MyAdapter(this, R.layout.view_timing_item);
        timingRecyclerView.setAdapter(adapter);

        // On success the mode follows the switch: 0 when turned on, 2 when turned off. On failure
        // the mode stays as it was and the switch turns back.
        final CompoundButton.OnCheckedChangeListener totalSwitch = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                final KProgressHUD loading = LoadingUtil.showLoading(mThis);
                TimingApi.switchTiming(deviceID, isChecked, new BooleanResultCallback() {
                    @Override
                    public void onTrueOnUiThread() {
                        loading.dismiss();
                        timingItemMode = isChecked ? 0 : 2;
                        timingRecyclerView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onFalseOnUiThread(ErrorCode errorCode) {
                        loading.dismiss();
                        ToastUtil.show(mThis, "设置失败" + errorCode);
                        sbTimingEnable.setCheckedNoEvent(!isChecked);
                    }
                });
            }
        };

        // The switch is set before its listener is attached, so this initial setChecked triggers
        // no switchTiming call, and a disabled result also puts the rows in mode 2. The listener
        // is attached on failure too, so the switch works even when loading failed.
        TimingApi.getTimingList(deviceID, new SimpleResultCallback<TimingResult>() {
            @Override
            public void onSuccessOnUiThread(TimingResult timingResult) {
                sbTimingEnable.setChecked(timingResult.getEnabled());
                if (!timingResult.getEnabled()) {
                    timingItemMode = 2;
                }
                if (timingResult.getTimingList() != null) {
                    adapter.addAll(timingResult.getTimingList());
                }
                sbTimingEnable.setOnCheckedChangeListener(totalSwitch);
            }

            @Override
            public void onFailOnUiThread(ErrorCode errorCode) {
                ToastUtil.show(mThis, errorCode.toString());
                sbTimingEnable.setOnCheckedChangeListener(totalSwitch);
            }
        });

        timingRecyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView familiarRecyclerView, View view, int position) {
                // A tap opens the editor only in mode 1. The item is handed over through the
                // static TimingAddActivity.setTimingItem, not through the intent.
                if (timingItemMode == 1) {
                    TimingResult.TimingItem timingItem = adapter.getItem(position);
                    TimingAddActivity.setTimingItem(timingItem);
                    Intent intent = new Intent(mThis, TimingAddActivity.class);
                    intent.putExtra("deviceID", deviceID);
                    startActivity(intent);
                }
            }
        });

        EventBus.getDefault().register(this);
    }

    /**
     * Reload after changes. It replaces the rows only when the reply has a non-null list and
     * leaves the master switch and mode untouched; only the success callback is overridden.
     */
    private void getTimingList() {
        TimingApi.getTimingList(deviceID, new SimpleResultCallback<TimingResult>() {
            @Override
            public void onSuccessOnUiThread(TimingResult timingResult) {
                if (timingResult.getTimingList() != null) {
                    adapter.clear();
                    adapter.addAll(timingResult.getTimingList());
                }
            }
        });
    }

    /**
     * Runs on a background thread as the subscription declares. getTimingList only starts the
     * request, and its result is applied in the UI-thread callback.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventUtil.TimingChangedEvent event) {
        getTimingList();
    }

    @Override
    protected void onDestroy() {
        // Removes the EventBus registration made at the end of onCreate, so events no longer reach
        // this destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
