/*
 * Shows the user's devices as a paged, pull-to-refresh list with a search box, and draws rental
 * and sale devices with different row layouts. The displayed list lives in MyAdapter.data, and
 * deviceInfoList is kept pointing at the same list object after each load, search or page append.
 * That is why item clicks and the device-removed handler can index or edit deviceInfoList and have
 * the change match what is on screen. While the fragment is resumed, a TimerUtil callback writes
 * remaining rental seconds into matching rows and redraws them. Binding a rental row is what adds
 * the device to TimerUtil or removes it. EventBus registration in onViewCreated is paired with
 * unregistration in onDestroyView.
 */
package com.teltatra.air.device;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltatra.air.BaseActivity;
import com.teltatra.air.BaseFragment;
import com.teltatra.air.BaseViewHolder;
import com.teltatra.air.QrCodeActivity;
import com.teltatra.air.R;
import com.teltatra.air.model.DevicesResult;
import com.teltatra.air.model.DevicesResult.DeviceInfo;
import com.teltatra.air.net.BooleanResultCallback;
import com.teltatra.air.net.DeviceApi;
import com.teltatra.air.net.DevicePermission;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.ImageUtil;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.ResourceUtil;
import com.teltatra.air.utils.SystemUtil;
import com.teltatra.air.utils.TimeUtil;
import com.teltatra.air.utils.TimerUtil;
import com.teltatra.air.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Permission results reach this class through onRequestPermissionsResult, which hands them to
 * EasyPermissions; EasyPermissions then calls the two PermissionCallbacks methods, whose bodies
 * are empty here.
 */
public class DeviceFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {


    @BindView(R.id.deviceListView)
    FamiliarRefreshRecyclerView deviceListView;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.ivSearchClear)
    ImageView ivSearchClear;
    /**
     * Page size for every list request, and also the threshold that ends paging. For example, a
     * page of 30 items keeps load-more on, while a page of 12 turns it off.
     */
    private static final int DeviceCount = 30;
    MyAdapter myAdapter;
    /**
     * Stays null until the first list response arrives. After a load it is the same object that
     * the adapter renders.
     */
    private List<DeviceInfo> deviceInfoList;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_device_list, null);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter starts with an empty list, so the empty view is what shows until the first
        // response arrives.
        myAdapter = new MyAdapter();
        //避免数据刷新闪烁
        deviceListView.getFamiliarRecyclerView().getItemAnimator().setChangeDuration(0);
        deviceListView.setAdapter(myAdapter);
        // Routes a tapped row by its model. A product id of 2 opens the rename screen, but only
        // for permission values at or above Owner. Rental models open the rental detail screen,
        // and all other models open the sale detail screen. The position indexes deviceInfoList,
        // so that list must match the adapter's.
        deviceListView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                if (deviceInfoList.get(position).getProdInfo().id == 2) {
                    // Permissions are compared as ordered numbers, so any value above Owner also
                    // passes this check.
                    if (deviceInfoList.get(position).getPermission() >= DevicePermission.Owner) {
                        Intent intent = new Intent(getActivity(),
                                ChangeDeviceNameActivity.class);
                        intent.putExtra("deviceID", deviceInfoList.get(position).getDeviceID());
                        intent.putExtra("name", deviceInfoList.get(position).getDeviceName());
                        startActivity(intent);
                    } else {
                        ToastUtil.show(getActivity(), "无权限，无法修改");
                    }
                } else if (deviceInfoList.get(position).getModelInfo().isRentDevice()) {
                    Intent intent = new Intent(getActivity(),
                            RentDeviceDetailActivity.class);
                    intent.putExtra("deviceID", deviceInfoList.get(position).getDeviceID());
                    intent.putExtra("isDetector", deviceInfoList.get(position).isDetector());
                    intent.putExtra("prodId", deviceInfoList.get(position).getProdInfo().id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),
                            SellDeviceDetailActivity.class);
                    intent.putExtra("deviceID", deviceInfoList.get(position).getDeviceID());
                    intent.putExtra("isDetector", deviceInfoList.get(position).isDetector());
                    intent.putExtra("prodId", deviceInfoList.get(position).getProdInfo().id);
                    startActivity(intent);
                }

            }
        });

        // Loads the first page at offset 0. The response can arrive after the user has left, so
        // the views are only touched while the activity is alive and not finishing.
        DeviceApi.getDeviceList(DeviceCount, 0, new SimpleResultCallback<DevicesResult>() {
            @Override
            public void onSuccessOnUiThread(DevicesResult devicesResult) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    deviceInfoList = devicesResult.getDeviceInfoList();
                    myAdapter.setData(deviceInfoList);
                    deviceListView.setLoadMoreEnabled(!(deviceInfoList.size() < DeviceCount));
                }
            }
        });


        //空列表显示
        TextView emptyView = (TextView) getLayoutInflater().inflate(R.layout.view_empty_view, null);
        emptyView.setText("暂无设备");
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        deviceListView.getFamiliarRecyclerView().setEmptyView(emptyView, true);

        //设备列表刷新部分
        deviceListView.setOnPullRefreshListener(new FamiliarRefreshRecyclerView.OnPullRefreshListener() {
            @Override
            public void onPullRefresh() {
                //主列表刷新逻辑
                edtSearch.getText().clear();
                DeviceApi.getDeviceList(DeviceCount, 0, new SimpleResultCallback<DevicesResult>() {
                    @Override
                    public void onSuccessOnUiThread(DevicesResult devicesResult) {
                        deviceInfoList = devicesResult.getDeviceInfoList();
                        deviceListView.setLoadMoreEnabled(!(deviceInfoList.size() < DeviceCount));
                        myAdapter.setData(deviceInfoList);
                        // The refresh spinner is stopped on both success and failure, so a failed
                        // request does not leave it spinning.
                        deviceListView.pullRefreshComplete();
                    }

                    @Override
                    public void onFailOnUiThread(ErrorCode errorCode) {
                        ToastUtil.show(getActivity(), "刷新失败" + errorCode);
                        deviceListView.pullRefreshComplete();
                    }
                });
            }
        });
        deviceListView.setOnLoadMoreListener(new FamiliarRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page starts after the rows already shown. For example, after one full
                // page the offset is 30, so the request asks for the next 30 items from position
                // 30.
                final int offset = myAdapter.getItemCount();
                DeviceApi.getDeviceList(DeviceCount, offset, new SimpleResultCallback<DevicesResult>() {
                    @Override
                    public void onSuccessOnUiThread(DevicesResult devicesResult) {
                        myAdapter.addData(devicesResult.getDeviceInfoList());
                        // keep item-click positions in line with the whole displayed list
                        deviceInfoList = myAdapter.data;
                        // A short page is the last one, so load-more is turned off.
                        deviceListView.setLoadMoreEnabled(!(devicesResult.getDeviceInfoList().size() < DeviceCount));
                        // Ends the load-more indicator. The failure path below does the same.
                        deviceListView.loadMoreComplete();
                    }

                    @Override
                    public void onFailOnUiThread(ErrorCode errorCode) {
                        ToastUtil.show(getActivity(), "刷新失败" + errorCode);
                        deviceListView.loadMoreComplete();
                    }
                });
            }
        });

        // Searches on the keyboard action. With empty text it only hides the keyboard. Returning
        // true consumes the action either way.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                SystemUtil.hideKeyboard(getActivity());
                if (!TextUtils.isEmpty(edtSearch.getText().toString())) {
                    // The loading indicator is dismissed in both the success and the failure
                    // callback.
                    final KProgressHUD loading = LoadingUtil.showLoading(getActivity());
                    DeviceApi.searchDevice(edtSearch.getText().toString(), new SimpleResultCallback<DevicesResult>() {
                        @Override
                        public void onSuccessOnUiThread(DevicesResult devicesResult) {
                            loading.dismiss();
                            // An empty result empties the visible list and shows a toast. A search
                            // returns every match at once, so load-more is off until the full list
                            // is loaded again.
                            deviceInfoList = devicesResult.getDeviceInfoList();
                            deviceListView.setLoadMoreEnabled(false);
                            if (deviceInfoList.size() == 0) {
                                myAdapter.data.clear();
                                myAdapter.notifyDataSetChanged();
                                ToastUtil.show(getActivity(), "未搜索到设备");
                            } else {
                                // The adapter's own list is cleared and refilled with copies of
                                // the references, and deviceInfoList then points at it, so
                                // removals and click positions apply to the displayed list.
                                myAdapter.data.clear();
                                myAdapter.addData(deviceInfoList);
                                deviceInfoList = myAdapter.data;
                                ToastUtil.show(getActivity(), "搜索完成");
                            }
                        }

                        @Override
                        public void onFailOnUiThread(ErrorCode errorCode) {
                            loading.dismiss();
                            ToastUtil.show(getActivity(), errorCode.toString());
                        }
                    });
                }
                return true;
            }
        });

        // This watcher only toggles the clear icon: the icon is hidden when the box is empty and
        // shown otherwise.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    ivSearchClear.setVisibility(View.GONE);
                } else {
                    ivSearchClear.setVisibility(View.VISIBLE);
                }
            }
        });
        // Registered once the views exist and unregistered with them in onDestroyView. The
        // RemoveDeviceEvent handler reads deviceInfoList and the list view.
        EventBus.getDefault().register(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume. The pool maps a device id to its remaining seconds. For each id,
        // getItemPosition stores the seconds in the matching row's model and returns that row's
        // index, so only that row is redrawn. Ids with no row return -1 and are skipped.
        TimerUtil.setTimerCallback(new TimerUtil.TimerCallback() {
            @Override
            public void onTimer(ConcurrentHashMap<String, Long> rentDevicePool) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    for (String id : rentDevicePool.keySet()) {
                        int pos = myAdapter.getItemPosition(id, rentDevicePool.get(id));
                        if (pos >= 0) {
                            myAdapter.notifyItemChanged(pos);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onSelected(final BaseActivity activity) {
        super.onSelected(activity);

        // Puts a scan icon in the host activity's action bar. Camera and fine-location permissions
        // are requested, and the QR screen opens only when the activity's helper reports them
        // granted; otherwise a toast is shown.
        activity.setRightImageAction(ResourceUtil.getResource().getDrawable(R.drawable.ic_scan), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] perms = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION};

                boolean result = ((BaseActivity) getActivity()).requestCodeQRCodePermissions(perms);
                if (result) {
                    startActivity(new Intent(activity, QrCodeActivity.class));
                } else {
                    ToastUtil.show(getActivity(), "请在设置中打开应用权限");
                }

            }
        });
        activity.setTitle("设备列表", R.color.colorActionTitle);
        activity.setActionBarBG(activity.getResources().getColor(R.color.colorWhite));

    }

    /**
     * Three views are bound to this handler, but only the clear icon has a case; clicks on the
     * other two fall through the switch.
     */
    @OnClick({R.id.ivSearchClear, R.id.edtSearch, R.id.ivSearch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivSearchClear:
                // Clearing the search reloads the first page and resets paging, so the list
                // returns to its unfiltered state.
                DeviceApi.getDeviceList(DeviceCount, 0, new SimpleResultCallback<DevicesResult>() {
                    @Override
                    public void onSuccessOnUiThread(DevicesResult devicesResult) {
                        deviceInfoList = devicesResult.getDeviceInfoList();
                        myAdapter.setData(deviceInfoList);
                        deviceListView.setLoadMoreEnabled(!(deviceInfoList.size() < DeviceCount));
                    }

                });
                edtSearch.getText().clear();
                break;

        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to EasyPermissions, which dispatches it to
        // onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the bound views; they must not be touched after this, so events
        // stop here too.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 删除设备后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUtil.RemoveDeviceEvent event) {
        // Removes the first row whose id matches the event. The loop breaks right after remove,
        // because continuing a for-each loop over an ArrayList after a removal would throw
        // ConcurrentModificationException. The redraw reflects the removal because deviceInfoList
        // is the adapter's list.
        for (DeviceInfo deviceInfo : deviceInfoList) {
            if (deviceInfo.getDeviceID().equals(event.deviceID)) {
                deviceInfoList.remove(deviceInfo);
                break;
            }
        }
        deviceListView.getFamiliarRecyclerView().getAdapter().notifyDataSetChanged();
    }

    /**
     * 添加设备后刷新
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventUtil.AddDeviceEvent event) {
        // Delivered on a background thread, but the request's callback runs on the UI thread,
        // where it replaces the list with the first page and resets paging.
        DeviceApi.getDeviceList(DeviceCount, 0, new SimpleResultCallback<DevicesResult>() {
            @Override
            public void onSuccessOnUiThread(DevicesResult devicesResult) {
                deviceInfoList = devicesResult.getDeviceInfoList();
                myAdapter.setData(deviceInfoList);
                deviceListView.setLoadMoreEnabled(!(deviceInfoList.size() < DeviceCount));
            }

        });
    }


    /**
     * Holds the rows as a mutable list that setData replaces and addData appends to. Each view
     * type is a layout resource id.
     */
    class MyAdapter extends RecyclerView.Adapter<BaseViewHolder<DeviceInfo>> {
        List<DeviceInfo> data;

        public MyAdapter() {
            data = new ArrayList<>();
        }

        /**
         * Null is ignored. Otherwise the caller's list object is kept as is, not copied, which is
         * what lets the fragment and the adapter share one list.
         */
        void setData(List<DeviceInfo> data) {
            if (data != null) {
                this.data = data;
                notifyDataSetChanged();
            }
        }

        /**
         * Finds a row by linear search on device id. As a side effect, it writes the given seconds
         * into that row's rental info before returning the index; it returns -1 when no row
         * matches.
         */
        public int getItemPosition(String deviceID, long remainingSeconds) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getDeviceID().equals(deviceID)) {
                    data.get(i).getRentInfo().rentRemainingTime = remainingSeconds;
                    return i;

                }
            }
            return -1;
        }


        /**
         * Appends into the current list object, so the fragment's reference to that object sees
         * the new rows too. Null is ignored.
         */
        void addData(List<DeviceInfo> data) {
            if (data != null) {
                this.data.addAll(data);
                notifyDataSetChanged();
            }
        }

        /**
         * Using the layout id as the view type lets onCreateViewHolder inflate the layout directly
         * and choose the holder by comparing against the rental layout.
         */
        @Override
        public int getItemViewType(int position) {
            return data.get(position).getModelInfo().isRentDevice()
                    ? R.layout.view_rent_device_item : R.layout.view_sell_device_item;
        }

        @Override
        public BaseViewHolder<DeviceInfo> onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getActivity()).inflate(viewType, parent, false);
            return viewType == R.layout.view_rent_device_item
                    ? new RentDeviceViewHolder(v)
                    : new SellDeviceViewHolder(v);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder<DeviceInfo> holder, int position) {
            holder.update(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Binds a sale device: its name, model image, online state, and one of three permission
     * controls.
     */
    class SellDeviceViewHolder extends BaseViewHolder<DeviceInfo> {
        TextView tvSellDeviceName;
        ImageView ivSellDevicePic;
        TextView tvSellDeviceOnline;
        TextView tvSellDeviceHasPermission;
        TextView tvSellDeviceReqPermission;
        TextView tvSellDeviceReqHostPermission;

        public SellDeviceViewHolder(View itemView) {
            super(itemView);
            tvSellDeviceName = itemView.findViewById(R.id.tvSellDeviceName);
            ivSellDevicePic = itemView.findViewById(R.id.ivSellDevicePic);
            tvSellDeviceOnline = itemView.findViewById(R.id.tvSellDeviceOnline);
            tvSellDeviceHasPermission = itemView.findViewById(R.id.tvSellDeviceHasPermission);
            tvSellDeviceReqPermission = itemView.findViewById(R.id.tvSellDeviceReqPermission);
            tvSellDeviceReqHostPermission = itemView.findViewById(R.id.tvSellDeviceReqHostPermission);
        }

        @Override
        public void update(final DeviceInfo deviceInfo) {
            tvSellDeviceName.setText(deviceInfo.getDeviceName());
            ImageUtil.displayImage(getActivity(), deviceInfo.getModelInfo().imageID, ivSellDevicePic, R.drawable.default_device);
            tvSellDeviceOnline.setText(deviceInfo.isOnline() ? "在线" : "离线");
            // Owner shows the granted label. Browser shows the request button, and any other value
            // shows the host-request button. Both buttons call applyControlPermission, and on
            // success they set the model's permission to Owner.
            if (deviceInfo.getPermission() == DevicePermission.Owner) {
                tvSellDeviceHasPermission.setVisibility(View.VISIBLE);
                tvSellDeviceReqPermission.setVisibility(View.GONE);
                tvSellDeviceReqHostPermission.setVisibility(View.GONE);
            } else if (deviceInfo.getPermission() == DevicePermission.Browser) {
                tvSellDeviceHasPermission.setVisibility(View.GONE);
                tvSellDeviceReqHostPermission.setVisibility(View.GONE);
                tvSellDeviceReqPermission.setVisibility(View.VISIBLE);
                // A new listener is set on every bind, so a recycled holder always acts on the
                // device it currently shows.
                tvSellDeviceReqPermission.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final KProgressHUD loading = LoadingUtil.showLoading(getActivity());
                        DeviceApi.applyControlPermission(deviceInfo.getDeviceID(), new BooleanResultCallback() {
                            @Override
                            public void onTrueOnUiThread() {
                                loading.dismiss();
                                ToastUtil.show(getActivity(), "申请成功");
                                deviceInfo.setPermission(DevicePermission.Owner);
                            }

                            @Override
                            public void onFalseOnUiThread(ErrorCode errorCode) {
                                loading.dismiss();
                                ToastUtil.show(getActivity(), "申请失败" + errorCode);

                            }
                        });

                    }
                });

            } else {
                tvSellDeviceReqPermission.setVisibility(View.GONE);
                tvSellDeviceHasPermission.setVisibility(View.GONE);
                tvSellDeviceReqHostPermission.setVisibility(View.VISIBLE);
                tvSellDeviceReqHostPermission.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final KProgressHUD loading = LoadingUtil.showLoading(getActivity());
                        DeviceApi.applyControlPermission(deviceInfo.getDeviceID(), new BooleanResultCallback() {
                            @Override
                            public void onTrueOnUiThread() {
                                loading.dismiss();
                                ToastUtil.show(getActivity(), "申请成功");
                                deviceInfo.setPermission(DevicePermission.Owner);
                            }

                            @Override
                            public void onFalseOnUiThread(ErrorCode errorCode) {
                                loading.dismiss();
                                ToastUtil.show(getActivity(), "申请失败" + errorCode);


                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Binds a rental device: its name, image, price per rental period, and a live countdown fed by
     * TimerUtil.
     */
    class RentDeviceViewHolder extends BaseViewHolder<DeviceInfo> {


        TextView tvRentDeviceName;
        TextView tvRentDevicePrice;
        ImageView ivRentDevicePic;
        TextView tvRentRemainingTime;

        public RentDeviceViewHolder(View itemView) {
            super(itemView);
            tvRentDeviceName = itemView.findViewById(R.id.tvRentDeviceName);
            tvRentDevicePrice = itemView.findViewById(R.id.tvRentDevicePrice);
            ivRentDevicePic = itemView.findViewById(R.id.ivRentDevicePic);
            tvRentRemainingTime = itemView.findViewById(R.id.tvRentRemainingTime);
        }

        @Override
        public void update(DeviceInfo deviceInfo) {
            tvRentDeviceName.setText(deviceInfo.getDeviceName());
            ImageUtil.displayImage(getActivity(), deviceInfo.getModelInfo().imageID, ivRentDevicePic, R.drawable.default_device);
            // Fills the pattern with the price and the rental hours, in that order.
            tvRentDevicePrice.setText(String.format("%s元/%s小时", deviceInfo.getRentInfo().getPrice(), deviceInfo.getRentInfo().getRentTime()));
            //判断是否已结束
            if (deviceInfo.getRentInfo().rentRemainingTime <= 0) {
                TimerUtil.removeItem(deviceInfo.getDeviceID());
                tvRentRemainingTime.setText("已结束");
                tvRentRemainingTime.setTextColor(getResources().getColor(R.color.colorDisable));
            } else {
                tvRentRemainingTime.setText(TimeUtil.formatRemainingSeconds(deviceInfo.getRentInfo().rentRemainingTime));
                tvRentRemainingTime.setTextColor(getResources().getColor(R.color.colorTime));
                TimerUtil.addItem(deviceInfo.getDeviceID(), deviceInfo.getRentInfo().rentRemainingTime);
            }
        }
    }

}
