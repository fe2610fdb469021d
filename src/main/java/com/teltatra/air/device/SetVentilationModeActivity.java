/*
 * Lets the user pick a ventilation mode from the inherited item list and applies it to the device
 * given by the "deviceID" extra. Confirming sends a ControlType whose ventilationMode is the first
 * selected index, with a loading indicator shown. On success it posts a
 * VentilationModeChangedEvent with the chosen label and the server result, then finishes.
 */
package com.teltatra.air.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltatra.air.SelectItemActivity;
import com.teltatra.air.net.DeviceApi;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class SetVentilationModeActivity extends SelectItemActivity {

    String deviceID;
    int selectedMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceID = getIntent().getStringExtra("deviceID");
        // The "selected" extra defaults to 0 when absent.
        selectedMode = getIntent().getIntExtra("selected", 0);
        setRightTextAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DeviceApi.ControlType controlType = new DeviceApi.ControlType();
                // The index comes from the inherited selectedItems, so confirm needs at least one
                // item selected.
                controlType.ventilationMode = selectedItems.get(0);
                final KProgressHUD loading = LoadingUtil.showLoading(mThis);
                DeviceApi.controlDevice(deviceID, controlType, new SimpleResultCallback<String>() {
                    @Override
                    public void onSuccessOnUiThread(String result) {
                        loading.dismiss();
                        // The label is the items key at the chosen index in keySet order; index 1
                        // gives the second key.
                        EventBus.getDefault().post(new EventUtil.VentilationModeChangedEvent((String) items.keySet().toArray()[controlType.ventilationMode], result));
                        finish();
                    }

                    @Override
                    public void onFailOnUiThread(ErrorCode error) {
                        // A failure keeps the screen open after hiding the loader, allowing a
                        // retry.
                        loading.dismiss();
                        ToastUtil.show(mThis, error.toString());
                    }
                });

            }
        });
    }
}
