/*
 * Connects ChangeNicknameActivity's nickname label, nickname field, clear icon and save button to
 * the activity. Clicks on the field, the icon and the button go through debouncing listeners to
 * onViewClicked(View), which separates them by view id. The constructor runs against a view that
 * already holds the layout and throws on any missing or mistyped view. unbind nulls the activity's
 * fields, detaches the listeners kept in the private view fields and may run only once.
 */
package com.teltatra.air.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatra.air.R;

/**
 * Binds ChangeNicknameActivity's views and routes the edit, clear and save clicks to
 * onViewClicked(View).
 */
public class ChangeNicknameActivity_ViewBinding<T extends ChangeNicknameActivity> implements Unbinder {
  /**
   * Nulled by unbind; a null target means the binding is already released.
   */
  protected T target;

  private View edtNickNameView;

  private View view2131165332;

  private View btnSaveView;

  @UiThread
  public ChangeNicknameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The label is only looked up and gets no listener.
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edtNickName, "field 'edtNickName' and method 'onViewClicked'");
    target.edtNickName = Utils.castView(view, R.id.edtNickName, "field 'edtNickName'", EditText.class);
    edtNickNameView = view;
    // The debouncing listener ignores a click that follows another in quick succession, so one
    // double tap on save reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    // view2131165332 holds the clear icon's view for unbind.
    view2131165332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    btnSaveView = view;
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
    // Calling unbind twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nickName = null;
    target.edtNickName = null;
    target.ivClear = null;
    target.btnSave = null;

    // The listeners are cleared so these views stop referring to the activity through the
    // anonymous classes.
    edtNickNameView.setOnClickListener(null);
    edtNickNameView = null;
    view2131165332.setOnClickListener(null);
    view2131165332 = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;

    this.target = null;
  }
}
