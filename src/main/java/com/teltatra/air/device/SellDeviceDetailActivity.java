/*
 * Shows a sale device's detail page with two statistics charts and a strainer warning. The charts
 * are a PM2.5 line chart and a bar chart fed by StatisApi.getDeconStatisList. onCreate binds the
 * views, sets up each chart through its manager and asks for Day data for both charts; each update
 * method fetches asynchronously and, on success, redraws its chart and then restyles that chart's
 * four period tabs. A tab's selected flag doubles as the chart's current period, so clicks on an
 * already selected tab are ignored. Clicks the charts don't own go to the inherited onViewClick,
 * and the two overrides at the end fill the header text.
 */
package com.teltatra.air.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.teltatra.air.R;
import com.teltatra.air.model.StatisResult;
import com.teltatra.air.model.StatisResult.StatisData;
import com.teltatra.air.model.StatisResult.StatisType;
import com.teltatra.air.model.StrainerStatusResult;
import com.teltatra.air.net.DeviceApi;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.net.StatisApi;
import com.teltatra.air.utils.TimeUtil;
import com.teltatra.air.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * deviceID, unbinder, mThis and onViewClick used below come from DeviceDetailActivity.
 */
public class SellDeviceDetailActivity extends DeviceDetailActivity {


    @BindView(R.id.lineChart)
    LineChart lineChart;
    /**
     * Created in onCreate before the first updateLineChart call, because the success callback uses
     * it to apply the chart fill.
     */
    LineChartManager lineChartManager;
    @BindView(R.id.tvMonth)
    TextView tvMonth;
    @BindView(R.id.tvDay)
    TextView tvDay;
    @BindView(R.id.tvWeek)
    TextView tvWeek;
    @BindView(R.id.tvYear)
    TextView tvYear;
    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;
    @BindView(R.id.tvDeviceAddr)
    TextView tvDeviceAddr;
    @BindView(R.id.tvDevicePM25AirText)
    TextView tvDevicePM25AirText;
    @BindView(R.id.barChart)
    BarChart barChart;
    BarChartManager barChartManager;

    @BindView(R.id.tvBarDay)
    TextView tvBarDay;
    @BindView(R.id.tvBarMonth)
    TextView tvBarMonth;
    @BindView(R.id.tvBarWeek)
    TextView tvBarWeek;
    @BindView(R.id.tvBarYear)
    TextView tvBarYear;
    @BindView(R.id.tvDeviceStrainerWarning)
    TextView tvDeviceStrainerWarning;
    @BindView(R.id.layoutStrainerWarning)
    View layoutStrainerWarning;


    /**
     * %s gets the names of all alarmed strainers joined with no separator, so alarms on strainers
     * A and B give "AB" in front of the fixed text.
     */
    private String alarmFormatter = "%s滤网需要更换，请及时处理";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_device_detail);
        // Binding must come before the chart setup below, since lineChart and barChart are
        // ButterKnife-injected fields; the returned binder is kept in the inherited unbinder.
        unbinder = ButterKnife.bind(this);

        // Each manager is initialised before its first update call so the async callbacks find it
        // ready.
        lineChartManager = new LineChartManager();
        lineChartManager.init(this, lineChart);
        updateLineChart(StatisType.Day);

        barChartManager = new BarChartManager();
        barChartManager.init(this, barChart);
        updateBarChart(StatisType.Day);

        // A failed strainer request is ignored, leaving the warning text as the layout defines it.
        DeviceApi.getStrainerStatus(deviceID, new SimpleResultCallback<List<StrainerStatusResult.StrainerStatus>>() {
            @Override
            public void onSuccessOnUiThread(List<StrainerStatusResult.StrainerStatus> strainerStatuses) {
                if (strainerStatuses != null && strainerStatuses.size() > 0) {
                    // Stays null until the first alarmed strainer, so null means no alarm and the
                    // warning view is left untouched.
                    String warning = null;
                    for (StrainerStatusResult.StrainerStatus strainerStatus : strainerStatuses) {
                        if (strainerStatus.alarm) {
                            // The first alarm turns null into "" before appending; later names are
                            // appended directly, e.g. A then B gives "AB".
                            warning = (warning == null ? "" : warning) + strainerStatus.strainerName;
                        }
                    }
                    // The view is null-checked because the callback can arrive after the views
                    // have been unbound.
                    if (warning != null && tvDeviceStrainerWarning != null) {
                        tvDeviceStrainerWarning.setVisibility(View.VISIBLE);
                        tvDeviceStrainerWarning.setText(String.format(alarmFormatter, warning));

                    }
                }
            }

            @Override
            public void onFailOnUiThread(ErrorCode error) {

            }
        });
    }

    private void updateLineChart(final StatisType statisType) {
        StatisApi.getPM25StatisList(deviceID, statisType, new SimpleResultCallback<StatisResult>() {
            @Override
            public void onSuccessOnUiThread(StatisResult result) {
                // The response can arrive after the activity starts finishing or its views are
                // unbound, so nothing is drawn then.
                if (!isFinishing() && lineChart != null) {
                    // An empty result clears the chart so the previous period's points don't
                    // remain on screen.
                    if (result != null && result.getData().size() > 0) {
                        lineChart.setData(getLineData(result.getData()));
                        // The fill is applied after setData, and the manager is given the period
                        // along with the chart.
                        lineChartManager.setChartFillDrawable(getResources().getDrawable(R.drawable.shape_chart_fill), lineChart, statisType);

                    } else {
                        lineChart.clear();
                    }
                    // Tabs are restyled only on success, so after a failure the old tab stays
                    // selected and tapping the new one fetches again.
                    updateLineChartTag(statisType);
                }
            }

            @Override
            public void onFailOnUiThread(ErrorCode error) {
                ToastUtil.show(mThis, error.toString());
            }
        });
    }

    private void updateBarChart(final StatisType statisType) {
        StatisApi.getDeconStatisList(deviceID, statisType, new SimpleResultCallback<StatisResult>() {
            @Override
            public void onSuccessOnUiThread(StatisResult result) {
                // Same guard as the line chart: drop the response if the activity is finishing or
                // the chart is unbound.
                if (isFinishing() || barChart == null) {
                    return;
                }
                if (result != null && result.getData().size() > 0) {
                    // The manager receives the period along with the data, not just the chart.
                    barChartManager.setData(getBarData(result.getData(), statisType), statisType);
                } else {
                    barChart.clear();
                }

                updateBarChartTag(statisType);
            }

            @Override
            public void onFailOnUiThread(ErrorCode error) {
                ToastUtil.show(mThis, error.toString());
            }
        });
    }

    /**
     * Makes exactly one of the four line-chart tabs white and selected and greys the rest;
     * onViewClicked reads the selected flag to skip refetching the current period.
     */
    private void updateLineChartTag(StatisType statisType) {
        switch (statisType) {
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
     * Same one-selected-tab styling as updateLineChartTag, applied to the bar-chart tabs.
     */
    private void updateBarChartTag(StatisType statisType) {
        switch (statisType) {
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
     * Builds one unnamed LINEAR data set, one entry per data point, styled by lineChartManager
     * with the fill colour; point values are not drawn.
     */
    private LineData getLineData(List<StatisData> statisDataList) {
        ArrayList<Entry> entries = new ArrayList<>();
        for (StatisData data : statisDataList) {
            // Float division keeps the fraction: time 1234567 gives x = 123.4567, and the y value
            // is taken as is.
            entries.add(new Entry(data.time / 10000f, data.value));
        }

        LineDataSet lineDataSet;
        lineDataSet = new LineDataSet(entries, "");
        lineChartManager.initLineDataSet(lineDataSet, getResources().getColor(R.color.colorChartFill), LineDataSet.Mode.LINEAR);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        // create a data object with the data sets

        LineData data = new LineData(dataSets);

        data.setDrawValues(false);
        return data;

    }

    /**
     * Mirrors getLineData for bars; x values use the same time/10000f scaling, and every bar gets
     * the primary colour.
     */
    private BarData getBarData(List<StatisData> statisDataList, StatisType statisType) {
        ArrayList<BarEntry> barEntriesData = new ArrayList<>();

        for (int i = 0; i < statisDataList.size(); i++) {
            StatisData data = statisDataList.get(i);
            barEntriesData.add(new BarEntry(data.time / 10000f, data.value));
        }

        BarDataSet barDataSet = new BarDataSet(barEntriesData, "");
        barDataSet.setDrawValues(false);
        barDataSet.setColor(getResources().getColor(R.color.colorPrimary));

        ArrayList<IBarDataSet> iBarDataSets = new ArrayList<>();
        iBarDataSets.add(barDataSet);

        // This per-set setting is followed by barData.setDrawValues(false) below.
        barDataSet.setDrawValues(true);

        BarData barData = new BarData(iBarDataSets);
        // On BarData this call sets the flag on every set it holds, so value labels end up hidden
        // whatever the set-level calls before it chose.
        barData.setDrawValues(false);

        // Width is in x units: with x = time/10000, a bar 0.5 wide spans 5000 raw time units.
        barData.setBarWidth(0.5f);
        return barData;
    }

    @OnClick({R.id.tvBarDay, R.id.tvBarMonth, R.id.tvBarWeek, R.id.tvBarYear, R.id
            .tvDay, R.id.tvMonth, R.id.tvWeek, R.id.tvYear, R.id.tvSet, R.id.tvStrainerChange, R.id.ivStrainerChange, R.id.layoutStrainerItem, R.id.tvBack, R.id.tvNext, R.id.ivAddDevice, R.id.ivDevicePic, R.id.layoutOpenClose})
    public void onViewClicked(View view) {
        // The eight chart-tab ids are handled here; every other listed id falls through to the
        // inherited onViewClick.
        switch (view.getId()) {
            case R.id.tvDay:
                // Re-tapping the selected tab does nothing, so no duplicate request is made for
                // the period already shown.
                if (!tvDay.isSelected()) {
                    updateLineChart(StatisType.Day);
                }
                break;
            case R.id.tvMonth:
                if (!tvMonth.isSelected()) {
                    updateLineChart(StatisType.Month);
                }
                break;
            case R.id.tvWeek:
                if (!tvWeek.isSelected()) {
                    updateLineChart(StatisType.Week);
                }
                break;
            case R.id.tvYear:
                if (!tvYear.isSelected()) {
                    updateLineChart(StatisType.Year);
                }
                break;
            case R.id.tvBarDay:
                if (!tvBarDay.isSelected()) {
                    updateBarChart(StatisType.Day);
                }
                break;
            case R.id.tvBarMonth:
                if (!tvBarMonth.isSelected()) {
                    updateBarChart(StatisType.Month);
                }
                break;
            case R.id.tvBarWeek:
                if (!tvBarWeek.isSelected()) {
                    updateBarChart(StatisType.Week);
                }
                break;
            case R.id.tvBarYear:
                if (!tvBarYear.isSelected()) {
                    updateBarChart(StatisType.Year);
                }
                break;
            default:
                // Ids such as tvSet, tvStrainerChange, tvBack, tvNext, ivAddDevice and
                // layoutOpenClose are left to the parent's handler.
                onViewClick(view);
        }

    }

    @Override
    public void setDeviceNameAddr(String name, String addr, long updateTime) {
        // The converted update time is appended after the name, separated by one space.
        tvDeviceName.setText(name + " " + TimeUtil.convertUTC(updateTime));
        tvDeviceAddr.setText(addr);
    }

    @Override
    public void setAirText(String airText) {
        // TextUtils.isEmpty is true for both null and "", and either case shows the placeholder
        // "暂无数据".
        if (TextUtils.isEmpty(airText)) {
            tvDevicePM25AirText.setText("暂无数据");
        } else {
            tvDevicePM25AirText.setText(airText);
        }
    }
}
