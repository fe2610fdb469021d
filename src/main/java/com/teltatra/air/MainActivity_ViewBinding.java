/*
 * Created with a MainActivity and its root view, it looks up the three tab items (icon, label and
 * container), the indicator, the pager and rlMessage, and writes them into the activity's fields.
 * Each tab container gets a debouncing listener that calls onViewClicked with the clicked view. A
 * required view that is missing or of the wrong type makes the constructor throw. unbind clears
 * those fields and listeners and may run only once.
 */
package com.teltatra.air;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds MainActivity's tab bar and pager, and routes clicks on the three tabs to onViewClicked.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The bound activity; it is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * The tab containers are kept here so unbind can remove their listeners.
   */
  private View llDeviceView;

  private View llMessageView;

  private View llMeView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.ivDevice, "field 'ivDevice'", ImageView.class);
    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tvDevice, "field 'tvDevice'", TextView.class);
    // The same view is both a field and a click source, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.llDevice, "field 'llDevice' and method 'onViewClicked'");
    target.llDevice = Utils.castView(view, R.id.llDevice, "field 'llDevice'", LinearLayout.class);
    llDeviceView = view;
    // DebouncingOnClickListener drops clicks that follow one another in quick succession, so rapid
    // taps do not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three tabs share one handler, which tells them apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.ivMessage, "field 'ivMessage'", ImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llMessage, "field 'llMessage' and method 'onViewClicked'");
    target.llMessage = Utils.castView(view, R.id.llMessage, "field 'llMessage'", LinearLayout.class);
    llMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMe = Utils.findRequiredViewAsType(source, R.id.ivMe, "field 'ivMe'", ImageView.class);
    target.tvMe = Utils.findRequiredViewAsType(source, R.id.tvMe, "field 'tvMe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llMe, "field 'llMe' and method 'onViewClicked'");
    target.llMe = Utils.castView(view, R.id.llMe, "field 'llMe'", LinearLayout.class);
    llMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rlMessage = Utils.findRequiredViewAsType(source, R.id.rlMessage, "field 'rlMessage'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here instead of failing on the already nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivDevice = null;
    target.tvDevice = null;
    target.llDevice = null;
    target.ivMessage = null;
    target.tvMessage = null;
    target.llMessage = null;
    target.ivMe = null;
    target.tvMe = null;
    target.llMe = null;
    target.indicator = null;
    target.viewPager = null;
    target.rlMessage = null;

    // Removing the listeners drops their references to the activity through target.
    llDeviceView.setOnClickListener(null);
    llDeviceView = null;
    llMessageView.setOnClickListener(null);
    llMessageView = null;
    llMeView.setOnClickListener(null);
    llMeView = null;

    this.target = null;
  }
}
