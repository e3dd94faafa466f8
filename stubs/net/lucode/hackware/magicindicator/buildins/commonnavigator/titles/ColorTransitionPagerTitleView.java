/*
 * Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
 * (MagicIndicator 1.6.0, served only by JitPack): a title whose colour blends from the normal to
 * the selected one as its page scrolls in.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.support.v4.graphics.ColorUtils;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelectedFraction(float fraction) {
        setTextColor(ColorUtils.blendARGB(normalColor, selectedColor, fraction));
    }
}
