package com.brarato.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Dark status bar icons on a light status bar.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * Switches the status bar icons to dark where the system allows it (Android 6.0 and later).
     *
     * @return 0 when the system can't, else non-zero
     */
    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return 1;
    }
}
