/*
 * Binds TimingAddActivity's annotated view fields and click handler to the inflated layout, and
 * releases them again. The constructor looks up each required view by id, casts it to the field's
 * type and stores it on the target. The four clickable rows also get a listener that forwards to
 * onViewClicked. unbind reverses all of this once, and a second call throws.
 */
package com.teltatra.air.timing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.teltatra.air.R;

public class TimingAddActivity_ViewBinding<T extends TimingAddActivity> implements Unbinder {
  /**
   * The target is held until unbind and set to null there, which is also how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Each clickable row is kept here as well as on the target, so unbind can detach its listener
   * after the target's fields are cleared.
   */
  private View view2131165447;

  private View view2131165433;

  private View view2131165434;

  private View view2131165446;

  @UiThread
  public TimingAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is absent or the view has another type.
    target.timepicker = Utils.findRequiredViewAsType(source, R.id.timepicker, "field 'timepicker'", TimePicker.class);
    target.tvWeekRepeat = Utils.findRequiredViewAsType(source, R.id.tvWeekRepeat, "field 'tvWeekRepeat'", TextView.class);
    // The row serves both the field and the click method, so it is looked up once as a plain View
    // and then cast.
    view = Utils.findRequiredView(source, R.id.rlWeek, "field 'rlWeek' and method 'onViewClicked'");
    target.rlWeek = Utils.castView(view, R.id.rlWeek, "field 'rlWeek'", RelativeLayout.class);
    view2131165447 = view;
    // DebouncingOnClickListener drops a second click that arrives while one is already being
    // handled, so a double tap does not launch two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAirSpeed = Utils.findRequiredViewAsType(source, R.id.tvAirSpeed, "field 'tvAirSpeed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlAirSpeed, "field 'rlAirSpeed' and method 'onViewClicked'");
    target.rlAirSpeed = Utils.castView(view, R.id.rlAirSpeed, "field 'rlAirSpeed'", RelativeLayout.class);
    view2131165433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sbAuxiliaryHeat = Utils.findRequiredViewAsType(source, R.id.sbAuxiliaryHeat, "field 'sbAuxiliaryHeat'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.rlAuxiliaryHeat, "field 'rlAuxiliaryHeat' and method 'onViewClicked'");
    target.rlAuxiliaryHeat = Utils.castView(view, R.id.rlAuxiliaryHeat, "field 'rlAuxiliaryHeat'", RelativeLayout.class);
    view2131165434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVentilationMode = Utils.findRequiredViewAsType(source, R.id.tvVentilationMode, "field 'tvVentilationMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlVentilationMode, "field 'rlVentilationMode' and method 'onViewClicked'");
    target.rlVentilationMode = Utils.castView(view, R.id.rlVentilationMode, "field 'rlVentilationMode'", RelativeLayout.class);
    view2131165446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sbPowerOn = Utils.findRequiredViewAsType(source, R.id.sbPowerOn, "field 'sbPowerOn'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind would otherwise find null fields and fail on the listener calls below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timepicker = null;
    target.tvWeekRepeat = null;
    target.rlWeek = null;
    target.tvAirSpeed = null;
    target.rlAirSpeed = null;
    target.sbAuxiliaryHeat = null;
    target.rlAuxiliaryHeat = null;
    target.tvVentilationMode = null;
    target.rlVentilationMode = null;
    target.sbPowerOn = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view2131165447.setOnClickListener(null);
    view2131165447 = null;
    view2131165433.setOnClickListener(null);
    view2131165433 = null;
    view2131165434.setOnClickListener(null);
    view2131165434 = null;
    view2131165446.setOnClickListener(null);
    view2131165446 = null;

    this.target = null;
  }
}
