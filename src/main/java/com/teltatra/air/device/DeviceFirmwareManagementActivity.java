/*
 * Shows firmware versions for one device, plus its companion devices when the product id is 0, and
 * lets an owner start an upgrade. onCreate reads the device id, product id, permission and online
 * flag from the launching intent, then asks DeviceApi for the version list. On success the reply
 * goes into gDFLI and into the adapter, which rebuilds its rows. A tap maps its position back to
 * the main device or a companion and goes through upgrade, which refetches the list after the
 * server answers.
 */
package com.teltatra.air.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarBaseAdapter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltatra.air.BaseActivity;
import com.teltatra.air.BaseViewHolder;
import com.teltatra.air.R;
import com.teltatra.air.model.MatchDeviceInfo;
import com.teltatra.air.net.DeviceApi;
import com.teltatra.air.net.DevicePermission;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.net.StringResultCallback;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.MwLog;
import com.teltatra.air.utils.ToastUtil;
import com.teltatra.air.widget.PromptPopupDialog;

import java.util.ArrayList;
import java.util.List;

public class DeviceFirmwareManagementActivity extends BaseActivity {
    @BindView(R.id.dfm_devicelist)
    FamiliarRecyclerView deviceListView;
    /**
     * Defaults when the intent lacks an extra are 0 for prodId and permission and false for
     * online.
     */
    String deviceID;
    long prodId;
    int permission;
    boolean online;
    DeviceFirmwareAdapter adapter;
    /**
     * Latest server reply, null until the first fetch succeeds; item clicks read it directly.
     */
    DeviceFirmwareListInfo gDFLI;

    /**
     * One companion's entry, and also the form upgrade takes, so the main device's data is copied
     * into one before upgrading.
     */
    public static class DeviceFirmwareListInfoItem{
        int verFw;
        int newestVerFw;
        String deviceID;
        String deviceName;
        String newestVerFwDescr;
    }
    /**
     * The main device's own versions, with the field spelled verFW here but verFw in the item,
     * plus its companions in row order.
     */
    public static class DeviceFirmwareListInfo{
        List<DeviceFirmwareListInfoItem> companions = new ArrayList<DeviceFirmwareListInfoItem>();
        int verFW;
        int newestVerFw;
        String deviceID;
        String deviceName;
        String newestVerFwDescr;
    }
    class FMViewHolder extends BaseViewHolder<MatchDeviceInfo> {
        TextView tvTitle;
        TextView tvVersion;

        FMViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvFMDeviceName);
            tvVersion = itemView.findViewById(R.id.tvFMDeviceVersion);
        }
        /**
         * The null checks allow a holder whose layout lacks either text view; the version line
         * shows the current and newest numbers.
         */
        void update(String title, int curVersion, int newVersion) {
            if (tvTitle != null) tvTitle.setText(title);
            if (tvVersion != null)tvVersion.setText("当前:"+curVersion+", 最新："+newVersion);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_firmware_management);
        unbinder = ButterKnife.bind(this);

        adapter = new DeviceFirmwareAdapter();
        deviceListView.setAdapter(adapter);
        deviceListView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView familiarRecyclerView, View view, int position) {
                // Example: prodId 0 with two companions gives rows label, main, label, companion,
                // companion, so taps at 3 and 4 pick companions 0 and 1 and taps on the labels at
                // 0 and 2 do nothing.
                MwLog.d(TAG, "position:" + position);
                // position 1 is the main device (0 when prodId has no label row), companion
                // devices start at position 3
                if (position == (prodId == 0 || prodId == 1 ? 1 : 0)) {
                    DeviceFirmwareListInfoItem dfli = new DeviceFirmwareListInfoItem();
                    dfli.verFw = gDFLI.verFW;
                    dfli.newestVerFw = gDFLI.newestVerFw;
                    dfli.newestVerFwDescr = gDFLI.newestVerFwDescr;
                    dfli.deviceID = gDFLI.deviceID;
                    dfli.deviceName = gDFLI.deviceName;
                    upgrade(dfli);
                } else if (position < 3) return;
                else {
                    upgrade(gDFLI.companions.get(position- 3));
                }
            }
        });

        deviceID = getIntent().getStringExtra("deviceID");
        prodId = getIntent().getLongExtra("prodId", 0);
        permission = getIntent().getIntExtra("permission", 0);
        online = getIntent().getBooleanExtra("online", false);

        updateDevceFirmwareList();
        setTitle("固件管理");
        setRightVisible(View.GONE);
    }

    public void upgrade(DeviceFirmwareListInfoItem item) {
        // Checks run in order: owner permission, device online, then a newer version; current 3
        // with newest 3 shows the already-latest toast, while newest 4 opens the confirmation
        // dialog.
        if (permission != DevicePermission.Owner) {
            ToastUtil.show(mThis, "无权限");
            return;
        }
        if (!online) {
            ToastUtil.show(mThis, "设备不在线");
            return;
        }
        if (item.newestVerFw<=item.verFw) {
            ToastUtil.show(mThis, "已经是最新版本");
        } else {
            PromptPopupDialog dialog = PromptPopupDialog.newInstance(mThis, "固件升级", "确定将固件升级到"+item.newestVerFw+"版本？");
            dialog.setPromptButtonClickedListener(new PromptPopupDialog.OnPromptButtonClickedListener() {
                @Override
                public void onPositiveButtonClicked() {
                    // The loading indicator is dismissed only in the result callback, which then
                    // refetches the list and toasts the server's raw reply text.
                    final KProgressHUD loading = LoadingUtil.showLoading(mThis);
                    DeviceApi.upgradeDevice(item.deviceID, new StringResultCallback() {
                        @Override
                        public void onResultOnUiThread(String json) {
                            loading.dismiss();
                            updateDevceFirmwareList();
                            ToastUtil.show(mThis, json);
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    private void updateDevceFirmwareList() {
        // Only success is handled: the reply replaces gDFLI and the rows are rebuilt before
        // notifyDataSetChanged redraws them.
        DeviceApi.getDeviceFwVersionWithCompanionDevice(deviceID, new SimpleResultCallback<DeviceFirmwareListInfo>() {
            @Override
            public void onSuccessOnUiThread(DeviceFirmwareListInfo firmwareListInfo) {
                gDFLI = firmwareListInfo;
                adapter.setData(gDFLI, prodId);
                adapter.notifyDataSetChanged();
            }
        });

    }

    class UIListItem {
        String id;
        String name;
        UIListItem(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * Row count and view types come from layouts, while binding reads dfli directly rather than
     * any UIListItem.
     */
    class DeviceFirmwareAdapter extends FamiliarBaseAdapter<UIListItem, FMViewHolder> {
        List<Integer> layouts = new ArrayList<>();
        List<DeviceFirmwareListInfoItem> dataList = new ArrayList<> ();
        DeviceFirmwareListInfo dfli;
        Long prodId;

        public DeviceFirmwareAdapter() {
        }

        public void setData(DeviceFirmwareListInfo dfli, long prodId) {
            this.dfli = dfli;
            this.prodId = prodId;
            MwLog.d(TAG, "adapter setData: deviceId="+dfli.deviceID);
            MwLog.d(TAG, "adapter setData: prodId="+this.prodId);
            initLayout();
        }
        /**
         * One layout id per row: an optional product label, the main row, and for prodId 0 a
         * companion label plus one row per companion; prodId 1 gives two rows, other ids one, and
         * prodId 0 with no companions three.
         */
        public void initLayout() {
            layouts.clear();
            dataList.clear();
            if (prodId == 0) layouts.add(R.layout.view_device_cleaner_label);
            else if (prodId == 1) layouts.add(R.layout.view_device_detector_label);
            layouts.add(R.layout.view_device_firmware_management_item);
            if (prodId == 0) {
                layouts.add(R.layout.view_device_compainoin_label);
                if (dfli.companions.size() == 0) return;
                for (int i=0;i<dfli.companions.size();i++) {
                    layouts.add(R.layout.view_device_firmware_management_item);
                }
            }
        }

        @Override
        public int getItemCount() {
            return layouts.size();
        }

        /**
         * The view type is the layout resource id itself, which onCreateViewHolder inflates
         * directly, so no separate mapping is needed.
         */
        @Override
        public int getItemViewType(int position) {
            return layouts.get(position);
        }

        @Override
        public FMViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FMViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType,
                    null));
        }

        @Override
        public void onBindViewHolder(FMViewHolder holder, int position) {
            MwLog.d(TAG, "onBindViewHolder position:"+position);
            // Label rows match neither branch and stay as inflated; the row at position p shows
            // companion p-3, the same offset the click handler uses.
            if (position == (prodId == 0 || prodId == 1 ? 1 : 0)) {
                holder.update(dfli.deviceName, dfli.verFW, dfli.newestVerFw);
            } else if (position >= 3) {
                holder.update(dfli.companions.get(position-3).deviceName,
                        dfli.companions.get(position-3).verFw,
                        dfli.companions.get(position-3).newestVerFw);
            }
        }



    }

    @OnClick(R.id.btnUpgrad)
    public void onViewClicked() {

    }
}
