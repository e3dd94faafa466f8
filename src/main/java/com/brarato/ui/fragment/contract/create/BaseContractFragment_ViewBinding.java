/*
 * Binds BaseContractFragment's view fields from the inflated layout and routes next-button clicks
 * to onViewClicked through a debouncing listener. The constructor throws if a required view is
 * missing or has the wrong type. unbind clears the fields and that listener, and may be called
 * only once.
 */
package com.brarato.ui.fragment.contract.create;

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

public class BaseContractFragment_ViewBinding implements Unbinder {
  private BaseContractFragment target;

  /**
   * Keeps the next-button view so unbind can detach its listener.
   */
  private View view2131296343;

  @UiThread
  public BaseContractFragment_ViewBinding(final BaseContractFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnPreviewContract = Utils.findRequiredViewAsType(source, com.brarato.R.id.btn_preview_contract, "field 'btnPreviewContract'", Button.class);
    target.btnPreviewBill = Utils.findRequiredViewAsType(source, com.brarato.R.id.btn_preview_bill, "field 'btnPreviewBill'", Button.class);
    // The description string is used only in the error message when the view is absent.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextButton' and method 'onViewClicked'");
    target.nextButton = Utils.castView(view, R.id.btn_next, "field 'nextButton'", Button.class);
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseContractFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.btnPreviewContract = null;
    target.btnPreviewBill = null;
    target.nextButton = null;

    view2131296343.setOnClickListener(null);
    view2131296343 = null;
  }
}
