/*
 * Binds and clears the two TimingSettingActivity view fields. The constructor looks each one up in
 * the source view by id and type, and unbind sets both fields and the stored target to null.
 */
package com.teltatra.air.timing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.teltatra.air.R;

public class TimingSettingActivity_ViewBinding<T extends TimingSettingActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TimingSettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.sbTimingEnable = Utils.findRequiredViewAsType(source, R.id.sbTimingEnable, "field 'sbTimingEnable'", SwitchButton.class);
        target.timingRecyclerView = Utils.findRequiredViewAsType(source, R.id.timingRecyclerView, "field 'timingRecyclerView'", FamiliarRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sbTimingEnable = null;
        target.timingRecyclerView = null;

        this.target = null;
    }
}
