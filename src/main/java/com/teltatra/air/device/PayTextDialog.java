/*
 * Shows a text given to the constructor in a dialog with a close button. The layout is set, the
 * views are bound and the text is filled in onStart, so showing the dialog again binds again.
 * dismiss unbinds only once and then clears the Unbinder, so a second dismiss does not unbind
 * twice.
 */
package com.teltatra.air.device;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltatra.air.R;

public class PayTextDialog extends AlertDialog {
    @BindView(R.id.tvPayText)
    TextView tvPayText;
    @BindView(R.id.btnClose)
    Button btnClose;
    Unbinder unbinder;
    String payText;
    public PayTextDialog(@NonNull Context context,String payText) {
        super(context);
        this.payText=payText;
    }
    @Override
    protected void onStart() {
        super.onStart();
        setContentView(R.layout.view_pay_text);
        unbinder=ButterKnife.bind(this);
        tvPayText.setText(payText);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.btnClose)
    public void onViewClicked() {
        this.dismiss();
    }
}
