// Stand-in for BarLineChartBase (MPAndroidChart): the chart settings the app makes, and a plain
// renderer of the axes, grid and data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Keeps the data, axes and formatter it is given and draws them: the x range spans the entries,
 * the y range runs from the left axis minimum (or the smallest value) to the largest value, five
 * labels per axis. Without data it writes the no-data text. It takes no touch input and does not
 * animate, so those settings change nothing; the description and legend are not drawn.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    private static final int LABELS = 5;

    protected T mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    /**
     * The grid background is on by default in this stub; MPAndroidChart defaults it to off.
     */
    private boolean mDrawGridBackground = true;
    private boolean mDrawBorders;
    private float mBorderWidth = 1f;
    private int mBorderColor = Color.BLACK;
    private int mMaxVisibleCount = 100;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mContent = new RectF();
    protected final float mDensity;
    private float mXMin, mXMax, mYMin, mYMax;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** In pixels here. */
    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    /** Values are written beside the entries only while there are fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void animateX(int durationMillis) {
    }

    public void animateY(int durationMillis) {
    }

    /** Extra x range on each side of the entries, e.g. half a bar. */
    protected float getXPadding() {
        return 0;
    }

    protected abstract void drawData(Canvas canvas);

    protected float px(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    protected float py(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    protected float getYMin() {
        return mYMin;
    }

    protected boolean drawsValues(IDataSet<?> set) {
        return set.isDrawValuesEnabled() && mData.getEntryCount() < mMaxVisibleCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setTextSize(10 * mDensity);
        mPaint.setStyle(Paint.Style.FILL);
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        computeRange();
        float text = mPaint.getTextSize();
        mContent.set(getPaddingLeft() + (mAxisLeft.isEnabled() ? 4 * text : text),
                getPaddingTop() + text,
                getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? 4 * text : text),
                getHeight() - getPaddingBottom() - (mXAxis.isEnabled() ? 2 * text : text));
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawXAxis(canvas);
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawData(canvas);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setColor(mBorderColor);
            canvas.drawRect(mContent, mPaint);
        }
    }

    private void computeRange() {
        mXMin = mYMin = Float.MAX_VALUE;
        mXMax = mYMax = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                mXMin = Math.min(mXMin, e.getX());
                mXMax = Math.max(mXMax, e.getX());
                mYMin = Math.min(mYMin, e.getY());
                mYMax = Math.max(mYMax, e.getY());
            }
        }
        float pad = mXMin == mXMax ? Math.max(getXPadding(), 1) : getXPadding();
        mXMin -= pad;
        mXMax += pad;
        // Only the left axis minimum is read here, so a minimum set on the right or x axis changes
        // nothing; MPAndroidChart applies each axis's own minimum.
        if (mAxisLeft.isAxisMinCustom()) {
            mYMin = mAxisLeft.getAxisMinimum();
        }
        // Only 10% headroom is added above. Without a set minimum, MPAndroidChart also leaves 10%
        // below the smallest value by default.
        mYMax = mYMax > mYMin ? mYMax + (mYMax - mYMin) * 0.1f : mYMin + 1;
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        prepareLine(mXAxis);
        if (mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LABELS; i++) {
            float value = mXMin + (mXMax - mXMin) * i / (LABELS - 1);
            float x = px(value);
            if (mXAxis.isDrawGridLinesEnabled()) {
                prepareLine(mXAxis);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                prepareText(mXAxis);
                canvas.drawText(mXAxis.getFormattedLabel(value), x,
                        mContent.bottom + 1.5f * mPaint.getTextSize(), mPaint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float edge = left ? mContent.left : mContent.right;
        prepareLine(axis);
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(edge, mContent.top, edge, mContent.bottom, mPaint);
        }
        mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < LABELS; i++) {
            float value = mYMin + (mYMax - mYMin) * i / (LABELS - 1);
            float y = py(value);
            if (axis.isDrawGridLinesEnabled()) {
                prepareLine(axis);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                prepareText(axis);
                canvas.drawText(axis.getFormattedLabel(value), edge + (left ? -4 : 4) * mDensity,
                        y + mPaint.getTextSize() / 3, mPaint);
            }
        }
    }

    private void prepareLine(AxisBase axis) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(axis.getGridColor());
        mPaint.setStrokeWidth(axis.getGridLineWidth());
    }

    private void prepareText(AxisBase axis) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(axis.getTextColor());
    }
}
