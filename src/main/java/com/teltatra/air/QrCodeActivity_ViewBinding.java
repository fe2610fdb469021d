/*
 * Butter Knife binding for QrCodeActivity that assigns its five view fields from the layout and
 * routes clicks on the confirm button to onViewClicked. unbind reverses this and can run only
 * once.
 */
package com.teltatra.air;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

public class QrCodeActivity_ViewBinding<T extends QrCodeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the target's field has been cleared.
   */
  private View btnConfirmView;

  @UiThread
  public QrCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // "Required" lookups throw if the view is missing from the layout or has a different type.
    target.zxingview = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'zxingview'", ZXingView.class);
    target.manualInput = Utils.findRequiredViewAsType(source, R.id.manualInput, "field 'manualInput'", LinearLayout.class);
    target.tvSNNumber = Utils.findRequiredViewAsType(source, R.id.tvSNNumber, "field 'tvSNNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // The debouncing listener drops clicks that follow another one too quickly, so a double tap
    // does not start two lookups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.edtSNNumber = Utils.findRequiredViewAsType(source, R.id.edtSNNumber, "field 'edtSNNumber'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.zxingview = null;
    target.manualInput = null;
    target.tvSNNumber = null;
    target.btnConfirm = null;
    target.edtSNNumber = null;

    // Removing the listener stops the button from keeping a reference to the destroyed activity.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    this.target = null;
  }
}
