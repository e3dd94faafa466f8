/*
 * Connects a BaseFormFragment to its inflated view. The constructor finds the RecyclerView and the
 * next button, stores them on the fragment and sends the button's clicks to onViewClicked. unbind
 * undoes all of this, and it works only once.
 */
package com.brarato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.yuduoduo.R;

public class BaseFormFragment_ViewBinding implements Unbinder {
  private BaseFormFragment target;

  /**
   * Holds the next button so that unbind can remove the click listener from that same view.
   */
  private View view2131296343;

  @UiThread
  public BaseFormFragment_ViewBinding(final BaseFormFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // findRequiredView throws if btn_next is absent from source, and castView then throws if the
    // view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextButton' and method 'onViewClicked'");
    target.nextButton = Utils.castView(view, R.id.btn_next, "field 'nextButton'", Button.class);
    view2131296343 = view;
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
    BaseFormFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.nextButton = null;

    view2131296343.setOnClickListener(null);
    view2131296343 = null;
  }
}
