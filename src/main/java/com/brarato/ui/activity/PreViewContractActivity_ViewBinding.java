/*
 * Assigns the title bar, the linear layout and the WebView of PreViewContractActivity from views
 * found by id, then clears them on unbind. Each of the three ids comes from a different R class.
 */
package com.brarato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarato.ui.widget.TitleBar;
import com.brarato.yuduoduo.R;

public class PreViewContractActivity_ViewBinding implements Unbinder {
  private PreViewContractActivity target;

  @UiThread
  public PreViewContractActivity_ViewBinding(PreViewContractActivity target) {
    // Uses the decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreViewContractActivity_ViewBinding(PreViewContractActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, com.brarato.form.R.id.linearLayout, "field 'mLinearLayout'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, com.brarato.R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreViewContractActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mLinearLayout = null;
    target.webView = null;
  }
}
