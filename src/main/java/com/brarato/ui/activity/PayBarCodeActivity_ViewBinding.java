/*
 * Assigns the activity's imageView and titleBar from views found by id, and clears both fields on
 * unbind; no click listeners are set.
 */
package com.brarato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarato.R;
import com.brarato.ui.widget.TitleBar;

public class PayBarCodeActivity_ViewBinding implements Unbinder {
  private PayBarCodeActivity target;

  @UiThread
  public PayBarCodeActivity_ViewBinding(PayBarCodeActivity target) {
    // Looks the views up under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayBarCodeActivity_ViewBinding(PayBarCodeActivity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_bar_code, "field 'imageView'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, com.brarato.yuduoduo.R.id.titleBar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayBarCodeActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleBar = null;
  }
}
