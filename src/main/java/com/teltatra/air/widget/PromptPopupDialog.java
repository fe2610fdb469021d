/*
 * Shows a dialog with no title bar, holding the given title and message. Confirm closes it and
 * then calls the listener if one is set; cancel only closes it. The layout id is read when the
 * content is built in onCreate, which runs on the first show, so setLayoutRes has an effect only
 * before then. The listener is read only at click time.
 */
package com.teltatra.air.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.teltatra.air.R;

/**
 * A prompt with a title, a message and cancel / confirm buttons. The layout can be swapped with
 * setLayoutRes before show(); it must hold the same ids as view_dialog_popup_prompt.
 */
public class PromptPopupDialog extends Dialog {

    public interface OnPromptButtonClickedListener {
        void onPositiveButtonClicked();
    }

    private final String title;
    private final String message;
    private int layoutRes = R.layout.view_dialog_popup_prompt;
    private OnPromptButtonClickedListener listener;

    /**
     * Private, so instances come only from the newInstance factories.
     */
    private PromptPopupDialog(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    public static PromptPopupDialog newInstance(Context context, String title, String message) {
        return new PromptPopupDialog(context, title, message);
    }

    public static PromptPopupDialog newInstance(Context context, String message) {
        // A null title takes the empty-title path in onCreate, which hides the title row.
        return new PromptPopupDialog(context, null, message);
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setPromptButtonClickedListener(OnPromptButtonClickedListener listener) {
        // Can be set or replaced at any time, because it is read only when confirm is clicked. A
        // null listener means confirm just closes the dialog.
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);

        TextView tvTitle = findViewById(R.id.prompt_title);
        // An empty title hides the title row.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        ((TextView) findViewById(R.id.prompt_message)).setText(message);
        findViewById(R.id.prompt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.prompt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the listener runs with the prompt already closed.
                dismiss();
                if (listener != null) {
                    listener.onPositiveButtonClicked();
                }
            }
        });
    }
}
