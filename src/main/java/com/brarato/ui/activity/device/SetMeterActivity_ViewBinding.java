/*
 * Wires SetMeterActivity's recharge button and recharge-record button to its single onViewClicked
 * handler. The clicked view is passed in, so one handler serves both buttons. Unbinding removes
 * those listeners.
 */
package com.brarato.ui.activity.device;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.R;

public final class SetMeterActivity_ViewBinding implements Unbinder {
  private SetMeterActivity target;

  /**
   * Both button views are kept so that unbind can detach their listeners.
   */
  private View view2131296354;

  private View view2131296355;

  @UiThread
  public SetMeterActivity_ViewBinding(SetMeterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetMeterActivity_ViewBinding(final SetMeterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'onViewClicked'");
    view2131296354 = view;
    // Butter Knife's debouncing listener drops further clicks until the current one has been
    // handled, so a double tap does not trigger onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recharge_recorder, "method 'onViewClicked'");
    view2131296355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so that a repeated unbind throws. Each button then loses its
    // listener and its reference.
    target = null;

    view2131296354.setOnClickListener(null);
    view2131296354 = null;
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
  }
}
