/*
 * Binds AddDeviceActivity's name, type, model, id and picture views and its add button into the
 * activity's fields, and sends add clicks to onViewClicked with the clicked view. unbind nulls
 * those fields and detaches the listener, so the binding holds no views afterwards.
 */
package com.teltatra.air.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatra.air.R;

public class AddDeviceActivity_ViewBinding<T extends AddDeviceActivity> implements Unbinder {
  protected T target;

  private View view2131165232;

  @UiThread
  public AddDeviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.deviceName, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tvDeviceType, "field 'tvDeviceType'", TextView.class);
    target.tvDeviceModel = Utils.findRequiredViewAsType(source, R.id.deviceModel, "field 'tvDeviceModel'", TextView.class);
    View view;
    // The button is looked up once as a plain View so the same reference serves both the field
    // cast and the listener.
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", Button.class);
    view2131165232 = view;
    // The debouncing listener drops repeat clicks until the main thread has run again, so one fast
    // double tap starts a single lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivDevicePic = Utils.findRequiredViewAsType(source, R.id.ivDevicePic, "field 'ivDevicePic'", ImageView.class);
    target.tvDeviceID = Utils.findRequiredViewAsType(source, R.id.tvDeviceID, "field 'tvDeviceID'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDeviceName = null;
    target.tvDeviceType = null;
    target.tvDeviceModel = null;
    target.btnAdd = null;
    target.ivDevicePic = null;
    target.tvDeviceID = null;

    // The listener is removed from the kept view, since the target's field is already null by now.
    view2131165232.setOnClickListener(null);
    view2131165232 = null;

    this.target = null;
  }
}
