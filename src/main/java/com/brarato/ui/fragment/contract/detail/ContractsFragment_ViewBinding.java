/*
 * Connects the fragment's recyclerView and springView fields to views found by id in the given
 * root view, and clears both fields again on unbind.
 */
package com.brarato.ui.fragment.contract.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;
import com.brarato.yuduoduo.R;

public class ContractsFragment_ViewBinding implements Unbinder {
  private ContractsFragment target;

  @UiThread
  public ContractsFragment_ViewBinding(ContractsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the quoted field name goes into that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_content, "field 'recyclerView'", RecyclerView.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.springView_content, "field 'springView'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractsFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.springView = null;
  }
}
