// Stand-in for OnOptionsSelectListener (Android-PickerView): the confirmed choice.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Receives the chosen position of each level and the view that confirmed it.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
