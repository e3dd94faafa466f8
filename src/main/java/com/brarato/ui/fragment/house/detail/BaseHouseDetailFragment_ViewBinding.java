/*
 * Looks up the fragment's RecyclerView on construction and writes it into the fragment. On unbind
 * it clears that field and its own target reference, through ButterKnife's Unbinder.
 */
package com.brarato.ui.fragment.house.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import com.brarato.yuduoduo.R;

public class BaseHouseDetailFragment_ViewBinding implements Unbinder {
  private BaseHouseDetailFragment target;

  @UiThread
  public BaseHouseDetailFragment_ViewBinding(BaseHouseDetailFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_content, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseHouseDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of nulling the field again.
    this.target = null;

    target.recyclerView = null;
  }
}
