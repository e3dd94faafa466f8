/*
 * Builds the full-screen menu window on the first showMoreWindow and reuses it on later calls.
 * Each entry posts its own event. dismiss closes the window, and destroy drops both the window and
 * the activity.
 */
package com.brarato.ui.popupwindow.weibo;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brarato.R;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.entity.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The release menu over the main screen: each entry posts its choice as an ActivityEvent, which
 * MainActivity handles (and then dismisses the window); the close button only dismisses it.
 */
public class MoreWindow {
    /**
     * Paired by index with ITEM_EVENTS, so both arrays must list the same entries in the same
     * order and with the same length.
     */
    private static final int[] ITEM_IDS = {R.id.more_rent_entire, R.id.more_rent_joint, R.id.more_building_single,
            R.id.more_owner, R.id.more_rent, R.id.more_reserve, R.id.more_customer_new, R.id.more_accounting};
    private static final EventBusEnum[] ITEM_EVENTS = {EventBusEnum.EVENTBUS_WINDOW_RENT_ENTIRE,
            EventBusEnum.EVENTBUS_WINDOW_RENT_JOINT, EventBusEnum.EVENTBUS_WINDOW_BUILDING_SINGLE,
            EventBusEnum.EVENTBUS_WINDOW_OWNER, EventBusEnum.EVENTBUS_WINDOW_RENT, EventBusEnum.EVENTBUS_WINDOW_RESERVE,
            EventBusEnum.EVENTBUS_WINDOW_CUSTOMER_NEW, EventBusEnum.EVENTBUS_WINDOW_ACCOUNTING};

    private Activity activity;
    private PopupWindow window;

    public MoreWindow(Activity activity) {
        this.activity = activity;
    }

    /**
     * The window is built once and then reused, so listeners are attached only on the first call.
     * Must not be called after destroy, which clears the activity this uses to inflate.
     */
    public void showMoreWindow(View anchor) {
        if (window == null) {
            View view = activity.getLayoutInflater().inflate(R.layout.window_more, null);
            for (int i = 0; i < ITEM_IDS.length; i++) {
                // Copied to a local so each click lambda captures its own entry's event rather
                // than the changing loop index.
                EventBusEnum event = ITEM_EVENTS[i];
                view.findViewById(ITEM_IDS[i]).setOnClickListener(v -> EventBus.getDefault().post(new ActivityEvent(event)));
            }
            view.findViewById(R.id.more_close).setOnClickListener(v -> dismiss());
            window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setOutsideTouchable(true);
            window.setAnimationStyle(R.style.popwin_anim_style);
        }
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // Does nothing when the window was never shown or is already closed.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Drops both references but does not dismiss the window, so call dismiss first if it may be
     * showing.
     */
    public void destroy() {
        window = null;
        activity = null;
    }
}
