/*
 * Butter Knife binding for SelectItemActivity that assigns familiarRecyclerView from the layout.
 * unbind clears that field and throws if it is called a second time.
 */
package com.teltatra.air;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

public class SelectItemActivity_ViewBinding<T extends SelectItemActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectItemActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is missing from the layout or has a different type.
    target.familiarRecyclerView = Utils.findRequiredViewAsType(source, R.id.familiarRecyclerView, "field 'familiarRecyclerView'", FamiliarRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.familiarRecyclerView = null;

    this.target = null;
  }
}
