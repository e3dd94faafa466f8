/*
 * Attaches DeviceLockAuthActivity's top and bottom RelativeLayout containers to its fields, on top
 * of the base class bindings, and clears them again on unbind.
 */
package com.brarato.ui.activity.device;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.brarato.R;
import com.brarato.ui.base.BaseRefreshLoadMoreActivity_ViewBinding;

public class DeviceLockAuthActivity_ViewBinding extends BaseRefreshLoadMoreActivity_ViewBinding {

    private DeviceLockAuthActivity target;

    @UiThread
    public DeviceLockAuthActivity_ViewBinding(DeviceLockAuthActivity target) {
        // When no source view is given, the lookups run against the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceLockAuthActivity_ViewBinding(DeviceLockAuthActivity target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType fails if the id is missing or has a different type, and names the
        // field in its error message.
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        DeviceLockAuthActivity target = this.target;
        // A second unbind throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlBottom = null;
        target.rlTop = null;

        super.unbind();
    }
}
