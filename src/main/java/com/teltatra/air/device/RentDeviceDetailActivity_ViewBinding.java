/*
 * Extends the parent binding. After super binds the parent's views from source, it stores the two
 * charts, four rent texts and eight period tabs in the activity. It sets a debounced listener that
 * passes the clicked view to onViewClicked on the tabs, the store and renew texts, and six control
 * views. Each private view field keeps one of those clicked views only so unbind can detach its
 * listener. unbind lets the parent clear its part first, then nulls this class's fields and
 * listeners.
 */
package com.teltatra.air.device;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.teltatra.air.R;

/**
 * Adds RentDeviceDetailActivity's charts, rent texts and chart tabs to the parent's bindings, and
 * routes the tabs, renew, store and the parent's control buttons to onViewClicked(View). The
 * numbers in its @OnClick that have no case in that switch get no listener.
 */
public class RentDeviceDetailActivity_ViewBinding<T extends RentDeviceDetailActivity> extends DeviceDetailActivity_ViewBinding<T> {

  /**
   * The tvDay tab, kept for unbind.
   */
  private View view2131165554;

  /**
   * The tvWeek tab, kept for unbind.
   */
  private View view2131165632;

  /**
   * The tvMonth tab, kept for unbind.
   */
  private View view2131165584;

  /**
   * The tvYear tab, kept for unbind.
   */
  private View view2131165634;

  /**
   * The tvBarDay tab, kept for unbind.
   */
  private View view2131165535;

  /**
   * The tvBarWeek tab, kept for unbind.
   */
  private View view2131165537;

  /**
   * The tvBarMonth tab, kept for unbind.
   */
  private View view2131165536;

  /**
   * The tvBarYear tab, kept for unbind.
   */
  private View view2131165538;

  /**
   * The tvStore view, kept for unbind.
   */
  private View view2131165619;

  /**
   * The tvRenew view, kept for unbind.
   */
  private View view2131165601;

  /**
   * The tvControlPowerOn view, kept for unbind.
   */
  private View view2131165548;

  /**
   * The tvControlVentilationMode view, kept for unbind.
   */
  private View view2131165551;

  /**
   * The tvControlAuxiliaryHeat view, kept for unbind.
   */
  private View view2131165547;

  /**
   * The tvControlAirSpeed view, kept for unbind.
   */
  private View view2131165546;

  /**
   * The tvControlTiming view, kept for unbind.
   */
  private View view2131165550;

  /**
   * The tvControlSetting view, kept for unbind.
   */
  private View view2131165549;

  @UiThread
  public RentDeviceDetailActivity_ViewBinding(final T target, View source) {
    // Runs first, so the parent's fields are filled before any of this class's lookups.
    super(target, source);

    View view;
    // Each lookup throws IllegalStateException naming the field if source lacks the id or the view
    // has another class, so the layout must contain every view listed here.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
    target.tvDeviceAddr = Utils.findRequiredViewAsType(source, R.id.tvDeviceAddr, "field 'tvDeviceAddr'", TextView.class);
    target.tvDeviceRentPrice = Utils.findRequiredViewAsType(source, R.id.tvDeviceRentPrice, "field 'tvDeviceRentPrice'", TextView.class);
    target.tvDeviceRentRemainingTime = Utils.findRequiredViewAsType(source, R.id.tvDeviceRentRemainingTime, "field 'tvDeviceRentRemainingTime'", TextView.class);
    target.tvDeviceTime = Utils.findRequiredViewAsType(source, R.id.tvDeviceTime, "field 'tvDeviceTime'", TextView.class);
    // The line tabs tvDay to tvYear and the bar tabs tvBarDay to tvBarYear each get a field and a
    // listener. onViewClicked receives the tab itself, so it must tell the tabs apart by the view
    // passed in.
    view = Utils.findRequiredView(source, R.id.tvDay, "field 'tvDay' and method 'onViewClicked'");
    target.tvDay = Utils.castView(view, R.id.tvDay, "field 'tvDay'", TextView.class);
    view2131165554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWeek, "field 'tvWeek' and method 'onViewClicked'");
    target.tvWeek = Utils.castView(view, R.id.tvWeek, "field 'tvWeek'", TextView.class);
    view2131165632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMonth, "field 'tvMonth' and method 'onViewClicked'");
    target.tvMonth = Utils.castView(view, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    view2131165584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvYear, "field 'tvYear' and method 'onViewClicked'");
    target.tvYear = Utils.castView(view, R.id.tvYear, "field 'tvYear'", TextView.class);
    view2131165634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBarDay, "field 'tvBarDay' and method 'onViewClicked'");
    target.tvBarDay = Utils.castView(view, R.id.tvBarDay, "field 'tvBarDay'", TextView.class);
    view2131165535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBarWeek, "field 'tvBarWeek' and method 'onViewClicked'");
    target.tvBarWeek = Utils.castView(view, R.id.tvBarWeek, "field 'tvBarWeek'", TextView.class);
    view2131165537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBarMonth, "field 'tvBarMonth' and method 'onViewClicked'");
    target.tvBarMonth = Utils.castView(view, R.id.tvBarMonth, "field 'tvBarMonth'", TextView.class);
    view2131165536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBarYear, "field 'tvBarYear' and method 'onViewClicked'");
    target.tvBarYear = Utils.castView(view, R.id.tvBarYear, "field 'tvBarYear'", TextView.class);
    view2131165538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvStore and tvRenew get a listener but no activity field.
    view = Utils.findRequiredView(source, R.id.tvStore, "method 'onViewClicked'");
    view2131165619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRenew, "method 'onViewClicked'");
    view2131165601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A view keeps only one click listener, so if super(target, source) set one on this view, this
    // call replaces it.
    view = Utils.findRequiredView(source, R.id.tvControlPowerOn, "method 'onViewClicked'");
    view2131165548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvControlVentilationMode, "method 'onViewClicked'");
    view2131165551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvControlAuxiliaryHeat, "method 'onViewClicked'");
    view2131165547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvControlAirSpeed, "method 'onViewClicked'");
    view2131165546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvControlTiming, "method 'onViewClicked'");
    view2131165550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvControlSetting, "method 'onViewClicked'");
    view2131165549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The parent's unbind throws on a second call and clears this.target, so target is read first.
    super.unbind();

    // Reached only after super.unbind returns, so on a second unbind the parent's exception stops
    // this method before these lines run.
    target.lineChart = null;
    target.barChart = null;
    target.tvDeviceAddr = null;
    target.tvDeviceRentPrice = null;
    target.tvDeviceRentRemainingTime = null;
    target.tvDeviceTime = null;
    target.tvDay = null;
    target.tvWeek = null;
    target.tvMonth = null;
    target.tvYear = null;
    target.tvBarDay = null;
    target.tvBarWeek = null;
    target.tvBarMonth = null;
    target.tvBarYear = null;

    // Removing each listener drops its captured reference to the activity, and the private field
    // is nulled along with it.
    view2131165554.setOnClickListener(null);
    view2131165554 = null;
    view2131165632.setOnClickListener(null);
    view2131165632 = null;
    view2131165584.setOnClickListener(null);
    view2131165584 = null;
    view2131165634.setOnClickListener(null);
    view2131165634 = null;
    view2131165535.setOnClickListener(null);
    view2131165535 = null;
    view2131165537.setOnClickListener(null);
    view2131165537 = null;
    view2131165536.setOnClickListener(null);
    view2131165536 = null;
    view2131165538.setOnClickListener(null);
    view2131165538 = null;
    view2131165619.setOnClickListener(null);
    view2131165619 = null;
    view2131165601.setOnClickListener(null);
    view2131165601 = null;
    view2131165548.setOnClickListener(null);
    view2131165548 = null;
    view2131165551.setOnClickListener(null);
    view2131165551 = null;
    view2131165547.setOnClickListener(null);
    view2131165547 = null;
    view2131165546.setOnClickListener(null);
    view2131165546 = null;
    view2131165550.setOnClickListener(null);
    view2131165550 = null;
    view2131165549.setOnClickListener(null);
    view2131165549 = null;
  }
}
