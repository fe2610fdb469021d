/*
 * Looks up the fragment's list, search box and clear icon in the inflated root and stores them in
 * the fragment's fields. It then gives the search box, clear icon and search icon a debounced
 * click listener that passes the clicked view to onViewClicked. The private view fields keep the
 * clicked views so unbind can detach their listeners. unbind also nulls the fragment's fields, so
 * the fragment must not read them afterwards.
 */
package com.teltatra.air.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.teltatra.air.R;

/**
 * Binds DeviceFragment's list and search views from the inflated root, and routes the search
 * clicks to onViewClicked(View).
 */
public class DeviceFragment_ViewBinding<T extends DeviceFragment> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected and refused.
   */
  protected T target;

  private View edtSearchView;

  private View ivSearchClearView;

  private View ivSearchView;

  @UiThread
  public DeviceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with the quoted text if the id is missing from source or the
    // view is not of the given class.
    target.deviceListView = Utils.findRequiredViewAsType(source, R.id.deviceListView, "field 'deviceListView'", FamiliarRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.edtSearch, "field 'edtSearch' and method 'onViewClicked'");
    target.edtSearch = Utils.castView(view, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    edtSearchView = view;
    // The anonymous listener captures target. DebouncingOnClickListener drops further clicks until
    // the main thread runs the re-enable it posts after each click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSearchClear, "field 'ivSearchClear' and method 'onViewClicked'");
    target.ivSearchClear = Utils.castView(view, R.id.ivSearchClear, "field 'ivSearchClear'", ImageView.class);
    ivSearchClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The search icon has no fragment field, so this private reference is the only way unbind can
    // reach it.
    view = Utils.findRequiredView(source, R.id.ivSearch, "method 'onViewClicked'");
    ivSearchView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deviceListView = null;
    target.edtSearch = null;
    target.ivSearchClear = null;

    // Removing each listener drops the view's hold on the fragment, which the listener captured.
    edtSearchView.setOnClickListener(null);
    edtSearchView = null;
    ivSearchClearView.setOnClickListener(null);
    ivSearchClearView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;

    this.target = null;
  }
}
