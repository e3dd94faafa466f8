/*
 * Binds three views of BookInfoActivity (the revoke and sign buttons and the empty view) so their
 * clicks go through debouncing listeners to the activity's onViewClicked(View). The constructor
 * finds each view under the given root and sets its listener. unbind clears the listeners and
 * references and may run only once.
 */
package com.brarato.ui.activity.contract;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.yuduoduo.R;

public final class BookInfoActivity_ViewBinding implements Unbinder {
  private BookInfoActivity target;

  private View btnRevoke;

  private View btnSign;

  private View emptyView;

  @UiThread
  public BookInfoActivity_ViewBinding(BookInfoActivity target) {
    // Binding against the decor view requires all three ids to be present in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookInfoActivity_ViewBinding(final BookInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_revoke, "method 'onViewClicked'");
    btnRevoke = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign, "method 'onViewClicked'");
    btnSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The empty view is clickable too, and its click reaches the same onViewClicked as the two
    // buttons.
    view = Utils.findRequiredView(source, R.id.empty_view, "method 'onViewClicked'");
    emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against unbinding twice, since the view fields are already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnRevoke.setOnClickListener(null);
    btnRevoke = null;
    btnSign.setOnClickListener(null);
    btnSign = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
  }
}
