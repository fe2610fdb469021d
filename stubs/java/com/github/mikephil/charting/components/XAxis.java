// Stand-in for XAxis (MPAndroidChart): the horizontal axis.
package com.github.mikephil.charting.components;

/**
 * The plain charts draw the x axis at the bottom, the one position the app sets.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * The position defaults to BOTTOM here; MPAndroidChart defaults it to TOP.
     */
    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
