/*
 * Binds the title bar, list, add button and tip view to RoomItemsFragment's fields, and routes
 * clicks on btn_next through a debouncing listener to onViewClicked. unbind clears those fields
 * and the listener, and a second call throws IllegalStateException.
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

public class RoomItemsFragment_ViewBinding implements Unbinder {
  private RoomItemsFragment target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View btnNextView;

  @UiThread
  public RoomItemsFragment_ViewBinding(final RoomItemsFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Looked up as a plain View first, because the same view is both cast into the nextButton
    // field and used as the click source.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextButton' and method 'onViewClicked'");
    target.nextButton = Utils.castView(view, R.id.btn_next, "field 'nextButton'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txTip = Utils.findRequiredViewAsType(source, R.id.txt_tip, "field 'txTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomItemsFragment target = this.target;
    // The target is nulled on the first unbind, so this check makes any later call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.nextButton = null;
    target.txTip = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
