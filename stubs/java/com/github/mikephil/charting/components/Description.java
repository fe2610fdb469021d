// Stand-in for Description (MPAndroidChart): the chart's description text.
package com.github.mikephil.charting.components;

/**
 * The app only turns it off; the plain charts draw no description.
 */
public class Description extends ComponentBase {
}
