/*
 * Sets up a line chart that ignores touch, with a bottom x axis labelled by an AXisValueFormatter
 * and a left y axis starting at zero. It then styles data sets and adds a drawable fill once data
 * is present. The formatter made in init is kept so setChartFillDrawable can switch its type
 * later. The chart passed to setChartFillDrawable gets the fill, but the type change reaches
 * whichever chart init configured.
 */
package com.teltatra.air.device;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;
import com.teltatra.air.R;
import com.teltatra.air.model.StatisResult;

/**
 * Configures a read-only line chart like BarChartManager does its bar chart. init must run before
 * setChartFillDrawable, which uses the formatter that init creates.
 */
public class LineChartManager {
    LineChart lineChart;
    /**
     * Kept from init; setChartFillDrawable changes its type, which alters the labels of the x axis
     * it was installed on.
     */
    AXisValueFormatter formatter;

    public void init(Context context, LineChart mLineChart) {
        lineChart = mLineChart;
        int primary = context.getResources().getColor(R.color.colorPrimary);

        lineChart.setDragEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // Starts as Day; setChartFillDrawable replaces the type each time it is called.
        formatter = new AXisValueFormatter(StatisResult.StatisType.Day);
        xAxis.setValueFormatter(formatter);
        xAxis.setTextColor(primary);

        YAxis leftAxis = lineChart.getAxisLeft();
        // Pins the y axis floor at zero rather than letting it follow the smallest value.
        leftAxis.setAxisMinimum(0);
        leftAxis.setTextColor(primary);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        lineChart.getAxisRight().setEnabled(false);

        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);
        // Text drawn while the chart has no data, in color999 as set on the next line.
        lineChart.setNoDataText("暂无数据");
        lineChart.setNoDataTextColor(context.getResources().getColor(R.color.color999));
        lineChart.getLegend().setEnabled(false);
        // Turns off all touch handling, so drags, zooms and highlight taps have no effect.
        lineChart.setTouchEnabled(false);
    }

    /**
     * A thin line without point circles or value labels; the fill is added by
     * setChartFillDrawable.
     */
    public void initLineDataSet(LineDataSet set, int color, LineDataSet.Mode mode) {
        set.setColor(color);
        // Width in dp, scaled by the chart library to pixels.
        set.setLineWidth(1.5f);
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setMode(mode);
    }

    /**
     * Called after the chart's data is set: fills under its first data set and labels the x axis
     * for the given type.
     */
    public void setChartFillDrawable(Drawable drawable, LineChart chart, StatisResult.StatisType type) {
        formatter.setCurType(type);
        // Throws NullPointerException if no data has been set, and ClassCastException if the first
        // data set is not a LineDataSet. Only index 0 is changed; other data sets are left as they
        // are.
        LineDataSet set = (LineDataSet) chart.getData().getDataSetByIndex(0);
        set.setDrawFilled(true);
        set.setFillDrawable(drawable);
        // Redraws so the new fill and the formatter's new labels appear.
        chart.invalidate();
    }
}
