/*
 * Binds the device detail screen's views to the activity's fields and later clears them. The
 * constructor finds each view in the source tree by resource id and stores it in the matching
 * field on the target activity. unbind() sets every one of those fields to null and then drops the
 * target reference. Binding must therefore come before unbinding, and a second unbind() throws
 * instead of clearing again.
 */
package com.teltatra.air.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatra.air.R;

/**
 * Generic over T so that subclasses of the activity can use the same binding.
 */
public class DeviceDetailActivity_ViewBinding<T extends DeviceDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind(). Afterwards, null is the marker that the bindings
   * are already cleared.
   */
  protected T target;

  /**
   * Runs on the UI thread after the activity's layout exists. Any missing view or view of the
   * wrong class makes the lookup throw, so the layout must contain every id listed here.
   */
  @UiThread
  public DeviceDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvDevicePM25RankText = Utils.findRequiredViewAsType(source, R.id.tvDevicePM25RankText, "field 'tvDevicePM25RankText'", TextView.class);
    target.tvControlPowerOn = Utils.findRequiredViewAsType(source, R.id.tvControlPowerOn, "field 'tvControlPowerOn'", TextView.class);
    target.tvControlVentilationMode = Utils.findRequiredViewAsType(source, R.id.tvControlVentilationMode, "field 'tvControlVentilationMode'", TextView.class);
    target.tvControlAuxiliaryHeat = Utils.findRequiredViewAsType(source, R.id.tvControlAuxiliaryHeat, "field 'tvControlAuxiliaryHeat'", TextView.class);
    target.tvControlAirSpeed = Utils.findRequiredViewAsType(source, R.id.tvControlAirSpeed, "field 'tvControlAirSpeed'", TextView.class);
    // The field and the id differ here, so the quoted text in the error message names the field,
    // not the id.
    target.tvControlSetTimer = Utils.findRequiredViewAsType(source, R.id.tvControlTiming, "field 'tvControlSetTimer'", TextView.class);
    target.tvControlSetting = Utils.findRequiredViewAsType(source, R.id.tvControlSetting, "field 'tvControlSetting'", TextView.class);
    // Uses the untyped lookup, so svParent receives a plain View with no class check.
    target.svParent = Utils.findRequiredView(source, R.id.svParent, "field 'svParent'");
    target.tvDeviceDataPM25 = Utils.findRequiredViewAsType(source, R.id.tvDeviceDataPM25, "field 'tvDeviceDataPM25'", TextView.class);
    target.tvDeviceDataCO2 = Utils.findRequiredViewAsType(source, R.id.tvDeviceDataCO2, "field 'tvDeviceDataCO2'", TextView.class);
    target.tvDeviceDataCH2O = Utils.findRequiredViewAsType(source, R.id.tvDeviceDataCH2O, "field 'tvDeviceDataCH2O'", TextView.class);
    target.tvDeviceDataTVOC = Utils.findRequiredViewAsType(source, R.id.tvDeviceDataTVOC, "field 'tvDeviceDataTVOC'", TextView.class);
    target.tvDeviceDataTemp = Utils.findRequiredViewAsType(source, R.id.tvDeviceDataTemp, "field 'tvDeviceDataTemp'", TextView.class);
    target.tvDeviceDataHumidity = Utils.findRequiredViewAsType(source, R.id.tvDeviceDataHumidity, "field 'tvDeviceDataHumidity'", TextView.class);
    target.layoutControlPanel = Utils.findRequiredViewAsType(source, R.id.layoutControlPanel, "field 'layoutControlPanel'", LinearLayout.class);
    target.tvInDoorPM25 = Utils.findRequiredViewAsType(source, R.id.tvInDoorPM25, "field 'tvInDoorPM25'", TextView.class);
    target.tvOutDoorPM25 = Utils.findRequiredViewAsType(source, R.id.tvOutDoorPM25, "field 'tvOutDoorPM25'", TextView.class);
    // The field and the id differ, and so does the next binding's. The error text always names the
    // field.
    target.llCompanionStatus = Utils.findRequiredViewAsType(source, R.id.llCompanionDeviceContainer, "field 'llCompanionStatus'", LinearLayout.class);
    target.svCompanionStatus = Utils.findRequiredViewAsType(source, R.id.layoutCompanionStatus, "field 'svCompanionStatus'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDevicePM25RankText = null;
    target.tvControlPowerOn = null;
    target.tvControlVentilationMode = null;
    target.tvControlAuxiliaryHeat = null;
    target.tvControlAirSpeed = null;
    target.tvControlSetTimer = null;
    target.tvControlSetting = null;
    target.svParent = null;
    target.tvDeviceDataPM25 = null;
    target.tvDeviceDataCO2 = null;
    target.tvDeviceDataCH2O = null;
    target.tvDeviceDataTVOC = null;
    target.tvDeviceDataTemp = null;
    target.tvDeviceDataHumidity = null;
    target.layoutControlPanel = null;
    target.tvInDoorPM25 = null;
    target.tvOutDoorPM25 = null;
    target.llCompanionStatus = null;
    target.svCompanionStatus = null;

    // Cleared last, after the fields are nulled, so that the guard above holds on any later call.
    this.target = null;
  }
}
