/*
 * Connects LoginActivity's logo, phone and password fields and six clickable views to the
 * activity's fields. The six clickable views are the clear icon, eye icon, login button, forget
 * link, wchat row and register link. Each of them gets a debouncing listener that calls the single
 * onViewClicked(View), so that method has to tell them apart by view id. The constructor throws at
 * once if any id is missing or has another widget type. unbind nulls every field, detaches the six
 * listeners through the numbered view fields, and may run only once.
 */
package com.teltatra.air.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatra.air.R;

/**
 * Binds LoginActivity's views and routes the login, clear, eye, forget, register and WeChat clicks
 * to onViewClicked(View). The ids in its @OnClick are these, pinned in
 * res/values/public.xml; the one with no case in that switch gets no listener.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Nulled by unbind; a null here means the bindings were already cleared.
   */
  protected T target;

  /**
   * Each numbered field keeps the clickable view assigned to it below, only so unbind can remove
   * its listener.
   */
  private View view2131165332;

  private View view2131165337;

  private View view2131165383;

  private View view2131165308;

  private View view2131165659;

  private View view2131165428;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The logo and the phone field are only looked up; they get no listeners.
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    view2131165332 = view;
    // The debouncing listener ignores a click that follows another in quick succession, so a
    // double tap on login starts a single attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The password field is only looked up and gets no listener; the eye icon bound next is
    // clickable.
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edtPwd, "field 'edtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivEye, "field 'ivEye' and method 'onViewClicked'");
    target.ivEye = Utils.castView(view, R.id.ivEye, "field 'ivEye'", ImageView.class);
    view2131165337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onViewClicked'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", Button.class);
    view2131165383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget, "field 'forget' and method 'onViewClicked'");
    target.forget = Utils.castView(view, R.id.forget, "field 'forget'", TextView.class);
    view2131165308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wchat, "field 'wchat' and method 'onViewClicked'");
    // wchat is cast to LinearLayout, so a different widget type under that id makes castView throw
    // here.
    target.wchat = Utils.castView(view, R.id.wchat, "field 'wchat'", LinearLayout.class);
    view2131165659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onViewClicked'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", TextView.class);
    view2131165428 = view;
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
    // A second call throws instead of running again on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields first lets the activity notice a released view instead of touching a
    // stale one.
    target.logo = null;
    target.edtPhone = null;
    target.ivClear = null;
    target.edtPwd = null;
    target.ivEye = null;
    target.login = null;
    target.forget = null;
    target.wchat = null;
    target.register = null;

    // Clearing each listener drops the view's reference to the activity held by the anonymous
    // class.
    view2131165332.setOnClickListener(null);
    view2131165332 = null;
    view2131165337.setOnClickListener(null);
    view2131165337 = null;
    view2131165383.setOnClickListener(null);
    view2131165383 = null;
    view2131165308.setOnClickListener(null);
    view2131165308 = null;
    view2131165659.setOnClickListener(null);
    view2131165659 = null;
    view2131165428.setOnClickListener(null);
    view2131165428 = null;

    this.target = null;
  }
}
