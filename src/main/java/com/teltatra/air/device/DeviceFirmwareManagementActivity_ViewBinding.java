/*
 * Binds DeviceFirmwareManagementActivity's device list and sends a debounced click on btnUpgrad to
 * onViewClicked with no argument. The button has no activity field; it is kept in btnUpgradView
 * only so unbind can remove its listener. unbind clears the list field and the listener, then
 * nulls target so that a second call throws IllegalStateException.
 */
package com.teltatra.air.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltatra.air.R;

/**
 * Binds DeviceFirmwareManagementActivity's device list and the upgrade button click.
 */
public class DeviceFirmwareManagementActivity_ViewBinding<T extends DeviceFirmwareManagementActivity> implements Unbinder {
  protected T target;

  private View btnUpgradView;

  @UiThread
  public DeviceFirmwareManagementActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The field deviceListView is bound to the id dfm_devicelist.
    target.deviceListView = Utils.findRequiredViewAsType(source, R.id.dfm_devicelist, "field 'deviceListView'", FamiliarRecyclerView.class);
    // findRequiredView throws if the layout lacks btnUpgrad, so the screen fails at bind time
    // rather than on click.
    view = Utils.findRequiredView(source, R.id.btnUpgrad, "method 'onViewClicked'");
    btnUpgradView = view;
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

    target.deviceListView = null;

    btnUpgradView.setOnClickListener(null);
    btnUpgradView = null;

    this.target = null;
  }
}
