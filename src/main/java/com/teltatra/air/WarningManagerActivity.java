/*
 * Lists each device with a switch for its alarm. onCreate attaches an adapter and an empty view,
 * then requests the warning list from UserApi; on success the result is handed to the adapter,
 * which refreshes. Turning a switch sends setDeviceAlarm for that device. Success updates the
 * stored item, and failure shows the error and sets the switch back without firing its listener.
 */
package com.teltatra.air;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.kyleduo.switchbutton.SwitchButton;
import com.teltatra.air.model.WarningListResult;
import com.teltatra.air.net.BooleanResultCallback;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.net.UserApi;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.MwLog;
import com.teltatra.air.utils.ToastUtil;

/**
 * 报警管理页面
 */
public class WarningManagerActivity extends BaseActivity {

    @BindView(R.id.warningList)
    ListView warningList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_manager);
        unbinder = ButterKnife.bind(this);
        setTitle("报警管理");
        setRightVisible(View.GONE);

        WarningAdapter adapter = new WarningAdapter();
        warningList.setAdapter(adapter);
        // Inflated without a parent; its layout params are set only when it is added below.
        TextView emptyView = (TextView) getLayoutInflater().inflate(R.layout.view_empty_view, null);
        emptyView.setText("暂无报警");
        // The list shows its empty view only when that view is in the window.
        ((ViewGroup) warningList.getParent()).addView(emptyView);
        warningList.setEmptyView(emptyView);

        // Only the success case is overridden here, so if the request fails the adapter keeps no
        // data and the empty view stays visible.
        UserApi.getWarningList(new SimpleResultCallback<WarningListResult>() {
            @Override
            public void onSuccessOnUiThread(WarningListResult warningListResult) {
                adapter.setData(warningListResult);
            }
        });
    }

    private class WarningAdapter extends BaseAdapter {
        /**
         * Null until the first response arrives, which makes getCount return 0.
         */
        WarningListResult listResult;

        public void setData(WarningListResult listResult) {
            this.listResult = listResult;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return listResult == null ? 0 : listResult.getData().size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId return fixed values; getView reads rows straight from
            // listResult.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            if (view == null) {
                // A new row is inflated only when the list has no recycled view to pass in.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_warning_item, null);
            }
            TextView name = view.findViewById(R.id.tvDeviceName);
            SwitchButton switchButton = view.findViewById(R.id.switchButton);
            // Final so the switch listener below acts on this row's item even after the view is
            // recycled.
            final WarningListResult.WarningInfo warningInfo = listResult.getData().get(i);

            name.setText(warningInfo.getDeviceName());
            // 复用的视图可能带有上一项的监听，先移除再设置状态
            switchButton.setOnCheckedChangeListener(null);
            switchButton.setChecked(warningInfo.isAlarmEnable());

            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A loading dialog is shown for each toggle.
                    final KProgressHUD loading = LoadingUtil.showLoading(WarningManagerActivity.this);
                    // Each toggle sends one request for this device with the new state. The
                    // loading dialog is dismissed on both outcomes; a failed toggle is undone.
                    UserApi.setDeviceAlarm(warningInfo.getDeviceID(), isChecked, new BooleanResultCallback() {
                        @Override
                        public void onTrueOnUiThread() {
                            MwLog.d(WarningManagerActivity.this.TAG, "set alarm ok");
                            // Updating the stored item means a later rebind of this row shows the
                            // new state.
                            warningInfo.setAlarmEnable(isChecked);
                            loading.dismiss();
                        }

                        @Override
                        public void onFalseOnUiThread(ErrorCode errorCode) {
                            ToastUtil.show(mThis, errorCode.toString());
                            ((SwitchButton) buttonView).setCheckedNoEvent(!isChecked);
                            loading.dismiss();
                        }
                    });
                }
            });
            return view;
        }
    }
}
