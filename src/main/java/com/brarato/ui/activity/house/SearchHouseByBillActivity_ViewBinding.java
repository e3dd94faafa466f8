/*
 * Binds SearchHouseByBillActivity's searchView, listView and empty fields to views found by id
 * under the given root, which is the window's decor view by default; unbind sets them back to
 * null. Each lookup is required, so a layout missing one of these ids fails as soon as binding
 * runs.
 */
package com.brarato.ui.activity.house;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarato.R;

public class SearchHouseByBillActivity_ViewBinding implements Unbinder {
  private SearchHouseByBillActivity target;

  @UiThread
  public SearchHouseByBillActivity_ViewBinding(SearchHouseByBillActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchHouseByBillActivity_ViewBinding(SearchHouseByBillActivity target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'empty'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHouseByBillActivity target = this.target;
    // unbind is allowed only once; a second call throws because the target was cleared by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.listView = null;
    target.empty = null;
  }
}
