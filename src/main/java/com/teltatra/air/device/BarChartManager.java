/*
 * Configures an MPAndroidChart bar chart as a fixed, non-interactive display with a bottom time
 * axis, a left value axis starting at zero, and no legend or description. It then swaps in new
 * data for each statistics period. init stores the chart and one AXisValueFormatter; setData later
 * retypes that same formatter, so the x labels match the new period once the data is attached.
 */
package com.teltatra.air.device;

import android.app.Activity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.teltatra.air.R;
import com.teltatra.air.model.StatisResult;

public class BarChartManager {
    BarChart barChart;
    AXisValueFormatter formatter;

    StatisResult.StatisType curType = StatisResult.StatisType.Day;

    /**
     * Must run before setData, which relies on the barChart and formatter that this method
     * assigns.
     */
    public void init(Activity activity, BarChart mBarChart) {
        barChart = mBarChart;

        //是否可以拖动
        barChart.setDragEnabled(false);
        //是否绘制网格背景
        barChart.setDrawGridBackground(false);

        //是否显示边界
        barChart.setDrawBorders(false);


        XAxis xAxis = barChart.getXAxis();
        //x轴的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        //显示x坐标线
        xAxis.setDrawAxisLine(true);
        //设置x轴上每个点对应的线
        xAxis.setDrawGridLines(true);

        xAxis.setGridColor(activity.getResources().getColor(R.color.colorChartTypeBG));
        xAxis.setGridLineWidth(1);

        //x轴label格式设置
        formatter = new AXisValueFormatter(curType);
        xAxis.setValueFormatter(formatter);
        //x轴label颜色
        xAxis.setTextColor(activity.getResources().getColor(R.color.colorPrimary));

        xAxis.setDrawLabels(true);


        YAxis leftAxis = barChart.getAxisLeft();
        //y轴最小值
        leftAxis.setAxisMinimum(0);
        //y轴label颜色
        leftAxis.setTextColor(activity.getResources().getColor(R.color.colorPrimary));

        //y轴网格线
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);


        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);


        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        barChart.setFitBars(false);
        // Values are drawn on the bars only while at most 30 are visible.
        barChart.setMaxVisibleValueCount(30);


        barChart.animateY(1000);
        barChart.animateX(800);

        barChart.setBorderWidth(1);
        barChart.setBorderColor(activity.getResources().getColor(R.color.colorPrimary));

        //英文的描述显示
        Description description = new Description();
        description.setEnabled(false);
        barChart.setDescription(description);


        //无数据时显示的文字
        barChart.setNoDataText("暂无数据");
        barChart.setNoDataTextColor(activity.getResources().getColor(R.color.color999));

        Legend mLegend = barChart.getLegend();

        //不绘制图例
        mLegend.setEnabled(false);

        // All touch is off, so the chart cannot drag, zoom or highlight, whatever the drag setting
        // above says.
        barChart.setTouchEnabled(false);


    }

    public void setData(BarData data, StatisResult.StatisType type) {
        curType = type;
        // The formatter is retyped before the data arrives, so the labels drawn for the new data
        // use the new period.
        formatter.setCurType(curType);

        // The old data is cleared before the new set is attached.
        barChart.clear();

        barChart.setData(data);
    }

}
