/*
 * Looks up the dialog's five strainer rows, each a LinearLayout with a SeekBar and a progress
 * TextView. It also looks up five label texts, five reset texts, the OK button and the no-strainer
 * text, and stores them all in the dialog's fields. The reset texts and OK get a debounced
 * listener that hands the clicked view to onViewClicked. The private view fields keep those six
 * clicked views so unbind can detach them. unbind nulls every field and refuses a second call.
 */
package com.teltatra.air.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatra.air.R;

/**
 * Binds ResetStrainerDialog's strainer rows from the dialog's decor view and routes the five reset
 * buttons and OK to onViewClicked(View). The other numbers in its @OnClick have no case in that
 * switch and get no listener.
 */
public class ResetStrainerDialog_ViewBinding<T extends ResetStrainerDialog> implements Unbinder {
  /**
   * Nulled by unbind; a null here makes a second unbind throw.
   */
  protected T target;

  /**
   * This field and the five after it each hold one view given a listener in the constructor, from
   * btnReset1 to btOK.
   */
  private View btnReset1View;

  private View btnReset2View;

  private View btnReset3View;

  private View btnReset4View;

  private View btnReset5View;

  private View btOKView;

  @UiThread
  public ResetStrainerDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class throws IllegalStateException quoting the field, so
    // every view listed here must exist in the dialog's layout.
    target.llInit = Utils.findRequiredViewAsType(source, R.id.llInit, "field 'llInit'", LinearLayout.class);
    // Rows 1 to 5 follow the same pattern: container, then its SeekBar, then the TextView that
    // shows its progress.
    target.seekBar1 = Utils.findRequiredViewAsType(source, R.id.seekBar1, "field 'seekBar1'", SeekBar.class);
    target.tvProgress1 = Utils.findRequiredViewAsType(source, R.id.tvProgress1, "field 'tvProgress1'", TextView.class);
    target.llCh2O = Utils.findRequiredViewAsType(source, R.id.llCh2O, "field 'llCh2O'", LinearLayout.class);
    target.seekBar2 = Utils.findRequiredViewAsType(source, R.id.seekBar2, "field 'seekBar2'", SeekBar.class);
    target.tvProgress2 = Utils.findRequiredViewAsType(source, R.id.tvProgress2, "field 'tvProgress2'", TextView.class);
    target.llChuJun = Utils.findRequiredViewAsType(source, R.id.llChuJun, "field 'llChuJun'", LinearLayout.class);
    target.seekBar3 = Utils.findRequiredViewAsType(source, R.id.seekBar3, "field 'seekBar3'", SeekBar.class);
    target.tvProgress3 = Utils.findRequiredViewAsType(source, R.id.tvProgress3, "field 'tvProgress3'", TextView.class);
    target.llTvoc = Utils.findRequiredViewAsType(source, R.id.llTvoc, "field 'llTvoc'", LinearLayout.class);
    target.seekBar4 = Utils.findRequiredViewAsType(source, R.id.seekBar4, "field 'seekBar4'", SeekBar.class);
    target.tvProgress4 = Utils.findRequiredViewAsType(source, R.id.tvProgress4, "field 'tvProgress4'", TextView.class);
    target.llChaoGaoXiao = Utils.findRequiredViewAsType(source, R.id.llChaoGaoXiao, "field 'llChaoGaoXiao'", LinearLayout.class);
    target.seekBar5 = Utils.findRequiredViewAsType(source, R.id.seekBar5, "field 'seekBar5'", SeekBar.class);
    target.tvProgress5 = Utils.findRequiredViewAsType(source, R.id.tvProgress5, "field 'tvProgress5'", TextView.class);
    // These five label texts are stored but get no listener.
    target.tvChuXiao = Utils.findRequiredViewAsType(source, R.id.tvChuXiao, "field 'tvChuXiao'", TextView.class);
    target.tvJiaQuan = Utils.findRequiredViewAsType(source, R.id.tvJiaQuan, "field 'tvJiaQuan'", TextView.class);
    target.tvChuJun = Utils.findRequiredViewAsType(source, R.id.tvChuJun, "field 'tvChuJun'", TextView.class);
    target.tvTVOC = Utils.findRequiredViewAsType(source, R.id.tvTVOC, "field 'tvTVOC'", TextView.class);
    target.tvGaoXiao = Utils.findRequiredViewAsType(source, R.id.tvGaoXiao, "field 'tvGaoXiao'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnReset1, "field 'btnReset1' and method 'onViewClicked'");
    // btnReset1 to btnReset5 are bound as TextView, so any TextView subclass in the layout
    // satisfies the cast.
    target.btnReset1 = Utils.castView(view, R.id.btnReset1, "field 'btnReset1'", TextView.class);
    btnReset1View = view;
    // All six listeners call the same onViewClicked, so the dialog must tell the buttons apart
    // from the view passed in. The listener captures target until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReset2, "field 'btnReset2' and method 'onViewClicked'");
    target.btnReset2 = Utils.castView(view, R.id.btnReset2, "field 'btnReset2'", TextView.class);
    btnReset2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReset3, "field 'btnReset3' and method 'onViewClicked'");
    target.btnReset3 = Utils.castView(view, R.id.btnReset3, "field 'btnReset3'", TextView.class);
    btnReset3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReset4, "field 'btnReset4' and method 'onViewClicked'");
    target.btnReset4 = Utils.castView(view, R.id.btnReset4, "field 'btnReset4'", TextView.class);
    btnReset4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReset5, "field 'btnReset5' and method 'onViewClicked'");
    target.btnReset5 = Utils.castView(view, R.id.btnReset5, "field 'btnReset5'", TextView.class);
    btnReset5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btOK, "field 'btOK' and method 'onViewClicked'");
    // btOK must be a Button, unlike the reset views.
    target.btOK = Utils.castView(view, R.id.btOK, "field 'btOK'", Button.class);
    btOKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up after the listeners are set. No click can arrive while the constructor runs, so
    // this order changes nothing.
    target.tvNoStrainer = Utils.findRequiredViewAsType(source, R.id.tvNoStrainer, "field 'tvNoStrainer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this block the dialog's view fields are null, so dialog code that runs later must not
    // read them.
    target.llInit = null;
    target.seekBar1 = null;
    target.tvProgress1 = null;
    target.llCh2O = null;
    target.seekBar2 = null;
    target.tvProgress2 = null;
    target.llChuJun = null;
    target.seekBar3 = null;
    target.tvProgress3 = null;
    target.llTvoc = null;
    target.seekBar4 = null;
    target.tvProgress4 = null;
    target.llChaoGaoXiao = null;
    target.seekBar5 = null;
    target.tvProgress5 = null;
    target.tvChuXiao = null;
    target.tvJiaQuan = null;
    target.tvChuJun = null;
    target.tvTVOC = null;
    target.tvGaoXiao = null;
    target.btnReset1 = null;
    target.btnReset2 = null;
    target.btnReset3 = null;
    target.btnReset4 = null;
    target.btnReset5 = null;
    target.btOK = null;
    target.tvNoStrainer = null;

    // Removing the listeners drops their captured reference to the dialog.
    btnReset1View.setOnClickListener(null);
    btnReset1View = null;
    btnReset2View.setOnClickListener(null);
    btnReset2View = null;
    btnReset3View.setOnClickListener(null);
    btnReset3View = null;
    btnReset4View.setOnClickListener(null);
    btnReset4View = null;
    btnReset5View.setOnClickListener(null);
    btnReset5View = null;
    btOKView.setOnClickListener(null);
    btOKView = null;

    // Set last, after every view is released.
    this.target = null;
  }
}
