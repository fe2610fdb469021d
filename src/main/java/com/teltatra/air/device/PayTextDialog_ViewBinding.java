/*
 * Looks up the dialog's text view and close button in source, stores them in the dialog's fields,
 * and gives the button a debounced listener that calls onViewClicked with no argument. unbind
 * nulls both fields, removes the listener and clears target; a second unbind throws.
 */
package com.teltatra.air.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatra.air.R;

/**
 * Binds PayTextDialog's text and close button from the dialog's decor view; the close click goes
 * to onViewClicked.
 */
public class PayTextDialog_ViewBinding<T extends PayTextDialog> implements Unbinder {
  protected T target;

  private View btnCloseView;

  @UiThread
  public PayTextDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if tvPayText is missing or is not a TextView.
    target.tvPayText = Utils.findRequiredViewAsType(source, R.id.tvPayText, "field 'tvPayText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", Button.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPayText = null;
    target.btnClose = null;

    // Removing the listener drops its captured reference to the dialog.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;

    this.target = null;
  }
}
