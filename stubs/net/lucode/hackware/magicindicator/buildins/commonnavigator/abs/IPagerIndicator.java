/*
 * Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
 * (MagicIndicator 1.6.0, served only by JitPack): a View that CommonNavigator lays over its titles.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import java.util.List;

public interface IPagerIndicator {

    /** The title views, in the indicator's own coordinates. */
    void setTitles(List<IPagerTitleView> titles);

    void onPageScrolled(int position, float positionOffset);
}
