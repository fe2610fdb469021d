/*
 * Binds OrderHistoryActivity's list field to the payListView view, and makes a click on the
 * rightContainer view call onViewClicked with no argument, debounced. unbind clears the field and
 * the listener, and it throws if called twice.
 */
package com.teltatra.air;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

/**
 * Binds OrderHistoryActivity's payment list and the title bar's right button click.
 */
public class OrderHistoryActivity_ViewBinding<T extends OrderHistoryActivity> implements Unbinder {
  protected T target;

  private View rightContainerView;

  @UiThread
  public OrderHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The field orderListView is bound to the id payListView.
    target.orderListView = Utils.findRequiredViewAsType(source, R.id.payListView, "field 'orderListView'", FamiliarRefreshRecyclerView.class);
    // This id is the one BaseActivity uses for the action bar's right slot; a view keeps only its
    // latest click listener, so whichever listener is set last handles the click.
    view = Utils.findRequiredView(source, R.id.rightContainer, "method 'onViewClicked'");
    rightContainerView = view;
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

    target.orderListView = null;

    rightContainerView.setOnClickListener(null);
    rightContainerView = null;

    this.target = null;
  }
}
