/*
 * Manages companion devices of the device named by the "deviceID" extra. updateBindList fetches a
 * CompainionDeviceList, and the adapter shows one switch row per companion. Toggling a switch
 * calls DeviceApi.bindCompaionDevice, whose success reply is the whole updated list. That reply
 * replaces the adapter's data directly, with no second fetch. cdl is shared by the fetch, the
 * toggle callback and the adapter, which keeps its own reference.
 */
package com.teltatra.air.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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
import com.teltatra.air.net.DeviceApi;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.MwLog;
import com.teltatra.air.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CompainionDeviceManagementActivity extends BaseActivity {

    @BindView(R.id.bindListView) FamiliarRecyclerView bindListView;
    String deviceID;
    BindAdapter adapter;
    /**
     * Latest list from the server, replaced by both the initial fetch and each successful toggle.
     */
    CompainionDeviceList cdl;

    boolean bindEnabled = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compainion_management_device);
        unbinder = ButterKnife.bind(this);

        // 1. bind list view
        adapter = new BindAdapter();
        bindListView.setAdapter(adapter);

        // 2. request data
        this.deviceID = getIntent().getStringExtra("deviceID");
        // deviceID must be set before this call, because the request sends it.
        updateBindList();

        // 3. UI
        setTitle("关联新风加速器");
        setRightVisible(View.GONE);
    }

    /**
     * Loads the list once on create; later changes arrive in toggle replies.
     */
    private void updateBindList() {
        DeviceApi.getCompanionDeviceInfo(deviceID, new SimpleResultCallback<CompainionDeviceList>() {
            @Override
            public void onSuccessOnUiThread(CompainionDeviceList compainionDeviceList) {
                cdl = compainionDeviceList;
                adapter.setData(cdl);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.ivBack) public void onViewClicked() {

    }

    /**
     * Base holder; onCreateViewHolder always creates the switch subclass, so only that update
     * runs.
     */
    class BindViewHolder extends BaseViewHolder<MatchDeviceInfo> {
        TextView tvTitle;

        BindViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvDeviceName);
        }

        void update(CompainionDeviceListItem item) {
            if (tvTitle != null)
                tvTitle.setText(item.deviceName);
        }

    }

    class SwitchViewHolder extends BindViewHolder {
        SwitchButton switchButton;

        SwitchViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvBindTitle);
            switchButton = itemView.findViewById(R.id.sbBindSwitch);
        }

        /**
         * status is unboxed by setChecked, so each item needs a non-null status.
         */
        @Override public void update(final CompainionDeviceListItem item) {
            if (tvTitle != null)
                tvTitle.setText(item.deviceName);

            // The old listener is removed first so that setting the stored state on a reused
            // holder does not send a bind request.
            switchButton.setOnCheckedChangeListener(null);
            switchButton.setChecked(item.status);
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                    MwLog.d(TAG, "switch: "+ item.deviceID + ", "+isChecked);
                    final KProgressHUD loading = LoadingUtil.showLoading(mThis);
                    // Sends the companion's ID and the new state; on success the returned list is
                    // drawn.
                    DeviceApi.bindCompaionDevice(deviceID, item.deviceID, isChecked,
                            new SimpleResultCallback<CompainionDeviceList>() {
                                @Override
                                public void onSuccessOnUiThread(CompainionDeviceList compainionDeviceList) {
                                    loading.dismiss();
                                    cdl = compainionDeviceList;
                                    adapter.setData(cdl);
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailOnUiThread(ErrorCode errorCode) {
                                    loading.dismiss();
                                    ToastUtil.show(mThis, errorCode.toString());
                                    // Rebinding puts the switch back to the stored state.
                                    adapter.notifyDataSetChanged();
                                }
                            });
                }
            });
        }
    }

    class BindAdapter extends FamiliarBaseAdapter<CompainionDeviceListItem, BindViewHolder> {
        /**
         * Starts as an empty list so getItemCount returns zero before the first reply.
         */
        CompainionDeviceList cdl = new CompainionDeviceList();

        /**
         * getItemCount and onBindViewHolder read companions, so the list passed in needs a
         * non-null companions list.
         */
        public void setData(CompainionDeviceList cdl) {
            this.cdl = cdl;
            MwLog.d(TAG, "adapter setData: matchID=" + this.cdl.deviceID);
            initLayout();
        }

        /**
         * Nothing to prebuild: the count and rows come straight from companions.
         */
        public void initLayout() {}

        @Override public int getItemCount() {
            return cdl.companions.size();
        }

        /**
         * Every row is a switch, and the layout ID doubles as the view type for inflation.
         */
        @Override public int getItemViewType(int position) {
            return R.layout.view_device_bind_switch;
        }

        @Override
        public BindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, null);
            return new SwitchViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BindViewHolder holder, int position) {
            // A row's position is its index in companions.
            holder.update(cdl.companions.get(position));
        }
    }

    /**
     * Shape of the list reply; here only deviceID, in a log line, and companions are read.
     */
    public static class CompainionDeviceList {
        String deviceID, deviceName;
        List<CompainionDeviceListItem> companions = new ArrayList<>();
    }

    /**
     * deviceID is sent when toggling, deviceName is the row title and status is the switch state.
     */
    public static class CompainionDeviceListItem {
        String deviceID, deviceName;
        Boolean status;
    }

}
