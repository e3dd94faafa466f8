/*
 * Eager singleton that forwards to the given BasePop. It returns the shown window so the caller
 * can dismiss it.
 */
package com.brarato.ui.popupwindow;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows the app's popups: one entry point for every screen.
 */
public class PopupWindowManager {
    private static final PopupWindowManager INSTANCE = new PopupWindowManager();

    private PopupWindowManager() {
    }

    public static PopupWindowManager getInstance() {
        return INSTANCE;
    }

    /**
     * Every argument passes unchanged to BasePop.showPop.
     */
    public PopupWindow showPop(BasePop pop, @LayoutRes int layoutId, int width, int height, View root, int gravity, int x, int y) {
        return pop.showPop(layoutId, width, height, root, gravity, x, y);
    }
}
