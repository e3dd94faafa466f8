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

/**
 * Looks up the title bar, recycler view and spring view by id under a root view and assigns them
 * to the activity's fields; unbind sets those fields back to null.
 */
public class BaseRefreshLoadMoreActivity_ViewBinding implements Unbinder {
  private BaseRefreshLoadMoreActivity target;

  @UiThread
  public BaseRefreshLoadMoreActivity_ViewBinding(BaseRefreshLoadMoreActivity target) {
    // The one-argument form searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseRefreshLoadMoreActivity_ViewBinding(BaseRefreshLoadMoreActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is absent or the view has a different type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_content, "field 'recyclerView'", RecyclerView.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.springView_content, "field 'springView'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRefreshLoadMoreActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.springView = null;
  }
}
