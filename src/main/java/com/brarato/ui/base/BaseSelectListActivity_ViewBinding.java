/*
 * Butter Knife binding that looks up the five views of BaseSelectListActivity in a source view and
 * assigns them to the activity's fields, then sets those fields to null on unbind.
 */
package com.brarato.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;
import com.brarato.ui.widget.TitleBar;
import com.brarato.yuduoduo.R;

public class BaseSelectListActivity_ViewBinding implements Unbinder {
  private BaseSelectListActivity target;

  @UiThread
  public BaseSelectListActivity_ViewBinding(BaseSelectListActivity target) {
    // For an activity, the decor view is the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSelectListActivity_ViewBinding(BaseSelectListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or belongs to a view of another type, so
    // a layout without any of these ids cannot be bound.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerViewLeft = Utils.findRequiredViewAsType(source, com.brarato.R.id.recyclerView_left, "field 'recyclerViewLeft'", RecyclerView.class);
    target.springViewLeft = Utils.findRequiredViewAsType(source, com.brarato.R.id.springView_left, "field 'springViewLeft'", SpringView.class);
    target.recyclerViewContent = Utils.findRequiredViewAsType(source, R.id.recyclerView_content, "field 'recyclerViewContent'", RecyclerView.class);
    target.springViewContent = Utils.findRequiredViewAsType(source, R.id.springView_content, "field 'springViewContent'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSelectListActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerViewLeft = null;
    target.springViewLeft = null;
    target.recyclerViewContent = null;
    target.springViewContent = null;
  }
}
