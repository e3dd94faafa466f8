/*
 * Butter Knife view binding for RevokeContractActivity: finds btn_next under the given root,
 * routes its clicks through a debouncing listener to onViewClicked, and undoes that in unbind.
 */
package com.brarato.ui.activity.contract;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.ui.base.BaseFormActivity_ViewBinding;
import com.brarato.yuduoduo.R;

public class RevokeContractActivity_ViewBinding extends BaseFormActivity_ViewBinding {
  private RevokeContractActivity target;

  private View btnNextView;

  @UiThread
  public RevokeContractActivity_ViewBinding(RevokeContractActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RevokeContractActivity_ViewBinding(final RevokeContractActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if btn_next is missing; the description names the bound method in the error.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clears the listener so the view no longer holds the activity.
    btnNextView.setOnClickListener(null);
    btnNextView = null;

    super.unbind();
  }
}
