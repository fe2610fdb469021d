/*
 * Lets the user pick an air speed from the inherited item list and sends it to the device given by
 * the "deviceID" extra. The title-bar confirm action builds a ControlType whose airSpeed is the
 * first selected index and shows a loading indicator while DeviceApi.controlDevice runs. On
 * success it posts an AirSpeedChangedEvent with that item's label and the server result, then
 * closes.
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

public class SetAirSpeedActivity extends SelectItemActivity {

    String deviceID;
    int selectedAirSpeed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceID = getIntent().getStringExtra("deviceID");
        // The "selected" extra falls back to 0 when the caller didn't pass it.
        selectedAirSpeed = getIntent().getIntExtra("selected", 0);
        setRightTextAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DeviceApi.ControlType controlType = new DeviceApi.ControlType();
                // The index is read from the inherited selectedItems, so at least one item must be
                // selected when confirm is tapped.
                controlType.airSpeed = selectedItems.get(0);
                final KProgressHUD loading = LoadingUtil.showLoading(mThis);
                DeviceApi.controlDevice(deviceID, controlType, new SimpleResultCallback<String>() {
                    @Override
                    public void onSuccessOnUiThread(String result) {
                        loading.dismiss();
                        // The label is the key at the same position in items.keySet() iteration
                        // order; index 2 gives the third key.
                        EventBus.getDefault().post(new EventUtil.AirSpeedChangedEvent((String) items.keySet().toArray()[controlType.airSpeed], result));
                        finish();
                    }

                    @Override
                    public void onFailOnUiThread(ErrorCode error) {
                        // On failure the screen stays open with the current choice, so the user
                        // can confirm again.
                        loading.dismiss();
                        ToastUtil.show(mThis, error.toString());
                    }
                });
            }
        });
    }

    @Override
    protected void onItemSelected(int position, boolean selected) {
        selectedAirSpeed = position;
    }
}
