/*
 * Binds the views of PersonalProfileActivity. The constructor looks up each annotated field's view
 * in source by ID, casts it, and gives the three rows click listeners that forward to
 * onViewClicked. unbind reverses this by clearing the fields and listeners so the views no longer
 * reference the activity, and it may run only once.
 */
package com.teltatra.air.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatra.air.R;

public class PersonalProfileActivity_ViewBinding<T extends PersonalProfileActivity> implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as released.
   */
  protected T target;

  /**
   * Kept only so that unbind can detach the row's listener again.
   */
  private View viewLlPortrait;

  private View viewLlNickName;

  private View viewLlAddr;

  @UiThread
  public PersonalProfileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an IllegalStateException naming the field when the ID is absent or
    // the view has another type, so a layout mismatch shows up at bind time.
    target.ivPortraitContent = Utils.findRequiredViewAsType(source, R.id.ivPortraitContent, "field 'ivPortraitContent'", ImageView.class);
    target.portraitArrow = Utils.findRequiredViewAsType(source, R.id.portraitArrow, "field 'portraitArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llPortrait, "field 'llPortrait' and method 'onViewClicked'");
    target.llPortrait = Utils.castView(view, R.id.llPortrait, "field 'llPortrait'", LinearLayout.class);
    viewLlPortrait = view;
    // The debouncing listener drops a second click that arrives before the previous one has been
    // processed, so one tap opens one screen or dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nickNameArrow = Utils.findRequiredViewAsType(source, R.id.nickNameArrow, "field 'nickNameArrow'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llNickName, "field 'llNickName' and method 'onViewClicked'");
    target.llNickName = Utils.castView(view, R.id.llNickName, "field 'llNickName'", LinearLayout.class);
    viewLlNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addrTitle = Utils.findRequiredViewAsType(source, R.id.addrTitle, "field 'addrTitle'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tvDeviceAddr, "field 'tvAddr'", TextView.class);
    target.addrArrow = Utils.findRequiredViewAsType(source, R.id.addrArrow, "field 'addrArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llAddr, "field 'llAddr' and method 'onViewClicked'");
    target.llAddr = Utils.castView(view, R.id.llAddr, "field 'llAddr'", LinearLayout.class);
    viewLlAddr = view;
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
    // A second unbind fails at once instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPortraitContent = null;
    target.portraitArrow = null;
    target.llPortrait = null;
    target.nickNameArrow = null;
    target.tvNickName = null;
    target.llNickName = null;
    target.addrTitle = null;
    target.tvAddr = null;
    target.addrArrow = null;
    target.llAddr = null;

    // Detaching the listeners removes the remaining references from the views back to target.
    viewLlPortrait.setOnClickListener(null);
    viewLlPortrait = null;
    viewLlNickName.setOnClickListener(null);
    viewLlNickName = null;
    viewLlAddr.setOnClickListener(null);
    viewLlAddr = null;

    // Cleared last, after every field and listener.
    this.target = null;
  }
}
