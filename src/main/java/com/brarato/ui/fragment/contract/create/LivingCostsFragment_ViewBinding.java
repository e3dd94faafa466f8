/*
 * Binds LivingCostsFragment's four view fields to views found in the given layout, and wires
 * btn_next to onViewClicked through a debouncing click listener. unbind() reverses this: it drops
 * the target, nulls the fields and removes the listener. A second unbind() throws
 * IllegalStateException.
 */
package com.brarato.ui.fragment.contract.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.ui.widget.TitleBar;
import com.brarato.yuduoduo.R;

public class LivingCostsFragment_ViewBinding implements Unbinder {
  private LivingCostsFragment target;

  /**
   * Kept so unbind() can remove the click listener set in the constructor.
   */
  private View nextButtonView;

  @UiThread
  public LivingCostsFragment_ViewBinding(final LivingCostsFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // findRequiredView fails when the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextButton' and method 'onViewClicked'");
    target.nextButton = Utils.castView(view, R.id.btn_next, "field 'nextButton'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txTip = Utils.findRequiredViewAsType(source, com.brarato.R.id.txt_tip, "field 'txTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivingCostsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any repeated call hits the check above.
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.nextButton = null;
    target.txTip = null;

    // Removes the listener so the button no longer calls back into the released fragment.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
