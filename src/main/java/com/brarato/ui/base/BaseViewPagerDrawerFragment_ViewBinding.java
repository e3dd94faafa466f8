/*
 * Butter Knife binding that looks up the five views of BaseViewPagerDrawerFragment in a given root
 * view, assigns them to the fragment's fields, and sets them back to null on unbind.
 */
package com.brarato.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;
import com.brarato.R;
import com.brarato.ui.widget.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BaseViewPagerDrawerFragment_ViewBinding implements Unbinder {
  private BaseViewPagerDrawerFragment target;

  @UiThread
  public BaseViewPagerDrawerFragment_ViewBinding(BaseViewPagerDrawerFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or names a view of another type.
    target.recyclerViewLeftDrawer = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'recyclerViewLeftDrawer'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, com.brarato.yuduoduo.R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, com.brarato.form.R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.springView = Utils.findRequiredViewAsType(source, com.brarato.yuduoduo.R.id.springView, "field 'springView'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseViewPagerDrawerFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewLeftDrawer = null;
    target.titleBar = null;
    target.magicIndicator = null;
    target.mViewPager = null;
    target.springView = null;
  }
}
