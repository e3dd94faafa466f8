/*
 * Binds the fragment's recycler view, spring view and count text view from a root view that the
 * caller must supply, and clears them on unbind. Only the two-argument constructor exists, so
 * there is no default search root.
 */
package com.brarato.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;
import com.brarato.yuduoduo.R;

/**
 * tvCount is resolved through com.brarato.R and the other views through the app's R. All three ids
 * must be present in the layout.
 */
public class BaseRefreshLoadMoreFragment_ViewBinding implements Unbinder {
  private BaseRefreshLoadMoreFragment target;

  @UiThread
  public BaseRefreshLoadMoreFragment_ViewBinding(BaseRefreshLoadMoreFragment target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing from the layout or the view has a different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_content, "field 'recyclerView'", RecyclerView.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.springView_content, "field 'springView'", SpringView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, com.brarato.R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRefreshLoadMoreFragment target = this.target;
    // The first unbind clears target, so unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no references to the bound views.
    target.recyclerView = null;
    target.springView = null;
    target.tvCount = null;
  }
}
