/*
 * Binds the contract-info, user-info and phone-call views of ContractDetailActivity so each click
 * reaches the activity's onViewClicked(View) through a debouncing listener. The constructor
 * resolves the views under the given root and fails at bind time if any is absent. unbind removes
 * the listeners, nulls the fields, and throws if called a second time.
 */
package com.brarato.ui.activity.contract;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.yuduoduo.R;

public final class ContractDetailActivity_ViewBinding implements Unbinder {
  private ContractDetailActivity target;

  private View toContractInfo;

  private View toUserInfo;

  private View phoneCall;

  @UiThread
  public ContractDetailActivity_ViewBinding(ContractDetailActivity target) {
    // The decor view is the root for all lookups, so the search covers the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractDetailActivity_ViewBinding(final ContractDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.to_contractInfo, "method 'onViewClicked'");
    toContractInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The three listeners share one handler, which must distinguish the views by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_userInfo, "method 'onViewClicked'");
    toUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This id is read from com.brarato.R rather than the imported R. Whichever class it comes
    // from, it must resolve in this activity's inflated layout.
    view = Utils.findRequiredView(source, com.brarato.R.id.phone_call, "method 'onViewClicked'");
    phoneCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw before it touches the already-nulled
    // view fields.
    target = null;

    toContractInfo.setOnClickListener(null);
    toContractInfo = null;
    toUserInfo.setOnClickListener(null);
    toUserInfo = null;
    phoneCall.setOnClickListener(null);
    phoneCall = null;
  }
}
