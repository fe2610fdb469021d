/*
 * Lets the user pick a rental price for one device and pay for it through WeChat. onCreate reads
 * the device ID from the intent and fetches rent info. It builds one checkbox row per price in
 * server order, shows indoor and outdoor PM2.5 and a last-use summary, and may open a pay-text
 * dialog. The buy button maps the checked row back to its price ID, asks PayApi for a payment and
 * hands the result to WeChatUtil.pay. The outcome arrives later as a PayResultEvent over EventBus,
 * registered in onCreate and unregistered in onDestroy.
 */
package com.teltatra.air;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltatra.air.device.PayTextDialog;
import com.teltatra.air.model.DeviceDetailResult;
import com.teltatra.air.model.PayResult;
import com.teltatra.air.model.RentDeviceInfoResult;
import com.teltatra.air.net.DeviceApi;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.PayApi;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.MwLog;
import com.teltatra.air.utils.NumberUtil;
import com.teltatra.air.utils.TimeUtil;
import com.teltatra.air.utils.ToastUtil;
import com.teltatra.air.utils.WeChatUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity {
    @BindView(R.id.tvPayLastUseTime)
    TextView tvPayLastUseTime;
    @BindView(R.id.tvInDoorPM25)
    TextView tvInDoorPM25;
    @BindView(R.id.tvOutDoorPM25)
    TextView tvOutDoorPM25;
    @BindView(R.id.tvPayText)
    TextView tvPayText;
    @BindView(R.id.llPayListContainer)
    LinearLayout llPayListContainer;
    @BindView(R.id.btnBuy)
    Button btnBuy;
    /**
     * Read from the intent extra deviceID; used both for the rent-info request and for the
     * payment.
     */
    private String deviceID;
    private static final String lastTime = "上次使用时间%s";
    /**
     * Arguments in order: PM2.5 at rental start, minutes used, amount removed.
     */
    private static final String payText = "机器开启前PM2.5数值为%s毫克每立方使用时间%s分钟，累计去除%s毫克PM2.5";
    /**
     * Null until the rent-info request succeeds and cleared in onDestroy. Its rentPrices list
     * lines up index for index with priceCheckbox.
     */
    RentDeviceInfoResult.RentDevInfo rentDeviceInfo;
    /**
     * One checkbox per price, in the order of rentPrices; the buy handler relies on this order.
     */
    List<CheckBox> priceCheckbox = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        setTitle("支付");
        setRightVisible(View.GONE);
        deviceID = getIntent().getStringExtra("deviceID");
        DeviceApi.getRentDeviceInfo(deviceID, new SimpleResultCallback<RentDeviceInfoResult.RentDevInfo>() {
            @Override
            public void onSuccessOnUiThread(RentDeviceInfoResult.RentDevInfo info) {
                // Stored before the checks, so a null result leaves the field null. Nothing is
                // built for a finishing activity.
                rentDeviceInfo = info;
                if (rentDeviceInfo == null || mThis.isFinishing())
                    return;
                List<DeviceDetailResult.RentInfo> rentPricesList = rentDeviceInfo.rentPrices;
                for (DeviceDetailResult.RentInfo rentInfo : rentPricesList) {
                    View view = LayoutInflater.from(mThis).inflate(R.layout.view_pay_check_item, null);
                    TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
                    tvPrice.setText(String.format("%s元/%s小时", rentInfo.getPrice(), rentInfo.getTime()));
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                    priceCheckbox.add(checkBox);
                    // Each click unchecks every other box. The clicked box keeps the state the
                    // click gave it, so clicking the already checked box leaves none selected.
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (CheckBox cb : priceCheckbox) {
                                if (cb != v) {
                                    cb.setChecked(false);
                                }
                            }
                        }
                    });
                    llPayListContainer.addView(view);
                }
                // The first price is preselected, so a buy click with no other action pays for it.
                if (priceCheckbox.size() > 0) {
                    priceCheckbox.get(0).setChecked(true);
                }
                DeviceDetailResult.DeviceData deviceData = rentDeviceInfo.deviceData;
                if (deviceData != null) {
                    tvInDoorPM25.setText(NumberUtil.cutDoubleNumber(deviceData.pm25));
                    tvOutDoorPM25.setText(NumberUtil.cutDoubleNumber(deviceData.outdoorPM25));
                }

                if (rentDeviceInfo.lastRentInfo != null) {
                    RentDeviceInfoResult.LastRentInfo lastRentInfo = rentDeviceInfo.lastRentInfo;
                    // Both lines are filled only when the device has a previous rental; otherwise
                    // the layout's own text stays.
                    tvPayLastUseTime.setText(String.format(lastTime, TimeUtil.convertUTCWithout(lastRentInfo.rentStartTime)));
                    tvPayText.setText(String.format(payText, lastRentInfo.rentStartPM25, lastRentInfo.rentTime, lastRentInfo.deconAmount));
                }
                if (rentDeviceInfo.payText != null) {
                    new PayTextDialog(mThis, rentDeviceInfo.payText).show();
                }
            }

            @Override
            public void onFailOnUiThread(ErrorCode errorCode) {
                ToastUtil.show(mThis, errorCode.toString());
            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * The WeChat check comes first, so without WeChat no price lookup or request happens.
     */
    @OnClick(R.id.btnBuy)
    public void onViewClicked() {
        if (!WeChatUtil.isWxAppInstalledAndSupported()) {
            ToastUtil.show(this, "未安装微信，无法支付");
        } else {
            int index = -1;
            // Keeps the last checked index, and the click listener allows at most one checked box.
            // With no boxes, for example when rent info never arrived, index stays -1 and the
            // price prompt is shown without touching rentDeviceInfo.
            for (int i = 0; i < priceCheckbox.size(); i++) {
                if (priceCheckbox.get(i).isChecked()) {
                    index = i;
                }
            }
            if (index >= 0) {
                final KProgressHUD loading = LoadingUtil.showLoading(mThis);
                // This index is valid in rentPrices because the checkbox at the same index was
                // built from that entry.
                long rentPriceID = rentDeviceInfo.rentPrices.get(index).id;
                PayApi.pay(deviceID, rentPriceID, new SimpleResultCallback<PayResult>() {
                    @Override
                    public void onSuccessOnUiThread(PayResult result) {
                        // The loading indicator closes once the WeChat payment is launched; the
                        // payment's outcome comes back through onMessageEvent, not here.
                        WeChatUtil.pay(result);
                        loading.dismiss();
                    }

                    @Override
                    public void onFailOnUiThread(ErrorCode errorCode) {
                        loading.dismiss();
                        ToastUtil.show(mThis, errorCode.toString());
                    }
                });
            } else {
                ToastUtil.show(mThis, "请选择价格");
            }
        }
    }

    /**
     * BACKGROUND mode delivers on a background thread when the event is posted from the main
     * thread, and on the posting thread otherwise. errorCode 0 counts as success. Any other code
     * is appended to the failure text, and the screen stays open for another try.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventUtil.PayResultEvent event) {
        MwLog.d(TAG, "PayResultEvent: " + event.errorCode);
        if (event.errorCode == 0) {
            ToastUtil.show(mThis, "支付成功");
            // Posted before finish so any subscribers to FinishActivityEvent can react as this
            // screen closes.
            EventBus.getDefault().post(new EventUtil.FinishActivityEvent());
            finish();
        } else {
            ToastUtil.show(mThis, "支付失败" + event.errorCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rentDeviceInfo = null;
        // Pairs with the register in onCreate; a result posted after this is not delivered to this
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
