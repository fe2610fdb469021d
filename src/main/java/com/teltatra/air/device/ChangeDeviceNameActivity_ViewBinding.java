/*
 * Binds ChangeDeviceNameActivity's name field, clear icon, name text and save button. Clicks on
 * the clear icon, the save button and the back icon all go to onViewClicked with the clicked view.
 * Each click source is kept in a field of this class so unbind can remove its listener. unbind
 * clears the four activity fields and the three listeners, and it throws if called twice.
 */
package com.teltatra.air.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatra.air.R;

/**
 * Binds ChangeDeviceNameActivity's views and routes the clear, save and back clicks to
 * onViewClicked(View).
 */
public class ChangeDeviceNameActivity_ViewBinding<T extends ChangeDeviceNameActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the view found by R.id.ivClear, for unbind.
   */
  private View view2131165332;

  private View btnSaveView;

  private View ivBackView;

  @UiThread
  public ChangeDeviceNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edtDeviceName = Utils.findRequiredViewAsType(source, R.id.edtDeviceName, "field 'edtDeviceName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    view2131165332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so the shared method can tell the clear icon, the save button
        // and the back icon apart.
        target.onViewClicked(p0);
      }
    });
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.deviceName, "field 'deviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivBack has no field in the activity; it only sends its click.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtDeviceName = null;
    target.ivClear = null;
    target.deviceName = null;
    target.btnSave = null;

    view2131165332.setOnClickListener(null);
    view2131165332 = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
