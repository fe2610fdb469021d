// Stand-in for LineChart (MPAndroidChart): a line chart view drawn plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Each data set is a path through its entries (straight, stepped or curved by its mode), with
 * the fill drawable clipped under it when filled, circles on the points and optional values.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (ILineDataSet set : mData.getDataSets()) {
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            Path line = new Path();
            float firstX = px(set.getEntryForIndex(0).getX());
            float x = firstX, y = py(set.getEntryForIndex(0).getY());
            line.moveTo(x, y);
            for (int i = 1; i < n; i++) {
                float nx = px(set.getEntryForIndex(i).getX()), ny = py(set.getEntryForIndex(i).getY());
                switch (set.getMode()) {
                    case STEPPED:
                        line.lineTo(nx, y);
                        line.lineTo(nx, ny);
                        break;
                    // Both curved modes use the same curve, with control points at the horizontal
                    // midpoint; MPAndroidChart shapes CUBIC_BEZIER from the set's cubic intensity
                    // and the neighbouring points, so its curves differ.
                    case CUBIC_BEZIER:
                    case HORIZONTAL_BEZIER:
                        line.cubicTo((x + nx) / 2, y, (x + nx) / 2, ny, nx, ny);
                        break;
                    default:
                        line.lineTo(nx, ny);
                }
                x = nx;
                y = ny;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(x, mContent.bottom);
                fill.lineTo(firstX, mContent.bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) mContent.left, (int) mContent.top,
                            (int) mContent.right, (int) mContent.bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getColor());
                    mPaint.setAlpha(85);
                    canvas.drawPath(fill, mPaint);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            canvas.drawPath(line, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getCircleColor());
                    // These are solid dots of 4 dp radius; MPAndroidChart draws 8 dp circles with
                    // a hole by default.
                    canvas.drawCircle(px(e.getX()), py(e.getY()), 4 * mDensity, mPaint);
                }
                if (drawsValues(set)) {
                    mPaint.setColor(set.getColor());
                    canvas.drawText(String.valueOf(e.getY()), px(e.getX()), py(e.getY()) - 6 * mDensity, mPaint);
                }
            }
        }
    }
}
