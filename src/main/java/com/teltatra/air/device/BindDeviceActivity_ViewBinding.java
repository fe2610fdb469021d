/*
 * Binds BindDeviceActivity's bindListView field and makes a debounced click on ivBack call
 * onViewClicked with no argument. The back view is kept only so unbind can remove its listener.
 * unbind clears the field and the listener, and it throws IllegalStateException on a second call.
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
 * Binds BindDeviceActivity's list and the back button click.
 */
public class BindDeviceActivity_ViewBinding<T extends BindDeviceActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  @UiThread
  public BindDeviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bindListView = Utils.findRequiredViewAsType(source, R.id.bindListView, "field 'bindListView'", FamiliarRecyclerView.class);
    // ivBack is found but not stored in the activity, as only its click is bound.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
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

    target.bindListView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
