/*
 * Shows the details of a rented air device: a line chart and a bar chart of statistics, plus the
 * device's location, rent price, remaining rent time and last update time. onCreate binds the
 * views, sets up one chart manager per chart and asks StatisApi for day data for each chart. Each
 * reply, on the UI thread, fills or clears its chart and then highlights the matching period tab.
 * That tab's selected state is what onViewClicked reads to skip repeat requests. setRentInfo may
 * show a one-time expiry prompt and registers the remaining time with TimerUtil, whose callback,
 * installed in onResume, keeps the remaining-time text current.
 */
package com.teltatra.air.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.teltatra.air.PayActivity;
import com.teltatra.air.R;
import com.teltatra.air.model.DeviceDetailResult;
import com.teltatra.air.model.StatisResult;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.net.StatisApi;
import com.teltatra.air.utils.TimeUtil;
import com.teltatra.air.utils.TimerUtil;
import com.teltatra.air.utils.ToastUtil;
import com.teltatra.air.widget.PromptPopupDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 租赁设备详情页
 */
public class RentDeviceDetailActivity extends DeviceDetailActivity {
    /**
     * Two %s slots, filled with the price and then the rent time, so a price of 5 and a rent time
     * of 2 give "5元/2小时".
     */
    private static final String priceFormater = "%s元/%s小时";

    /**
     * All bound fields are null until ButterKnife.bind runs in onCreate, so nothing may touch them
     * earlier.
     */
    @BindView(R.id.lineChart)
    LineChart lineChart;
    @BindView(R.id.barChart)
    BarChart barChart;
    @BindView(R.id.tvDeviceAddr)
    TextView tvDeviceAddr; // 放置地点
    @BindView(R.id.tvDeviceRentPrice)
    TextView tvDeviceRentPrice; // 租赁价格
    @BindView(R.id.tvDeviceRentRemainingTime)
    TextView tvDeviceRentRemainingTime; // 剩余时间
    @BindView(R.id.tvDeviceTime)
    TextView tvDeviceTime; // 更新时间

    /**
     * The four line-chart period tabs. Their selected flag records which period the chart shows
     * and is set only by updateLineChartTag.
     */
    @BindView(R.id.tvDay)
    TextView tvDay;
    @BindView(R.id.tvWeek)
    TextView tvWeek;
    @BindView(R.id.tvMonth)
    TextView tvMonth;
    @BindView(R.id.tvYear)
    TextView tvYear;
    /**
     * The bar chart's own period tabs, kept apart from the line chart's so each chart can show a
     * different period.
     */
    @BindView(R.id.tvBarDay)
    TextView tvBarDay;
    @BindView(R.id.tvBarWeek)
    TextView tvBarWeek;
    @BindView(R.id.tvBarMonth)
    TextView tvBarMonth;
    @BindView(R.id.tvBarYear)
    TextView tvBarYear;

    /**
     * Created in onCreate before the first request, because the response callbacks call into these
     * managers.
     */
    LineChartManager lineChartManager;
    BarChartManager barChartManager;

    /**
     * Set once the expiry prompt has been shown, so later setRentInfo calls on this activity
     * instance do not show it again. It is never cleared in this class.
     */
    private boolean timerDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it. The
        // binder goes into the inherited unbinder field.
        setContentView(R.layout.activity_rent_device_detail);
        unbinder = ButterKnife.bind(this);

        lineChartManager = new LineChartManager();
        lineChartManager.init(this, lineChart);
        // No tab is highlighted until this first reply arrives, because the tag update runs inside
        // the callback.
        updateLineChart(StatisResult.StatisType.Day);

        barChartManager = new BarChartManager();
        barChartManager.init(this, barChart);
        updateBarChart(StatisResult.StatisType.Day);
    }

    /**
     * 绘制PM2.5折线图
     */
    private void updateLineChart(StatisResult.StatisType type) {
        // The request is asynchronous. type is captured by the callback so the chart and tabs
        // match the period that was asked for.
        StatisApi.getPM25StatisList(deviceID, type, new SimpleResultCallback<StatisResult>() {
            @Override
            public void onSuccessOnUiThread(StatisResult result) {
                // Drops the reply if the activity is closing or its views were released while the
                // request was in flight.
                if (!isFinishing() && lineChart != null) {
                    // An empty list clears the chart, so data from an earlier period is not left
                    // on screen.
                    if (result != null && result.getData().size() > 0) {
                        lineChart.setData(getLineData(result.getData()));
                        // The fill drawable is applied after setData and is passed the period
                        // type.
                        lineChartManager.setChartFillDrawable(getResources().getDrawable(R.drawable.shape_chart_fill),
                                lineChart, type);
                    } else {
                        lineChart.clear();
                    }

                    // Runs on both the data and the empty path, so the highlighted tab moves even
                    // when there is nothing to draw.
                    updateLineChartTag(type);
                }
            }

            @Override
            public void onFailOnUiThread(ErrorCode code) {
                // On failure the tabs keep their old selection, so tapping the requested tab again
                // sends a new request.
                ToastUtil.show(mThis, code.toString());
            }
        });
    }

    /**
     * 绘制柱状图
     */
    private void updateBarChart(StatisResult.StatisType type) {
        // Same pattern as updateLineChart, but the data set and the period type both go to
        // barChartManager.setData.
        StatisApi.getDeconStatisList(deviceID, type, new SimpleResultCallback<StatisResult>() {
            @Override
            public void onSuccessOnUiThread(StatisResult result) {
                if (!isFinishing() && barChart != null) {
                    if (result != null && result.getData().size() > 0) {
                        barChartManager.setData(getBarData(result.getData(), type), type);
                    } else {
                        barChart.clear();
                    }
                    updateBarChartTag(type);
                }
            }

            @Override
            public void onFailOnUiThread(ErrorCode code) {
                ToastUtil.show(mThis, code.toString());
            }
        });
    }

    /**
     * For each of the four period values, exactly one tab is marked selected with white text and
     * the other three get the normal tab colour and are unselected.
     */
    private void updateLineChartTag(StatisResult.StatisType type) {
        switch (type) {
            case Day:
                tvDay.setTextColor(getResources().getColor(R.color.colorWhite));
                tvDay.setSelected(true);
                tvYear.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvYear.setSelected(false);
                tvMonth.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvMonth.setSelected(false);
                tvWeek.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvWeek.setSelected(false);
                break;
            case Year:
                tvDay.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvDay.setSelected(false);
                tvYear.setTextColor(getResources().getColor(R.color.colorWhite));
                tvYear.setSelected(true);
                tvMonth.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvMonth.setSelected(false);
                tvWeek.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvWeek.setSelected(false);
                break;
            case Month:
                tvDay.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvDay.setSelected(false);
                tvYear.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvYear.setSelected(false);
                tvMonth.setTextColor(getResources().getColor(R.color.colorWhite));
                tvMonth.setSelected(true);
                tvWeek.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvWeek.setSelected(false);
                break;
            case Week:
                tvDay.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvDay.setSelected(false);
                tvYear.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvYear.setSelected(false);
                tvMonth.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvMonth.setSelected(false);
                tvWeek.setTextColor(getResources().getColor(R.color.colorWhite));
                tvWeek.setSelected(true);
                break;
        }
    }

    /**
     * Mirror of updateLineChartTag for the bar-chart tabs.
     */
    private void updateBarChartTag(StatisResult.StatisType type) {
        switch (type) {
            case Day:
                tvBarDay.setTextColor(getResources().getColor(R.color.colorWhite));
                tvBarDay.setSelected(true);
                tvBarYear.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvBarYear.setSelected(false);
                tvBarMonth.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvBarMonth.setSelected(false);
                tvBarWeek.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvBarWeek.setSelected(false);
                break;
            case Year:
                tvBarDay.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvBarDay.setSelected(false);
                tvBarYear.setTextColor(getResources().getColor(R.color.colorWhite));
                tvBarYear.setSelected(true);
                tvBarMonth.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvBarMonth.setSelected(false);
                tvBarWeek.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvBarWeek.setSelected(false);
                break;
            case Month:
                tvBarDay.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvBarDay.setSelected(false);
                tvBarYear.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvBarYear.setSelected(false);
                tvBarMonth.setTextColor(getResources().getColor(R.color.colorWhite));
                tvBarMonth.setSelected(true);
                tvBarWeek.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvBarWeek.setSelected(false);
                break;
            case Week:
                tvBarDay.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvBarDay.setSelected(false);
                tvBarYear.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvBarYear.setSelected(false);
                tvBarMonth.setTextColor(getResources().getColor(R.color.colorChartTypeText));
                tvBarMonth.setSelected(false);
                tvBarWeek.setTextColor(getResources().getColor(R.color.colorWhite));
                tvBarWeek.setSelected(true);
                break;
        }
    }


    /**
     * Builds one Entry per point in list order, styles the set through lineChartManager with the
     * fill colour in LINEAR mode, and hides the value labels.
     */
    private LineData getLineData(List<StatisResult.StatisData> list) {
        ArrayList<Entry> entries = new ArrayList<>();
        for (StatisResult.StatisData data : list) {
            // The x value is time divided by 10000 with its fraction kept, so 1500003600 becomes
            // 150000.36. Anything that turns x back into a time must multiply by 10000.
            entries.add(new Entry(data.time / 10000f, data.value));
        }

        LineDataSet lineDataSet = new LineDataSet(entries, "");
        lineChartManager.initLineDataSet(lineDataSet, getResources().getColor(R.color.colorChartFill), LineDataSet.Mode.LINEAR);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet); // add the datasets
        // create a data object with the data sets
        LineData data = new LineData(dataSets);
        data.setDrawValues(false);
        return data;
    }


    /**
     * Uses the same division by 10000 as getLineData, so both charts share x units. The type
     * parameter is not read here.
     */
    private BarData getBarData(List<StatisResult.StatisData> list, StatisResult.StatisType type) {
        ArrayList<BarEntry> barEntriesData = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            StatisResult.StatisData item = list.get(i);
            barEntriesData.add(new BarEntry((item.time / 10000f), item.value));
        }

        BarDataSet barDataSet = new BarDataSet(barEntriesData, "");
        barDataSet.setDrawValues(false);//不显示每个bar上的数字
        barDataSet.setColor(getResources().getColor(R.color.colorPrimary));
        ArrayList<IBarDataSet> iBarDataSets = new ArrayList<>();
        iBarDataSets.add(barDataSet);

        barDataSet.setDrawValues(true);
        BarData barData = new BarData(iBarDataSets);
        // ChartData.setDrawValues applies to every data set it holds, so this later call wins over
        // the set-level true above and no bar shows a number.
        barData.setDrawValues(false);
        // Bar width is in x units. With the scaling above, 0.5 covers 5000 units of the original
        // time value.
        barData.setBarWidth(0.5f);
        return barData;
    }

    // 本页按钮与父类中控制按钮的点击事件
    @OnClick({R.id.tvDay, 2131165572, R.id.tvStore, R.id.tvRenew, R.id.tvControlPowerOn, R.id.tvControlVentilationMode,
            R.id.tvControlAuxiliaryHeat, R.id.tvControlAirSpeed, R.id.tvControlTiming, R.id.tvControlSetting, 2131165569,
            2131165359, 2131165552, R.id.tvWeek, R.id.tvMonth, R.id.tvYear, R.id.tvBarDay, R.id.tvBarWeek, R.id.tvBarMonth,
            R.id.tvBarYear})
    public void onViewClicked(View view) {
        // Period tabs only request data when they are not already selected. Any id not matched
        // here, including the parent's control buttons, goes to the inherited onViewClick.
        switch (view.getId()) {
            case R.id.tvDay:
                if (!tvDay.isSelected()) {
                    updateLineChart(StatisResult.StatisType.Day);
                }
                break;
            case R.id.tvWeek:
                if (!tvWeek.isSelected()) {
                    updateLineChart(StatisResult.StatisType.Week);
                }
                break;
            case R.id.tvMonth:
                if (!tvMonth.isSelected()) {
                    updateLineChart(StatisResult.StatisType.Month);
                }
                break;
            case R.id.tvYear:
                if (!tvYear.isSelected()) {
                    updateLineChart(StatisResult.StatisType.Year);
                }
                break;

            case R.id.tvBarDay:
                if (!tvBarDay.isSelected()) {
                    updateBarChart(StatisResult.StatisType.Day);
                }
                break;
            case R.id.tvBarWeek:
                if (!tvBarWeek.isSelected()) {
                    updateBarChart(StatisResult.StatisType.Week);
                }
                break;
            case R.id.tvBarMonth:
                if (!tvBarMonth.isSelected()) {
                    updateBarChart(StatisResult.StatisType.Month);
                }
                break;
            case R.id.tvBarYear:
                if (!tvBarYear.isSelected()) {
                    updateBarChart(StatisResult.StatisType.Year);
                }
                break;

            case R.id.tvRenew:
                // 跳转到续费页面
                Intent intent_renew = new Intent(mThis, PayActivity.class);
                // The device id is passed under the "deviceID" extra for the renew screen.
                intent_renew.putExtra("deviceID", deviceID);
                startActivity(intent_renew);
                break;
            case R.id.tvStore:
                String url = "http://mall.example/m/?tid=97539";
                // 跳转到商城
                Intent intent_store = new Intent(mThis, WebViewActivity.class);
                // The address is handed over under the "url" extra.
                intent_store.putExtra("url", url);
                startActivity(intent_store);
                break;
            default:
                onViewClick(view);
                break;
        }
    }


    @Override
    public void setDeviceNameAddr(String deviceName, String addr, long lastUpdateTime) {
        // Only the update time and the address are shown. The update time is formatted by
        // TimeUtil.convertUTC, and deviceName is not used on this page.
        tvDeviceTime.setText(TimeUtil.convertUTC(lastUpdateTime));
        tvDeviceAddr.setText(addr);
    }

    @Override
    public void setRentInfo(DeviceDetailResult.RentInfo rentInfo) {
        // A null rentInfo leaves the price and remaining-time texts as they were.
        if (rentInfo != null) {
            tvDeviceRentPrice.setText(String.format(priceFormater, rentInfo.getPrice(), rentInfo.getRentTime()));

            // rentRemainingTime is handled as seconds here, which matches the division by 60
            // below.
            tvDeviceRentRemainingTime.setText(TimeUtil.formatRemainingSeconds(rentInfo.rentRemainingTime));

            // Integer division truncates: 599 gives 9 and 600 gives 10. The prompt therefore fires
            // only for 60 to 599 seconds left, and 59 seconds gives 0, so no prompt.
            long min = rentInfo.rentRemainingTime / 60;

            // Every call with time left adds the device to TimerUtil, the one that shows the
            // prompt too.
            if (min > 0 && min < 10 && !timerDialog) {
                // The dialog uses the renew prompt layout.
                PromptPopupDialog dialog = PromptPopupDialog.newInstance(this, "租赁时长将到期，到时请点击续费继续使用");
                dialog.setLayoutRes(R.layout.view_dialog_popup_prompt_renew);
                dialog.show();
                timerDialog = true;
            }
            // A zero or negative time is not handed to TimerUtil.
            if (rentInfo.rentRemainingTime > 0) {
                TimerUtil.addItem(deviceID, rentInfo.rentRemainingTime);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new callback is set on every resume. It reads the shared pool that maps device ids to
        // remaining time.
        TimerUtil.setTimerCallback(new TimerUtil.TimerCallback() {
            @Override
            public void onTimer(ConcurrentHashMap<String, Long> rentDevicePool) {
                // Ticks that arrive while the activity is closing are ignored.
                if (mThis.isFinishing()) {
                    return;
                }
                // Scans the pool for this page's device id and shows only that entry, stopping at
                // the first match.
                for (String deviceId : rentDevicePool.keySet()) {
                    if (deviceId.equals(deviceID)) {
                        long time = rentDevicePool.get(deviceId);
                        tvDeviceRentRemainingTime.setText(TimeUtil.formatRemainingSeconds(time));
                        break;
                    }
                }

            }
        });
    }

}
