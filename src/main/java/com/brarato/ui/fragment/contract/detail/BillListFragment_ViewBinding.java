/*
 * Binds the RecyclerView and SpringView to BillListFragment's fields. unbind clears them and
 * throws IllegalStateException if it has already run.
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

public class BillListFragment_ViewBinding implements Unbinder {
  private BillListFragment target;

  @UiThread
  public BillListFragment_ViewBinding(BillListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_content, "field 'recyclerView'", RecyclerView.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.springView_content, "field 'springView'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillListFragment target = this.target;
    // After the first unbind the target is null, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.springView = null;
  }
}
