/*
 * Connects three buttons in the house detail layout to HouseDetailActivity.onViewClicked, and
 * undoes that link in unbind. The constructor looks up each button by id and keeps it in its own
 * field so unbind can clear its listener. Each button gets a debouncing listener that passes the
 * clicked view on, so onViewClicked must tell the buttons apart by the view it receives.
 */
package com.brarato.ui.activity.house.detail;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.yuduoduo.R;

public final class HouseDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value is how a second unbind call is detected.
     */
    private HouseDetailActivity target;

    private View view2131296872;

    private View view2131296870;

    private View view2131296871;

    @UiThread
    public HouseDetailActivity_ViewBinding(HouseDetailActivity target) {
        // With no root view given, the lookup starts from the window's decor view, so the
        // activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HouseDetailActivity_ViewBinding(final HouseDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not under source, so a layout without any one of
        // these buttons fails here.
        view = Utils.findRequiredView(source, R.id.to_register_contract_button, "method 'onViewClicked'");
        view2131296872 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.to_contract_button, "method 'onViewClicked'");
        view2131296870 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.to_history_contract_button, "method 'onViewClicked'");
        view2131296871 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind fails here instead of calling into view fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296872.setOnClickListener(null);
        view2131296872 = null;
        view2131296870.setOnClickListener(null);
        view2131296870 = null;
        view2131296871.setOnClickListener(null);
        view2131296871 = null;
    }
}
