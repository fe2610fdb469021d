/*
 * Reuses the ChangeAddrActivity address form to edit a device's location. onCreate prefills
 * region, detail text and addrCode from a serialized DevicePos extra. Save sends them with
 * modifyDeviceAddr. On success it posts the new full address and a detail-refresh event, then
 * closes; other clicks go to the parent form.
 */
package com.teltatra.air.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltatra.air.R;
import com.teltatra.air.model.DeviceDetailResult;
import com.teltatra.air.net.BooleanResultCallback;
import com.teltatra.air.net.DeviceApi;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.user.ChangeAddrActivity;
import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.StringUtil;
import com.teltatra.air.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class ChangeDeviceAddressActivity extends ChangeAddrActivity {

    private String deviceID;
    private DeviceDetailResult.DevicePos devicePos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.deviceID = getIntent().getStringExtra("deviceID");
        // Without this extra the form keeps the parent's initial values.
        this.devicePos = (DeviceDetailResult.DevicePos)getIntent().getSerializableExtra("devicePos");
        if (devicePos != null) {
            region = StringUtil.getRegion(devicePos.district);
            tvRegionContent.setText(region);
            edtAddrContent.setText(devicePos.addrDetail);
            // addrCode is taken only when a district is present; otherwise it stays as the parent
            // set it.
            if (devicePos.district != null) {
                addrCode = devicePos.district.getAddrCode();
            }
        }
    }

    @Override
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSave: {
                final KProgressHUD loading = LoadingUtil.showLoading(mThis);
                // The detail text is read at click time, so edits made up to the save are sent.
                final String addr = edtAddrContent.getText().toString();
                DeviceApi.modifyDeviceAddr(deviceID, addr, addrCode, new BooleanResultCallback() {
                    @Override
                    public void onTrueOnUiThread() {
                        // The event carries region followed by detail, for example region "R" and
                        // detail "5 Main St" give "R5 Main St". Both events are posted before
                        // finish so listening screens refresh.
                        EventBus.getDefault().post(new EventUtil.ChangeDeviceAddressEvent(region + addr));
                        EventBus.getDefault().post(new EventUtil.UpdateDeviceDetailInfoEvent());
                        loading.dismiss();
                        finish();
                    }

                    @Override
                    public void onFalseOnUiThread(ErrorCode errorCode) {
                        loading.dismiss();
                        ToastUtil.show(mThis, errorCode.toString());
                    }
                });
                break;
            }
            default:
                // Clicks other than save, such as region picking, keep the parent's handling.
                super.onViewClicked(view);
                break;
        }
    }
}
