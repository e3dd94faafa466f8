/*
 * Wires click handling for ContractInfoFragment's delete, reset, renewal, checkout and empty-view
 * controls, each to onViewClicked through a debouncing listener. No fragment fields are assigned.
 * The five view references are kept only so that unbind can detach the listeners. unbind throws
 * IllegalStateException when called a second time.
 */
package com.brarato.ui.fragment.contract.detail;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.yuduoduo.R;

public final class ContractInfoFragment_ViewBinding implements Unbinder {
  private ContractInfoFragment target;

  private View btnDeleteView;

  private View btnResetView;

  private View btnRenewalView;

  private View btnCheckoutView;

  /**
   * A clickable view like the buttons. It is bound only for its click listener.
   */
  private View emptyView;

  @UiThread
  public ContractInfoFragment_ViewBinding(final ContractInfoFragment target, View source) {
    this.target = target;

    View view;
    // The description string is what a failed required lookup reports when the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onViewClicked'");
    btnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_renewal, "method 'onViewClicked'");
    btnRenewalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_checkout, "method 'onViewClicked'");
    btnCheckoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_view, "method 'onViewClicked'");
    emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a second unbind. The target is cleared before the listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnResetView.setOnClickListener(null);
    btnResetView = null;
    btnRenewalView.setOnClickListener(null);
    btnRenewalView = null;
    btnCheckoutView.setOnClickListener(null);
    btnCheckoutView = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
  }
}
