// Stand-in for BarChart (MPAndroidChart): a bar chart view drawn plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Each entry is a bar of the data's bar width, from the y minimum up to its value.
 */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private boolean mFitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A light bar behind each bar, the plot's full height. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** With fit bars the x range takes in the outer bars whole, otherwise it ends at their middle. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    @Override
    protected float getXPadding() {
        return mFitBars ? mData.getBarWidth() / 2 : 0;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = px(e.getX() - half), right = px(e.getX() + half);
                // Bars run from the bottom of the y range, which is the smallest value unless the
                // left axis minimum is set, so the lowest bar gets no height; MPAndroidChart bars
                // start at zero.
                float top = Math.min(py(e.getY()), py(getYMin()));
                float bottom = Math.max(py(e.getY()), py(getYMin()));
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, mContent.top, right, mContent.bottom, mPaint);
                }
                mPaint.setColor(set.getColor());
                canvas.drawRect(left, top, right, bottom, mPaint);
                if (drawsValues(set)) {
                    float y = mDrawValueAboveBar ? top - 2 * mDensity : top + mPaint.getTextSize();
                    // The raw float text is written, e.g. 3.0, with no value formatter, unlike
                    // MPAndroidChart, which formats values through the set's formatter.
                    canvas.drawText(String.valueOf(e.getY()), (left + right) / 2, y, mPaint);
                }
            }
        }
    }
}
