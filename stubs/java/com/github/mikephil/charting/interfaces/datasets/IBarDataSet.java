// Stand-in for IBarDataSet (MPAndroidChart): a data set drawn as bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Bars in the set's color.
 */
public interface IBarDataSet extends IDataSet<BarEntry> {
}
