/*
 * Connects RegisterActivity's phone, captcha, password and confirm fields and its captcha and
 * register buttons to the activity. Only the two buttons get debouncing listeners, both calling
 * onViewClicked(View), which separates them by view id. Because T is any RegisterActivity subtype,
 * a subclass whose layout has the same ids can use this binding. The constructor throws if an id
 * is missing or has another type. unbind nulls all six fields, detaches the two listeners and may
 * run only once.
 */
package com.teltatra.air.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatra.air.R;

/**
 * Binds RegisterActivity's form and routes the captcha and register clicks to onViewClicked(View).
 * FindPasswordActivity uses this binding too.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Nulled by unbind; a null target marks the binding as released.
   */
  protected T target;

  private View btnCaptchaView;

  private View btnRegisterView;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    target.edtCaptcha = Utils.findRequiredViewAsType(source, R.id.edtCaptcha, "field 'edtCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnCaptcha, "field 'btnCaptcha' and method 'onViewClicked'");
    target.btnCaptcha = Utils.castView(view, R.id.btnCaptcha, "field 'btnCaptcha'", Button.class);
    btnCaptchaView = view;
    // The debouncing listener ignores a click that follows another in quick succession, so a
    // double tap asks for one captcha.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two password fields are only looked up and get no listeners.
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edtPwd, "field 'edtPwd'", EditText.class);
    target.edtConfirmPwd = Utils.findRequiredViewAsType(source, R.id.edtConfirmPwd, "field 'edtConfirmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", Button.class);
    btnRegisterView = view;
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
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtPhone = null;
    target.edtCaptcha = null;
    target.btnCaptcha = null;
    target.edtPwd = null;
    target.edtConfirmPwd = null;
    target.btnRegister = null;

    // Clearing the listeners drops the buttons' references to the activity held by the anonymous
    // classes.
    btnCaptchaView.setOnClickListener(null);
    btnCaptchaView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;

    this.target = null;
  }
}
