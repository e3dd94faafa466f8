/*
 * Connects the fragment's bound fields to views in the inflated layout and sends next-button taps
 * to onViewClicked through a debouncing listener. The constructor fills titleBar, recyclerView and
 * btnNext and keeps the button in view7f090157; unbind reverses all of this and may run only once.
 */
package com.brarato.ui.fragment.house;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.ui.widget.TitleBar;
import com.brarato.yuduoduo.R;

public class BaseCreateHouseFragment_ViewBinding implements Unbinder {
  private BaseCreateHouseFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same button it was set on.
   */
  private View view7f090157;

  @UiThread
  public BaseCreateHouseFragment_ViewBinding(final BaseCreateHouseFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view7f090157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCreateHouseFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.btnNext = null;

    view7f090157.setOnClickListener(null);
    view7f090157 = null;
  }
}
