/*
 * Connects ChangePwdActivity's annotated fields and click method to the inflated views. The
 * constructor looks up each required view, stores it in the target's fields and sends clicks on
 * both buttons to onViewClicked. unbind reverses this and must run at most once per binding.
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

public class ChangePwdActivity_ViewBinding<T extends ChangePwdActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  protected T target;

  /**
   * The button views are kept here as well as on the target, so their listeners can be detached
   * after the target's fields are nulled.
   */
  private View btnCaptchaView;

  private View btnChangeView;

  @UiThread
  public ChangePwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups fail at once if the layout lacks the id, and the description string
    // names the field in that error.
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    view = Utils.findRequiredView(source, R.id.btnCaptcha, "field 'btnCaptcha' and method 'onViewClicked'");
    target.btnCaptcha = Utils.castView(view, R.id.btnCaptcha, "field 'btnCaptcha'", Button.class);
    btnCaptchaView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not send two
    // captcha requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtCaptcha = Utils.findRequiredViewAsType(source, R.id.edtCaptcha, "field 'edtCaptcha'", EditText.class);
    target.edtOldPwd = Utils.findRequiredViewAsType(source, R.id.edtOldPwd, "field 'edtOldPwd'", EditText.class);
    target.edtNewPwd = Utils.findRequiredViewAsType(source, R.id.edtNewPwd, "field 'edtNewPwd'", EditText.class);
    target.edtConfirmNewPwd = Utils.findRequiredViewAsType(source, R.id.edtConfirmNewPwd, "field 'edtConfirmNewPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnChange, "field 'btnChange' and method 'onViewClicked'");
    target.btnChange = Utils.castView(view, R.id.btnChange, "field 'btnChange'", Button.class);
    btnChangeView = view;
    // Uses the same shared handler as the captcha button; onViewClicked tells the two apart by
    // view id.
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
    // A second unbind call fails here instead of dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.edtPhone = null;
    target.divider = null;
    target.btnCaptcha = null;
    target.edtCaptcha = null;
    target.edtOldPwd = null;
    target.edtNewPwd = null;
    target.edtConfirmNewPwd = null;
    target.btnChange = null;

    // Removing the listeners drops their references to the target, so the views no longer hold the
    // activity.
    btnCaptchaView.setOnClickListener(null);
    btnCaptchaView = null;
    btnChangeView.setOnClickListener(null);
    btnChangeView = null;

    this.target = null;
  }
}
