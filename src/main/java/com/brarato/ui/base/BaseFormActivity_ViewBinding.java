/*
 * Binds BaseFormActivity's views. The constructor finds the title bar, the list and the next
 * button under a root view, stores them in the activity's fields and routes next-button clicks to
 * onViewClicked through a debouncing listener. unbind undoes this and clears the stored target, so
 * a second call throws.
 */
package com.brarato.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.ui.widget.TitleBar;
import com.brarato.yuduoduo.R;

public class BaseFormActivity_ViewBinding implements Unbinder {
  private BaseFormActivity target;

  private View btnNextView;

  @UiThread
  public BaseFormActivity_ViewBinding(BaseFormActivity target) {
    // With no root given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseFormActivity_ViewBinding(final BaseFormActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextButton' and method 'onViewClicked'");
    target.nextButton = Utils.castView(view, R.id.btn_next, "field 'nextButton'", Button.class);
    // Kept so unbind can still remove the click listener after the field is cleared.
    btnNextView = view;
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
    BaseFormActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.nextButton = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
