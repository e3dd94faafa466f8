package com.brarato.ui.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.brarato.R;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.entity.FragmentHouseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A popup's content: showPop inflates the layout into a PopupWindow, shows it at the given place
 * with the activity dimmed behind it, and lets initPop fill it.
 */
public abstract class BasePop {
    protected Activity activity;

    public BasePop(Activity activity) {
        this.activity = activity;
    }

    public abstract void initPop(View popupView, PopupWindow popupWindow);

    public PopupWindow showPop(@LayoutRes int layoutId, int width, int height, View root, int popupGravity, int x, int y) {
        View view = activity.getLayoutInflater().inflate(layoutId, null);
        PopupWindow window = new PopupWindow(view, width, height, true);
        setBackgroundAlpha(0.8f);
        window.setAnimationStyle(R.style.popwin_anim_style);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // A background lets outside touches and back presses dismiss the window.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOnDismissListener(() -> {
            setBackgroundAlpha(1f);
            // Screens with a drop-down title turn its arrow back down on this event.
            EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_DISMISS));
        });
        window.showAtLocation(root, popupGravity, x, y);
        initPop(view, window);
        return window;
    }

    /**
     * Dims (alpha below 1) or restores the activity's window.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
