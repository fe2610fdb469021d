/*
 * Binds PayActivity's view fields by id from a source view and routes btnBuy clicks to
 * onViewClicked; unbind reverses this and may run only once.
 */
package com.teltatra.air;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * Holds the buy button so unbind can remove its click listener.
   */
  private View view2131165233;

  /**
   * Each lookup fails at once when the id is missing from source or the view has a different type;
   * the quoted text names the field in that error.
   */
  @UiThread
  public PayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvPayLastUseTime = Utils.findRequiredViewAsType(source, R.id.tvPayLastUseTime, "field 'tvPayLastUseTime'", TextView.class);
    target.tvInDoorPM25 = Utils.findRequiredViewAsType(source, R.id.tvInDoorPM25, "field 'tvInDoorPM25'", TextView.class);
    target.tvOutDoorPM25 = Utils.findRequiredViewAsType(source, R.id.tvOutDoorPM25, "field 'tvOutDoorPM25'", TextView.class);
    target.tvPayText = Utils.findRequiredViewAsType(source, R.id.tvPayText, "field 'tvPayText'", TextView.class);
    target.llPayListContainer = Utils.findRequiredViewAsType(source, R.id.llPayListContainer, "field 'llPayListContainer'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnBuy, "field 'btnBuy' and method 'onViewClicked'");
    target.btnBuy = Utils.castView(view, R.id.btnBuy, "field 'btnBuy'", Button.class);
    view2131165233 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled
    // and released.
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
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPayLastUseTime = null;
    target.tvInDoorPM25 = null;
    target.tvOutDoorPM25 = null;
    target.tvPayText = null;
    target.llPayListContainer = null;
    target.btnBuy = null;

    // Detaching the listener stops later clicks from reaching a target whose fields are now null.
    view2131165233.setOnClickListener(null);
    view2131165233 = null;

    this.target = null;
  }
}
