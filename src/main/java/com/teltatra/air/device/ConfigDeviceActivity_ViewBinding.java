/*
 * Binds ConfigDeviceActivity's SSID and password fields and its add button, and sends a debounced
 * click on the button to onViewClicked with no argument. The button is both an activity field and
 * a click source, so the view is found once, cast for the field and also kept for unbind. unbind
 * clears the three fields and the listener, and it throws if run twice.
 */
package com.teltatra.air.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatra.air.R;

/**
 * Binds the Wi-Fi fields of ConfigDeviceActivity and routes the add button click to onViewClicked.
 */
public class ConfigDeviceActivity_ViewBinding<T extends ConfigDeviceActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the btnAdd view so unbind can remove its listener.
   */
  private View view2131165232;

  @UiThread
  public ConfigDeviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edtSsid = Utils.findRequiredViewAsType(source, R.id.edtSsid, "field 'edtSsid'", EditText.class);
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edtPwd, "field 'edtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", Button.class);
    view2131165232 = view;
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

    target.edtSsid = null;
    target.edtPwd = null;
    target.btnAdd = null;

    view2131165232.setOnClickListener(null);
    view2131165232 = null;

    this.target = null;
  }
}
