/*
 * Extends the parent binding. After super binds the parent's views, it stores the line and bar
 * charts, eight period tabs, three device texts, and the strainer warning text and layout in the
 * activity. The eight tabs and nine further views get a debounced listener that passes the clicked
 * view to onViewClicked; those nine have no activity field. Each private view field keeps one
 * clicked view only so unbind can detach its listener. unbind lets the parent clear its part
 * before clearing this class's.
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
 * Adds SellDeviceDetailActivity's charts, texts and strainer warning to the parent's bindings,
 * and routes the chart tabs and the other clickable views to onViewClicked(View).
 */
public class SellDeviceDetailActivity_ViewBinding<T extends SellDeviceDetailActivity> extends DeviceDetailActivity_ViewBinding<T> {

  /**
   * The tvMonth tab, kept for unbind.
   */
  private View view2131165584;

  /**
   * The tvDay tab, kept for unbind.
   */
  private View view2131165554;

  /**
   * The tvWeek tab, kept for unbind.
   */
  private View view2131165632;

  /**
   * The tvYear tab, kept for unbind.
   */
  private View view2131165634;

  /**
   * The tvBarDay tab, kept for unbind.
   */
  private View view2131165535;

  /**
   * The tvBarMonth tab, kept for unbind.
   */
  private View view2131165536;

  /**
   * The tvBarWeek tab, kept for unbind.
   */
  private View view2131165537;

  /**
   * The tvBarYear tab, kept for unbind.
   */
  private View view2131165538;

  /**
   * From here to layoutOpenCloseView, each field holds the view of the same name without the View
   * suffix, for unbind only.
   */
  private View tvSetView;

  private View tvStrainerChangeView;

  private View ivStrainerChangeView;

  private View layoutStrainerItemView;

  private View tvBackView;

  private View tvNextView;

  private View ivAddDeviceView;

  private View ivDevicePicView;

  private View layoutOpenCloseView;

  @UiThread
  public SellDeviceDetailActivity_ViewBinding(final T target, View source) {
    // Runs first, so the parent's fields are filled before this class's lookups. A missing or
    // mistyped view in either class throws IllegalStateException.
    super(target, source);

    View view;
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    // tvMonth is bound before tvDay. The order of lookups doesn't matter, because all of them
    // complete before any click can arrive.
    view = Utils.findRequiredView(source, R.id.tvMonth, "field 'tvMonth' and method 'onViewClicked'");
    target.tvMonth = Utils.castView(view, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    view2131165584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.tvYear, "field 'tvYear' and method 'onViewClicked'");
    target.tvYear = Utils.castView(view, R.id.tvYear, "field 'tvYear'", TextView.class);
    view2131165634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These texts are stored for the activity to fill and get no listener.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceAddr = Utils.findRequiredViewAsType(source, R.id.tvDeviceAddr, "field 'tvDeviceAddr'", TextView.class);
    target.tvDevicePM25AirText = Utils.findRequiredViewAsType(source, R.id.tvDevicePM25AirText, "field 'tvDevicePM25AirText'", TextView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
    // The bar tabs get a field and a listener like the line tabs. onViewClicked receives the tab
    // itself, so it must tell all eight apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.tvBarDay, "field 'tvBarDay' and method 'onViewClicked'");
    target.tvBarDay = Utils.castView(view, R.id.tvBarDay, "field 'tvBarDay'", TextView.class);
    view2131165535 = view;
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
    view = Utils.findRequiredView(source, R.id.tvBarWeek, "field 'tvBarWeek' and method 'onViewClicked'");
    target.tvBarWeek = Utils.castView(view, R.id.tvBarWeek, "field 'tvBarWeek'", TextView.class);
    view2131165537 = view;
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
    target.tvDeviceStrainerWarning = Utils.findRequiredViewAsType(source, R.id.tvDeviceStrainerWarning, "field 'tvDeviceStrainerWarning'", TextView.class);
    // Stored as a plain View with no cast, so any view type with this id is accepted.
    target.layoutStrainerWarning = Utils.findRequiredView(source, R.id.layoutStrainerWarning, "field 'layoutStrainerWarning'");
    // From here on the views get listeners only; they have no field in the activity.
    view = Utils.findRequiredView(source, R.id.tvSet, "method 'onViewClicked'");
    tvSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvStrainerChange, "method 'onViewClicked'");
    tvStrainerChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStrainerChange, "method 'onViewClicked'");
    ivStrainerChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutStrainerItem, "method 'onViewClicked'");
    layoutStrainerItemView = view;
    // A layout can take a click listener like any view; setting one also makes it clickable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onViewClicked'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "method 'onViewClicked'");
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAddDevice, "method 'onViewClicked'");
    ivAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDevicePic, "method 'onViewClicked'");
    ivDevicePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutOpenClose, "method 'onViewClicked'");
    layoutOpenCloseView = view;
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
    target.tvMonth = null;
    target.tvDay = null;
    target.tvWeek = null;
    target.tvYear = null;
    target.tvDeviceName = null;
    target.tvDeviceAddr = null;
    target.tvDevicePM25AirText = null;
    target.barChart = null;
    target.tvBarDay = null;
    target.tvBarMonth = null;
    target.tvBarWeek = null;
    target.tvBarYear = null;
    target.tvDeviceStrainerWarning = null;
    target.layoutStrainerWarning = null;

    // Removing each listener drops its captured reference to the activity, so these views no
    // longer keep it reachable.
    view2131165584.setOnClickListener(null);
    view2131165584 = null;
    view2131165554.setOnClickListener(null);
    view2131165554 = null;
    view2131165632.setOnClickListener(null);
    view2131165632 = null;
    view2131165634.setOnClickListener(null);
    view2131165634 = null;
    view2131165535.setOnClickListener(null);
    view2131165535 = null;
    view2131165536.setOnClickListener(null);
    view2131165536 = null;
    view2131165537.setOnClickListener(null);
    view2131165537 = null;
    view2131165538.setOnClickListener(null);
    view2131165538 = null;
    // The nine listener-only views are released the same way; their fields are the only references
    // this binding holds to them.
    tvSetView.setOnClickListener(null);
    tvSetView = null;
    tvStrainerChangeView.setOnClickListener(null);
    tvStrainerChangeView = null;
    ivStrainerChangeView.setOnClickListener(null);
    ivStrainerChangeView = null;
    layoutStrainerItemView.setOnClickListener(null);
    layoutStrainerItemView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    ivAddDeviceView.setOnClickListener(null);
    ivAddDeviceView = null;
    ivDevicePicView.setOnClickListener(null);
    ivDevicePicView = null;
    layoutOpenCloseView.setOnClickListener(null);
    layoutOpenCloseView = null;
  }
}
