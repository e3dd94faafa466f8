package com.brarato.utils;

import android.content.Context;

/**
 * Converts between dp and pixels on the context's screen, rounding to the nearest pixel or dp.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dip(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
