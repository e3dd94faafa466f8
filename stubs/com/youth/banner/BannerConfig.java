/*
 * Stand-in for com.youth.banner.BannerConfig (youth Banner 1.4.x, not served pre-AndroidX):
 * the indicator style and gravity the app passes to Banner.
 */
package com.youth.banner;

public class BannerConfig {
    /** Banner style: a "current/total" number over the images. */
    public static final int NUM_INDICATOR = 2;
    /** Indicator gravity: centred along the bottom. */
    public static final int CENTER = 6;
}
