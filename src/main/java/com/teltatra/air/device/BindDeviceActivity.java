/*
 * Shows and edits which detector device is matched to the device named by the "deviceID" extra,
 * and whether linked control is on. updateBindList fetches a MatchDeviceInfo, keeps it in the
 * activity, and hands it to BindAdapter.setData, which sets bindEnabled from the match ID and
 * rebuilds the rows. Each row's view type is its layout resource ID, and that type decides which
 * holder draws it. Holder clicks call DeviceApi.setMatchDeviceInfo and then fetch again, so the
 * server's answer is what the list finally shows. Turning the bind switch on while unbound is the
 * one change kept only on the client.
 */
package com.teltatra.air.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarBaseAdapter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.kyleduo.switchbutton.SwitchButton;
import com.teltatra.air.BaseActivity;
import com.teltatra.air.BaseViewHolder;
import com.teltatra.air.R;
import com.teltatra.air.model.MatchDeviceInfo;
import com.teltatra.air.net.BooleanResultCallback;
import com.teltatra.air.net.DeviceApi;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.MwLog;
import com.teltatra.air.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceActivity extends BaseActivity {

    @BindView(R.id.bindListView) FamiliarRecyclerView bindListView;
    /**
     * Device being configured, read once in onCreate and sent as the first argument of every
     * DeviceApi call.
     */
    String deviceID;
    BindAdapter adapter;
    /**
     * Latest server result; the link-control and device-select handlers read its match ID and link
     * flag, so they assume at least one fetch has succeeded.
     */
    MatchDeviceInfo matchDeviceInfo;

    /**
     * Whether the bind switch is on. setData sets it from the server (non-empty match ID) and the
     * bind switch handler sets it locally; initLayout adds the device rows only while it is true.
     */
    boolean bindEnabled = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device);
        unbinder = ButterKnife.bind(this);

        // 1. bind list view
        adapter = new BindAdapter();
        // The adapter starts with empty lists, so the list shows zero rows until the first fetch
        // returns.
        bindListView.setAdapter(adapter);

        // 2. request data
        this.deviceID = getIntent().getStringExtra("deviceID");
        // The intent extra must be read before this call, since the request sends deviceID.
        updateBindList();

        // 3. UI
        setTitle("关联设备");
        setRightVisible(View.GONE);
    }

    /**
     * On success it stores the result for the click handlers, rebuilds the rows through setData
     * and redraws; every successful change in the holders comes back through here.
     */
    private void updateBindList() {
        DeviceApi.getMatchDeviceInfo(deviceID, new SimpleResultCallback<MatchDeviceInfo>() {
            @Override
            public void onSuccessOnUiThread(MatchDeviceInfo info) {
                matchDeviceInfo = info;
                adapter.setData(info);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.ivBack) public void onViewClicked() {

    }

    /**
     * Plain row holder, used for the label row; subclasses read a different title view and
     * override update.
     */
    class BindViewHolder extends BaseViewHolder<MatchDeviceInfo> {
        TextView tvTitle;

        BindViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvDeviceName);
        }

        void update(UIListItem item) {
            // The null check lets a layout without this text view still bind.
            if (tvTitle != null)
                tvTitle.setText(item.name);
        }

    }

    /**
     * Draws both switch rows; the item ID, "0" for the bind switch or "2" for linked control,
     * picks the behaviour.
     */
    class SwitchViewHolder extends BindViewHolder {
        SwitchButton switchButton;

        SwitchViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvBindTitle);
            switchButton = itemView.findViewById(R.id.sbBindSwitch);
        }

        @Override public void update(final UIListItem item) {
            if (tvTitle != null)
                tvTitle.setText(item.name);

            // The old listener is removed first so that setting the stored state on a reused
            // holder does not count as a user toggle and send a request.
            switchButton.setOnCheckedChangeListener(null);
            switchButton.setChecked(item.checked);
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                    MwLog.d(TAG, "switch: "+ item.id + ", "+isChecked);
                    // Linked control sends the new flag with the current match ID unchanged, then
                    // refetches on success.
                    if (item.id.equals("2")) {
                        // linked control
                        final KProgressHUD loading = LoadingUtil.showLoading(mThis);
                        DeviceApi.setMatchDeviceInfo(
                                deviceID, isChecked, matchDeviceInfo.getMatchDeviceID(),
                                new BooleanResultCallback() {
                                    @Override
                                    public void onTrueOnUiThread() {
                                        loading.dismiss();
                                        updateBindList();

                                    }

                                    @Override
                                    public void onFalseOnUiThread(ErrorCode errorCode) {
                                        loading.dismiss();
                                        ToastUtil.show(mThis, errorCode.toString());
                                        // Rebinding puts the switch back to the stored state.
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                        );

                    } else if (item.id.equals("0")) {
                        // bind device switch
                        if (bindEnabled) {
                            // Already bound: the request sends false and a null match ID, which
                            // clears the match. bindEnabled changes only once the server agrees.
                            final KProgressHUD loading = LoadingUtil.showLoading(mThis);
                            DeviceApi.setMatchDeviceInfo(
                                    deviceID, false, null, new BooleanResultCallback() {
                                        @Override
                                        public void onTrueOnUiThread() {
                                            loading.dismiss();
                                            bindEnabled = isChecked;
                                            updateBindList();
                                        }

                                        @Override
                                        public void onFalseOnUiThread(ErrorCode errorCode) {
                                            loading.dismiss();
                                            ToastUtil.show(mThis, errorCode.toString());
                                            // Still bound: rebinding turns the switch back on.
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                            );
                        } else {
                            // Turning the switch on while unbound sends nothing. The rebuilt list
                            // adds the label, one row per detector and the link switch, so 3
                            // detectors give 1 + 1 + 3 + 1 = 6 rows, and the match is saved only
                            // when a device row is tapped.
                            bindEnabled = isChecked;
                            adapter.initLayout();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * Draws a device row; the mark image shows only on the currently matched device.
     */
    class SelectViewHolder extends BindViewHolder {
        ImageView ivSelect;

        SelectViewHolder(View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.ivSelect);
            tvTitle = itemView.findViewById(R.id.tvDeviceName);
        }

        @Override void update(final UIListItem item) {
            tvTitle.setText(item.name);
            ivSelect.setVisibility(item.checked ? View.VISIBLE : View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MwLog.d(TAG, "select: "+item.id+", "+item.checked);
                    // Tapping the row already marked does nothing. Tapping another sends its ID as
                    // the new match and keeps the current link-control flag.
                    if (!item.checked) {
                        // bind
                        final KProgressHUD loading = LoadingUtil.showLoading(mThis);
                        DeviceApi.setMatchDeviceInfo(
                                deviceID, matchDeviceInfo.isLinkControl(), item.id,
                                new BooleanResultCallback() {
                                    @Override public void onTrueOnUiThread() {
                                        loading.dismiss();
                                        updateBindList();
                                    }

                                    @Override public void onFalseOnUiThread(ErrorCode errorCode) {
                                        loading.dismiss();
                                        ToastUtil.show(mThis, errorCode.toString());
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * layouts and dataList are parallel lists: the entries at one index give a row's view type and
     * its data. Only initLayout fills them.
     */
    class BindAdapter extends FamiliarBaseAdapter<UIListItem, BindViewHolder> {
        List<Integer> layouts = new ArrayList<>();
        /**
         * Holds the same object as the activity field, set through setData.
         */
        MatchDeviceInfo matchDeviceInfo;
        List<UIListItem> dataList = new ArrayList<>();

        public void setData(MatchDeviceInfo matchDeviceInfo) {
            this.matchDeviceInfo = matchDeviceInfo;
            MwLog.d(TAG, "adapter setData: matchID=" + matchDeviceInfo.getMatchDeviceID());
            String matchID = matchDeviceInfo.getMatchDeviceID();
            // A null or empty match ID means unbound, so only the bind switch row is built.
            bindEnabled = !TextUtils.isEmpty(matchID);
            initLayout();
        }

        /**
         * Must run after setData, because it reads matchDeviceInfo. Example: match "D7", detectors
         * D5, D7 and D9, link on. The rows are switch (on), D7 (marked), label, D5, D9, link
         * switch (on), six in all.
         */
        public void initLayout() {
            // Both lists are cleared together so their indexes stay aligned.
            layouts.clear();
            dataList.clear();

            layouts.add(R.layout.view_device_bind_switch);
            dataList.add(new UIListItem("0", "绑定设备", false));

            String matchID = matchDeviceInfo.getMatchDeviceID();
            // The bind switch shows bindEnabled, not the server's match, so it stays on after a
            // local toggle before any device is picked.
            dataList.get(0).checked = bindEnabled ;

            if (bindEnabled) {

                // Bound to a device: that device gets a marked row right under the switch.
                if (!TextUtils.isEmpty(matchID)) {
                    // selected item
                    layouts.add(R.layout.view_device_bind_selected);
                    dataList.add(new UIListItem(
                            matchDeviceInfo.getDeviceID(),
                            matchDeviceInfo.getMatchDeviceName(),
                            true
                    ));
                }

                layouts.add(R.layout.view_device_bind_label);
                dataList.add(new UIListItem("1", "选取设备", false));

                for (MatchDeviceInfo.Detector detector : matchDeviceInfo.getDetector()) {
                    // Skips the already-matched detector so it is not listed twice.
                    if (matchID != null && detector.getDeviceID().equals(matchID)) continue;
                    layouts.add(R.layout.view_device_bind_selected);
                    dataList.add(new UIListItem(
                            detector.getDeviceID(), detector.getDeviceName(), false
                    ));
                }

                layouts.add(R.layout.view_device_bind_switch);
                dataList.add(new UIListItem("2", "联动控制", matchDeviceInfo.isLinkControl()));

            }
        }

        @Override public int getItemCount() {
            return layouts.size();
        }

        /**
         * Returning the layout ID lets onCreateViewHolder inflate viewType directly.
         */
        @Override public int getItemViewType(int position) {
            return layouts.get(position);
        }

        @Override
        public BindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BindViewHolder holder = null;
            // Both switch rows share one layout, and both device row kinds share another; any
            // other type, the label, gets the plain holder.
            if (viewType == R.layout.view_device_bind_switch) {
                View view = LayoutInflater.from(parent.getContext()).inflate(viewType, null);
                holder = new SwitchViewHolder(view);
            } else if (viewType == R.layout.view_device_bind_selected) {
                View view = LayoutInflater.from(parent.getContext()).inflate(viewType, null);
                holder = new SelectViewHolder(view);
            } else {
                holder = new BindViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(viewType, null));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(BindViewHolder holder, int position) {
            // The overridden update of the created holder type draws the row.
            holder.update(dataList.get(position));
        }
    }


    // ui list item
    class UIListItem {
        /**
         * Row key: "0", "1" and "2" mark the fixed rows, and device rows carry a device ID.
         * checked is the switch state or the selection mark.
         */
        String id, name;
        boolean checked;

        UIListItem(String id, String name, boolean checked) {
            this.id = id;
            this.name = name;
            this.checked = checked;
        }
    }
}
