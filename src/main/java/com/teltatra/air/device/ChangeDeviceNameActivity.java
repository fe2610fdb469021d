/*
 * Lets the user rename one device. onCreate fills the field from the "name" extra and keeps the
 * "deviceID" extra for the request. Save sends the field text with modifyDeviceName, and on
 * success shows a toast, posts a ChangeDeviceNameEvent with the text and closes. The clear icon
 * empties the field.
 */
package com.teltatra.air.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltatra.air.BaseActivity;
import com.teltatra.air.R;
import com.teltatra.air.net.BooleanResultCallback;
import com.teltatra.air.net.DeviceApi;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.LoadingUtil;

import org.greenrobot.eventbus.EventBus;

public class ChangeDeviceNameActivity extends BaseActivity {
    @BindView(R.id.edtDeviceName)
    EditText edtDeviceName;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.deviceName)
    TextView deviceName;
    @BindView(R.id.btnSave)
    Button btnSave;

    /**
     * Identifies the device to rename; read once in onCreate.
     */
    String deviceID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_device_name);
        // The bound views above exist only after this call, so the field is filled after it.
        unbinder = ButterKnife.bind(this);
        setRightVisible(View.GONE);
        setTitle("修改设备名称");

        String name = getIntent().getStringExtra("name");
        this.edtDeviceName.setText(name);
        this.deviceID = getIntent().getStringExtra("deviceID");
    }

    @OnClick({R.id.ivBack, R.id.btnSave, R.id.ivClear})
    public void onViewClicked(View view) {
        // The back icon has no case here, so a back click does nothing in this method.
        switch (view.getId()) {
            case R.id.btnSave: {
                final KProgressHUD loading = LoadingUtil.showLoading(this);
                // The name is read from the field at click time and sent as is.
                DeviceApi.modifyDeviceName(deviceID, edtDeviceName.getText().toString(), new BooleanResultCallback() {
                    @Override
                    public void onTrueOnUiThread() {
                        Toast.makeText(ChangeDeviceNameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        // The event is posted before finish so screens that show the name can
                        // update.
                        EventBus.getDefault().post(new EventUtil.ChangeDeviceNameEvent(edtDeviceName.getText().toString()));
                        loading.dismiss();
                        finish();

                    }

                    @Override
                    public void onFalseOnUiThread(ErrorCode errorCode) {
                        // The callback's default failure handling runs first, then the error text
                        // is shown.
                        super.onFalseOnUiThread(errorCode);
                        Toast.makeText(ChangeDeviceNameActivity.this, errorCode.toString(), Toast.LENGTH_SHORT).show();
                        loading.dismiss();
                    }
                });
                break;
            }
            case R.id.ivClear: {
                // Clears the text in place, so the field stays focused on the same editable.
                edtDeviceName.getText().clear();
                break;
            }
        }
    }
}
