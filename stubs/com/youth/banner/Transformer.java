/*
 * Stand-in for com.youth.banner.Transformer (youth Banner 1.4.x, not served pre-AndroidX):
 * page transformers Banner can page with.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {

    /** ViewPager's own sliding, unchanged. */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
