/*
 * Connects the device detail settings layout to its activity. The constructor looks up each
 * required view in the source hierarchy and stores it in the activity's fields. It gives the
 * tappable rows and the reset button a debounced click listener, and each of these forwards the
 * clicked view to the activity's single onViewClicked method. Every view given a listener is also
 * kept in a private field so unbind can detach it later, and unbind may run only once, because a
 * second call throws.
 */
package com.teltatra.air.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.teltatra.air.R;

public class DeviceDetailSettingActivity_ViewBinding<T extends DeviceDetailSettingActivity> implements Unbinder {
  /**
   * The activity being bound; unbind clears its view fields through this reference and then sets
   * it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * This field and the eight below each hold one view that was given a click listener, including
   * the companion row that has no activity field, so unbind can remove the listener; views without
   * listeners are not kept here.
   */
  private View view2131165438;

  private View view2131165436;

  private View view2131165445;

  private View view2131165246;

  private View view2131165441;

  private View view2131165439;

  private View view2131165379;

  private View view2131165440;

  private View view2131165437;

  /**
   * Must run on the UI thread. Each lookup throws, using its description string, if the id is
   * missing from source or the view is not of the requested class, so the layout must contain
   * every view listed here.
   */
  @UiThread
  public DeviceDetailSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: looked up once, cast into the activity field, remembered in
    // a private field, then given its listener.
    View view;
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceAddr = Utils.findRequiredViewAsType(source, R.id.tvDeviceAddr, "field 'tvDeviceAddr'", TextView.class);
    target.tvMacImei = Utils.findRequiredViewAsType(source, R.id.tvMacImei, "field 'tvMacImei'", TextView.class);
    target.tvDeviceProdName = Utils.findRequiredViewAsType(source, R.id.tvDeviceProdName, "field 'tvDeviceProdName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlConfigNet, "field 'rlConfigNet' and method 'onViewClicked'");
    target.rlConfigNet = Utils.castView(view, R.id.rlConfigNet, "field 'rlConfigNet'", RelativeLayout.class);
    view2131165438 = view;
    // DebouncingOnClickListener drops taps that follow one another too quickly, so a double tap
    // starts one action; because all rows call the same onViewClicked, the activity has to tell
    // them apart by the passed view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBindDevice, "field 'rlBindDevice' and method 'onViewClicked'");
    target.rlBindDevice = Utils.castView(view, R.id.rlBindDevice, "field 'rlBindDevice'", RelativeLayout.class);
    view2131165436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlShareDevice, "field 'rlShareDevice' and method 'onViewClicked'");
    target.rlShareDevice = Utils.castView(view, R.id.rlShareDevice, "field 'rlShareDevice'", RelativeLayout.class);
    view2131165445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two switches and the baby-lock and light-panel rows are only stored, with no listener,
    // so they are not kept for unbind.
    target.sbBabyLock = Utils.findRequiredViewAsType(source, R.id.sbBabyLock, "field 'sbBabyLock'", SwitchButton.class);
    target.sbLightPanel = Utils.findRequiredViewAsType(source, R.id.sbLightPanel, "field 'sbLightPanel'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.btnResetStrainer, "field 'btnResetStrainer' and method 'onViewClicked'");
    target.btnResetStrainer = Utils.castView(view, R.id.btnResetStrainer, "field 'btnResetStrainer'", Button.class);
    view2131165246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tvDeviceModelName, "field 'tvDeviceModelName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlDeviceName, "field 'rlDeviceName' and method 'onViewClicked'");
    target.rlDeviceName = Utils.castView(view, R.id.rlDeviceName, "field 'rlDeviceName'", RelativeLayout.class);
    view2131165441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDeviceAddr, "field 'rlDeviceAddr' and method 'onViewClicked'");
    target.rlDeviceAddr = Utils.castView(view, R.id.rlDeviceAddr, "field 'rlDeviceAddr'", RelativeLayout.class);
    view2131165439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llRemoveDevice, "field 'llRemoveDevice' and method 'onViewClicked'");
    target.llRemoveDevice = Utils.castView(view, R.id.llRemoveDevice, "field 'llRemoveDevice'", RelativeLayout.class);
    view2131165379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDeviceFwMngmnt, "field 'rlDeviceFwMngmnt' and method 'onViewClicked'");
    target.rlDeviceFwMngmnt = Utils.castView(view, R.id.rlDeviceFwMngmnt, "field 'rlDeviceFwMngmnt'", RelativeLayout.class);
    view2131165440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlBabyLock = Utils.findRequiredViewAsType(source, R.id.rlBabyLock, "field 'rlBabyLock'", RelativeLayout.class);
    target.rlLightPanel = Utils.findRequiredViewAsType(source, R.id.rlLightPanel, "field 'rlLightPanel'", RelativeLayout.class);
    // This row only triggers onViewClicked and has no activity field, so it is looked up without a
    // cast and only kept for unbind.
    view = Utils.findRequiredView(source, R.id.rlCompainionDeviceMngmnt, "method 'onViewClicked'");
    view2131165437 = view;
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
    // Read into a local so the null check and the clearing below use one reference; a second
    // unbind finds it null and throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's view fields lets it stop holding on to the view tree once unbound.
    target.tvDeviceName = null;
    target.tvDeviceAddr = null;
    target.tvMacImei = null;
    target.tvDeviceProdName = null;
    target.rlConfigNet = null;
    target.rlBindDevice = null;
    target.rlShareDevice = null;
    target.sbBabyLock = null;
    target.sbLightPanel = null;
    target.btnResetStrainer = null;
    target.tvDeviceModelName = null;
    target.rlDeviceName = null;
    target.rlDeviceAddr = null;
    target.llRemoveDevice = null;
    target.rlDeviceFwMngmnt = null;
    target.rlBabyLock = null;
    target.rlLightPanel = null;

    // Each anonymous listener captures target, so clearing the listeners drops the views'
    // references back to the activity; the constructor set every one of these fields, so none is
    // null on a first unbind.
    view2131165438.setOnClickListener(null);
    view2131165438 = null;
    view2131165436.setOnClickListener(null);
    view2131165436 = null;
    view2131165445.setOnClickListener(null);
    view2131165445 = null;
    view2131165246.setOnClickListener(null);
    view2131165246 = null;
    view2131165441.setOnClickListener(null);
    view2131165441 = null;
    view2131165439.setOnClickListener(null);
    view2131165439 = null;
    view2131165379.setOnClickListener(null);
    view2131165379 = null;
    view2131165440.setOnClickListener(null);
    view2131165440 = null;
    view2131165437.setOnClickListener(null);
    view2131165437 = null;

    this.target = null;
  }
}
