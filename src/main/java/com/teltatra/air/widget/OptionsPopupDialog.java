/*
 * Builds a dialog with no title whose list gets one centered, 48dp-tall row per option string, in
 * array order. A click on a row closes the dialog and then passes that row's array index to the
 * listener. The cancel button only closes it.
 */
package com.teltatra.air.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.air.R;

/**
 * A list of options and a cancel button; a click on an option closes the dialog and reports the
 * option's index.
 */
public class OptionsPopupDialog extends Dialog {

    public interface OnOptionsItemClickedListener {
        void onOptionsItemClicked(int which);
    }

    private final String[] options;
    private final OnOptionsItemClickedListener listener;

    public OptionsPopupDialog(Context context, String[] options, OnOptionsItemClickedListener listener) {
        super(context);
        this.options = options;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_options_popup_dialog);

        LinearLayout list = findViewById(R.id.options_list);
        // Converts 48dp to pixels for the current screen: at density 2.0 this gives 96 px, and the
        // cast drops any fraction.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getContext().getResources().getDisplayMetrics());
        for (int i = 0; i < options.length; i++) {
            // Gives each row's click handler its own copy of the loop index, so a row always
            // reports its own position.
            final int which = i;
            TextView tv = new TextView(getContext());
            tv.setText(options[i]);
            tv.setGravity(Gravity.CENTER);
            // Without a unit, setTextSize takes scaled pixels.
            tv.setTextSize(16);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The dialog is already dismissed when the listener runs. The listener is
                    // called without a null check, so the dialog must be built with one.
                    listener.onOptionsItemClicked(which);
                }
            });
            list.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        findViewById(R.id.options_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel never calls the listener.
                dismiss();
            }
        });
    }
}
