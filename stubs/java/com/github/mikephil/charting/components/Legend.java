// Stand-in for Legend (MPAndroidChart): the chart's legend.
package com.github.mikephil.charting.components;

/**
 * The app only turns it off; the plain charts draw no legend.
 */
public class Legend extends ComponentBase {
}
