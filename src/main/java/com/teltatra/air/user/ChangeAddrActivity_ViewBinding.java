/*
 * Connects ChangeAddrActivity's region label, address label, address field, clear icon and save
 * button to the activity's fields. Clicks on all of these except the address label go through
 * debouncing listeners to the activity's onViewClicked(View), which tells them apart by view id.
 * The constructor needs the layout already in place, since every lookup fails on a missing id.
 * unbind reverses every step and may run only once. The private view fields keep the clickable
 * views so unbind can detach their listeners after the activity's fields are nulled.
 */
package com.teltatra.air.user;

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
 * Binds ChangeAddrActivity's region and address views and routes their clicks to
 * onViewClicked(View). ChangeDeviceAddressActivity uses this binding too.
 */
public class ChangeAddrActivity_ViewBinding<T extends ChangeAddrActivity> implements Unbinder {
  /**
   * unbind nulls this field; a null target marks the binding as released.
   */
  protected T target;

  private View tvRegionContentView;

  private View edtAddrContentView;

  private View view2131165332;

  private View btnSaveView;

  /**
   * Each required lookup throws, quoting its description, if the id is missing or the view has
   * another type. A layout change therefore fails here at bind time instead of as a later null.
   */
  @UiThread
  public ChangeAddrActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvRegionContent, "field 'tvRegionContent' and method 'onViewClicked'");
    target.tvRegionContent = Utils.castView(view, R.id.tvRegionContent, "field 'tvRegionContent'", TextView.class);
    tvRegionContentView = view;
    // The debouncing listener ignores a click that follows another in quick succession, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The address label gets no listener, so unbind keeps no view field for it.
    target.addr = Utils.findRequiredViewAsType(source, R.id.addr, "field 'addr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edtAddrContent, "field 'edtAddrContent' and method 'onViewClicked'");
    target.edtAddrContent = Utils.castView(view, R.id.edtAddrContent, "field 'edtAddrContent'", EditText.class);
    edtAddrContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    // view2131165332 keeps the clear icon's view so unbind can remove its listener.
    view2131165332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    btnSaveView = view;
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
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRegionContent = null;
    target.addr = null;
    target.edtAddrContent = null;
    target.ivClear = null;
    target.btnSave = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // classes.
    tvRegionContentView.setOnClickListener(null);
    tvRegionContentView = null;
    edtAddrContentView.setOnClickListener(null);
    edtAddrContentView = null;
    view2131165332.setOnClickListener(null);
    view2131165332 = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;

    this.target = null;
  }
}
