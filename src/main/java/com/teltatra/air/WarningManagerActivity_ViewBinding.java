/*
 * Finds the warningList ListView in the source view and stores it in WarningManagerActivity's
 * field. unbind sets the field back to null and throws IllegalStateException if the binding was
 * already cleared. No listeners are set, so there is nothing else to release.
 */
package com.teltatra.air;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the alarm list of WarningManagerActivity.
 */
public class WarningManagerActivity_ViewBinding<T extends WarningManagerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WarningManagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.warningList = Utils.findRequiredViewAsType(source, R.id.warningList, "field 'warningList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.warningList = null;

    this.target = null;
  }
}
