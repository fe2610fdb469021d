/*
 * Reads a device ID either from a scanned QR code or from a text field, and asks DeviceApi for
 * that device's basic info. If no info comes back it opens ConfigDeviceActivity; otherwise it
 * opens AddDeviceActivity. The action bar's right button switches between camera scanning and the
 * manual-input panel, and each switch installs the handler for the opposite direction. The page
 * registers with EventBus in onCreate and unregisters in onDestroy, and a FinishActivityEvent
 * closes it.
 */
package com.teltatra.air;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltatra.air.device.AddDeviceActivity;
import com.teltatra.air.device.ConfigDeviceActivity;
import com.teltatra.air.model.BasicDeviceResult;
import com.teltatra.air.net.DeviceApi;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 二维码扫码和输入二维码页面
 */
public class QrCodeActivity extends BaseActivity implements QRCodeView.Delegate {

    private static final String TAG = QrCodeActivity.class.getSimpleName();

    @BindView(R.id.zxingview)
    ZXingView zxingview;
    @BindView(R.id.manualInput)
    LinearLayout manualInput;
    @BindView(R.id.tvSNNumber)
    TextView tvSNNumber;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.edtSNNumber)
    EditText edtSNNumber;

    private QRCodeView mQRCodeView;
    private View.OnClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field so the inner "back to scanning" handler can reinstall it, which lets the
        // toggle be repeated any number of times.
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan frame, recognition and camera preview are all stopped before the
                // manual-input panel is shown.
                mQRCodeView.hiddenScanRect();
                mQRCodeView.stopSpot();
                mQRCodeView.stopCamera();
                manualInput.setVisibility(View.VISIBLE);
                // Replaces the right action with one that restarts the camera, hides the panel and
                // restores the original listener and title.
                setRightTextAction("切换扫描", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mQRCodeView.startCamera();
                        mQRCodeView.showScanRect();
                        mQRCodeView.startSpot();
                        manualInput.setVisibility(View.GONE);
                        setRightTextAction("手动输入", listener);
                        setTitle("扫描设备", R.color.colorWhite);
                    }
                });
                setTitle("手动输入", R.color.colorWhite);
            }
        };

        setContentView(R.layout.activity_qrcode);
        // Fills the @BindView fields from the layout just set; the returned binder is kept in
        // unbinder.
        unbinder = ButterKnife.bind(this);

        // Refers to the same view as zxingview and is the reference the scanning code uses.
        mQRCodeView = findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);

        setRightTextAction("手动输入", listener);
        setTitle("扫描设备", R.color.colorWhite);
        setActionBarBG(getResources().getColor(R.color.colorQrCodeBG));

        // Paired with unregister in onDestroy so events stop arriving once the page is gone.
        EventBus.getDefault().register(this);

        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        // Recognition starts 500 ms after the preview. onResume repeats this, so scanning resumes
        // each time the page returns to the front.
        mQRCodeView.startSpotDelay(500);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mQRCodeView.startSpotDelay(500);
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view before the base class tears the activity down.
        mQRCodeView.onDestroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode makes finish() run on the UI thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUtil.FinishActivityEvent event) {
        finish();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms buzz confirms that a code was read.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        vibrate();
        // 取二维码中 "=" 之后的字符串作为设备 ID
        int index = result.indexOf("=");
        // Only the first "=" counts: "sn=AB12" gives "AB12" and "a=b=c" gives "b=c". With no "=",
        // indexOf returns -1 and substring(0) keeps the whole text.
        String deviceID = result.substring(index + 1);
        handleDevice(deviceID);
    }
    // 打开相机报错
    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }
    // 手动输入 事件
    @OnClick(R.id.btnConfirm)
    public void onViewClicked() {
        // The text is passed untrimmed, so only a completely empty field fails the emptiness check
        // in handleDevice.
        String deviceID = edtSNNumber.getText().toString();
        handleDevice(deviceID);
    }
    // 获得id 然后判断是否增加过设备
    private void handleDevice(String deviceID) {
        if (TextUtils.isEmpty(deviceID)) {
            ToastUtil.show(this, "请输入设备 ID");
            return;
        }


        // Dismissed in both the success and the failure callback.
        final KProgressHUD dialog = LoadingUtil.showLoading(this);


        // The trimmed ID is sent and handed on.
        DeviceApi.getDeviceBasicInfo(deviceID.trim(), new SimpleResultCallback<BasicDeviceResult.BasicDeviceInfo>() {

            @Override
            public void onSuccessOnUiThread(BasicDeviceResult.BasicDeviceInfo basicDeviceInfo) {
                dialog.dismiss();
                // A null result means the server has no record of this device.
                if (basicDeviceInfo == null) {//未添加过设备，到配网界面
                    Intent intent = new Intent(mThis, ConfigDeviceActivity.class);
                    intent.putExtra("deviceID", deviceID.trim());
                    // Sends the trimmed ID and a factory flag of true to the configuration page.
                    intent.putExtra("factory", true);
                    startActivity(intent);
                } else {//已添加过设备，到添加设备界面
                    Intent intent = new Intent(mThis, AddDeviceActivity.class);
                    // The info is handed over through a static field rather than the intent, so it
                    // must be set before startActivity.
                    AddDeviceActivity.basicDeviceInfo = basicDeviceInfo;
                    startActivity(intent);
                }
            }

            @Override
            public void onFailOnUiThread(ErrorCode errorCode) {
                // Base failure handling runs first, then the dialog is closed and a failure toast
                // is shown.
                super.onFailOnUiThread(errorCode);
                dialog.dismiss();
                ToastUtil.show(mThis, "设备信息获取失败");
            }
        });
    }
}
