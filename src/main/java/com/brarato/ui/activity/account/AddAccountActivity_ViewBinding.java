/*
 * Wires nine clickable views of AddAccountActivity so that each forwards its clicks to the
 * activity's single onViewClicked(View), which must tell them apart by the clicked view. The
 * two-argument constructor looks up every view under the given root and installs a debouncing
 * listener on it. unbind later removes those listeners and drops every reference. The binding
 * supports one bind followed by at most one unbind, both on the UI thread.
 */
package com.brarato.ui.activity.account;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.yuduoduo.R;

public final class AddAccountActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can detect a second call; unbind sets it to null.
   */
  private AddAccountActivity target;

  /**
   * Each view field keeps its bound view only so unbind can clear that view's listener.
   */
  private View btnDate;

  private View btnPayType;

  private View btnPayer;

  private View btnRemark;

  private View btnHouse;

  private View btnTenant;

  private View btnOwner;

  private View btnOther;

  private View btnAddRelatedHouse;

  @UiThread
  public AddAccountActivity_ViewBinding(AddAccountActivity target) {
    // Uses the activity's window decor view as the root, so every id below must exist in the
    // activity's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAccountActivity_ViewBinding(final AddAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting the description string, when the id
    // is not found. A layout without btn_date therefore fails at bind time rather than on first
    // click.
    view = Utils.findRequiredView(source, R.id.btn_date, "method 'onViewClicked'");
    btnDate = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable post runs on the main
    // thread, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine listeners call the same method with the clicked view, so the activity must
        // branch on the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay_type, "method 'onViewClicked'");
    btnPayType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_payer, "method 'onViewClicked'");
    btnPayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remark, "method 'onViewClicked'");
    btnRemark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_house, "method 'onViewClicked'");
    btnHouse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tenant, "method 'onViewClicked'");
    btnTenant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_owner, "method 'onViewClicked'");
    btnOwner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_other, "method 'onViewClicked'");
    btnOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_related_house, "method 'onViewClicked'");
    btnAddRelatedHouse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind is rejected with IllegalStateException rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the anonymous classes, which capture target, from keeping the
    // activity reachable through its views.
    btnDate.setOnClickListener(null);
    btnDate = null;
    btnPayType.setOnClickListener(null);
    btnPayType = null;
    btnPayer.setOnClickListener(null);
    btnPayer = null;
    btnRemark.setOnClickListener(null);
    btnRemark = null;
    btnHouse.setOnClickListener(null);
    btnHouse = null;
    btnTenant.setOnClickListener(null);
    btnTenant = null;
    btnOwner.setOnClickListener(null);
    btnOwner = null;
    btnOther.setOnClickListener(null);
    btnOther = null;
    btnAddRelatedHouse.setOnClickListener(null);
    btnAddRelatedHouse = null;
  }
}
