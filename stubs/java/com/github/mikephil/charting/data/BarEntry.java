// Stand-in for BarEntry (MPAndroidChart): one bar of a bar data set.
package com.github.mikephil.charting.data;

/**
 * A bar at x with height y.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
