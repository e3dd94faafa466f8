/*
 * Binds MainActivity's image and text fields to views found by id under a root view, and sends
 * clicks from the logout text and the five rl_ views to the activity's single onViewClicked
 * method. Each view that gets a click listener is also kept in a field of this class, so unbind
 * can detach the listener later. The binding must be created after the layout exists, because
 * every lookup is required, and unbind may run only once.
 */
package com.brarato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null here is the marker that the bindings were already
   * cleared.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove the click listener that was set on this view.
   */
  private View tvDemoLogoutView;

  private View rlHomeView;

  private View rlHouseView;

  private View rlReleaseView;

  private View rlMessageView;

  private View rlMineView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and the quoted
    // description names the field in that error.
    target.imgHome = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'imgHome'", ImageView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    target.imgHouse = Utils.findRequiredViewAsType(source, R.id.img_house, "field 'imgHouse'", ImageView.class);
    target.tvHouse = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'tvHouse'", TextView.class);
    target.imgMessage = Utils.findRequiredViewAsType(source, R.id.img_message, "field 'imgMessage'", ImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.imgMine = Utils.findRequiredViewAsType(source, R.id.img_mine, "field 'imgMine'", ImageView.class);
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_demo_logout, "field 'tvDemoLogout' and method 'onViewClicked'");
    target.tvDemoLogout = Utils.castView(view, R.id.tv_demo_logout, "field 'tvDemoLogout'", TextView.class);
    tvDemoLogoutView = view;
    // Every listener here calls the same onViewClicked, so that method must tell the six views
    // apart by the view it receives; the listener also captures the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views only get click listeners; no activity field is assigned for them.
    view = Utils.findRequiredView(source, R.id.rl_home, "method 'onViewClicked'");
    rlHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.brarato.yuduoduo.R.id.rl_house, "method 'onViewClicked'");
    rlHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_release, "method 'onViewClicked'");
    rlReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_message, "method 'onViewClicked'");
    rlMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine, "method 'onViewClicked'");
    rlMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHome = null;
    target.tvHome = null;
    target.imgHouse = null;
    target.tvHouse = null;
    target.imgMessage = null;
    target.tvMessage = null;
    target.imgMine = null;
    target.tvMine = null;
    target.tvDemoLogout = null;

    // Removing the listeners drops the captured activity reference that each view would otherwise
    // keep.
    tvDemoLogoutView.setOnClickListener(null);
    tvDemoLogoutView = null;
    rlHomeView.setOnClickListener(null);
    rlHomeView = null;
    rlHouseView.setOnClickListener(null);
    rlHouseView = null;
    rlReleaseView.setOnClickListener(null);
    rlReleaseView = null;
    rlMessageView.setOnClickListener(null);
    rlMessageView = null;
    rlMineView.setOnClickListener(null);
    rlMineView = null;
  }
}
