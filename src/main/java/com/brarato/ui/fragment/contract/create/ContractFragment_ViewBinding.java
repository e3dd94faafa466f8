/*
 * Extends the base binding so that the two preview buttons, and the next button once more, call
 * ContractFragment's onViewClicked, which tells the three apart by view id. super runs first, so
 * the base fields are bound before these listeners are attached. unbind clears this class's three
 * listeners and then delegates to the base unbind, which clears the fields.
 */
package com.brarato.ui.fragment.contract.create;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.R;

public class ContractFragment_ViewBinding extends BaseContractFragment_ViewBinding {
  private ContractFragment target;

  private View view2131296353;

  private View view2131296352;

  private View view2131296343;

  @UiThread
  public ContractFragment_ViewBinding(final ContractFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_preview_contract, "method 'onViewClicked'");
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_preview_bill, "method 'onViewClicked'");
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Setting a listener on btn_next again replaces the one the base constructor attached. Both
    // call the same overridden onViewClicked.
    view = Utils.findRequiredView(source, com.brarato.yuduoduo.R.id.btn_next, "method 'onViewClicked'");
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // This class's target is cleared separately from the base one, so each level's single-use
    // check stands on its own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296353.setOnClickListener(null);
    view2131296353 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;

    // Calling super last lets the base clear the fields and null the next button's listener once
    // more.
    super.unbind();
  }
}
