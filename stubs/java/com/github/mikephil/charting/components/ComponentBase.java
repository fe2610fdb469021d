// Stand-in for ComponentBase (MPAndroidChart): what every chart component has.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Whether a component is drawn, and its text color.
 */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
