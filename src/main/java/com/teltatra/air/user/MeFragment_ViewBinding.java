/*
 * Connects MeFragment's avatar, nickname, address and six clickable rows, all found in the
 * inflated root. Every click goes through a debouncing listener to the fragment. About calls the
 * no-argument onViewClicked(), while changePwd, feedback, logout, the pay history row and
 * warningMngr call onViewClicked(View), so the fragment must have both overloads. Some fields are
 * found under ids with other names. The constructor throws if any id is missing or has the wrong
 * type. unbind nulls every field, detaches the six listeners and may run only once.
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

/**
 * Binds MeFragment's profile views from the inflated root. About goes to onViewClicked(), the
 * other rows to onViewClicked(View).
 */
public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  /**
   * Nulled by unbind; a null target means the binding was already released.
   */
  protected T target;

  private View changePwdView;

  private View aboutView;

  private View feedbackView;

  private View logoutView;

  private View llPayHistoryView;

  private View warningMngrView;

  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The ivAvatar field is filled from the view with id ivDevicePic, so renaming either the field
    // or the id in the layout breaks this lookup.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivDevicePic, "field 'ivAvatar'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.changePwd, "field 'changePwd' and method 'onViewClicked'");
    target.changePwd = Utils.castView(view, R.id.changePwd, "field 'changePwd'", LinearLayout.class);
    changePwdView = view;
    // The debouncing listener ignores a click that follows another in quick succession, so a
    // double tap on a row opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The address and nickname labels are display-only and get no listeners.
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tvAddr, "field 'tvAddr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about, "field 'about' and method 'onViewClicked'");
    target.about = Utils.castView(view, R.id.about, "field 'about'", LinearLayout.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this row calls the no-argument overload, so the fragment is not told which view was
        // clicked here.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "field 'feedback' and method 'onViewClicked'");
    target.feedback = Utils.castView(view, R.id.feedback, "field 'feedback'", LinearLayout.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onViewClicked'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", LinearLayout.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPayHistory, "field 'orderCenter' and method 'onViewClicked'");
    // The orderCenter field is filled from the view with id llPayHistory; llPayHistoryView keeps
    // that same view for unbind.
    target.orderCenter = Utils.castView(view, R.id.llPayHistory, "field 'orderCenter'", LinearLayout.class);
    llPayHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.warningMngr, "field 'warningMngr' and method 'onViewClicked'");
    target.warningMngr = Utils.castView(view, R.id.warningMngr, "field 'warningMngr'", LinearLayout.class);
    warningMngrView = view;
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

    target.ivAvatar = null;
    target.tvNickname = null;
    target.changePwd = null;
    target.tvAddr = null;
    target.about = null;
    target.feedback = null;
    target.logout = null;
    target.orderCenter = null;
    target.warningMngr = null;

    // Removing the listeners drops the rows' references to the fragment held by the anonymous
    // classes.
    changePwdView.setOnClickListener(null);
    changePwdView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    llPayHistoryView.setOnClickListener(null);
    llPayHistoryView = null;
    warningMngrView.setOnClickListener(null);
    warningMngrView = null;

    this.target = null;
  }
}
