// Stand-in for YAxis (MPAndroidChart): a vertical axis.
package com.github.mikephil.charting.components;

/**
 * The left axis is drawn at the plot's left edge; the right one at its right edge.
 */
public class YAxis extends AxisBase {
}
