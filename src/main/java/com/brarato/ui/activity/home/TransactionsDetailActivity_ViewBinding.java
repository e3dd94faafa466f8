/*
 * Binds the titleBar and recyclerView fields of TransactionsDetailActivity to views under a root
 * view, and nulls them on unbind. The one-argument constructor uses the window's decor view as
 * that root. findRequiredViewAsType throws if a view is missing or has another type.
 */
package com.brarato.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import com.brarato.ui.widget.TitleBar;
import com.brarato.yuduoduo.R;

public class TransactionsDetailActivity_ViewBinding implements Unbinder {
  private TransactionsDetailActivity target;

  @UiThread
  public TransactionsDetailActivity_ViewBinding(TransactionsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransactionsDetailActivity_ViewBinding(TransactionsDetailActivity target, View source) {
    this.target = target;

    // The title bar is found by id title_bar, while the other two bindings shown use titleBar.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionsDetailActivity target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
  }
}
