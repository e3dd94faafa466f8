/*
 * Binds three views of a BaseViewpagerActivity from a view tree into its fields, and clears them
 * again on unbind. The one-argument constructor searches the activity window's decor view, so the
 * whole activity layout is the search root. Unbind may run only once, because it drops the target
 * reference.
 */
package com.brarato.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarato.ui.widget.TitleBar;
import com.brarato.yuduoduo.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BaseViewpagerActivity_ViewBinding implements Unbinder {
  private BaseViewpagerActivity target;

  @UiThread
  public BaseViewpagerActivity_ViewBinding(BaseViewpagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseViewpagerActivity_ViewBinding(BaseViewpagerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // field name goes into that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, com.brarato.R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, com.brarato.form.R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseViewpagerActivity target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.magicIndicator = null;
    target.mViewPager = null;
  }
}
