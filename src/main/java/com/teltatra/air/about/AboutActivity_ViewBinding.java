/*
 * Binds the about screen's views into AboutActivity's fields and routes upgrade clicks to
 * onViewClicked. unbind undoes all of it.
 */
package com.teltatra.air.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatra.air.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  private View view2131165249;

  @UiThread
  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvVersionTitle = Utils.findRequiredViewAsType(source, R.id.tvVersionTitle, "field 'tvVersionTitle'", TextView.class);
    target.tvVersionDescription = Utils.findRequiredViewAsType(source, R.id.tvVersionDescription, "field 'tvVersionDescription'", TextView.class);
    View view;
    // If the layout lacks this id, the lookup fails with an exception that names the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.btnUpgrade, "field 'btnUpgrade' and method 'onViewClicked'");
    target.btnUpgrade = Utils.castView(view, R.id.btnUpgrade, "field 'btnUpgrade'", Button.class);
    view2131165249 = view;
    // The debouncing listener drops further clicks until the main thread has run once after the
    // first click.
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
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvVersionTitle = null;
    target.tvVersionDescription = null;
    target.btnUpgrade = null;

    // The view is kept in its own field so its listener can still be detached after the target's
    // references are cleared.
    view2131165249.setOnClickListener(null);
    view2131165249 = null;

    this.target = null;
  }
}
