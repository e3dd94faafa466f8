/*
 * Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
 * (MagicIndicator 1.6.0, served only by JitPack): a title of CommonNavigator, which must be a View.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    /** 1 while this title's page is shown, 0 when another is, in between while the pager scrolls. */
    void onSelectedFraction(float fraction);

    /** Width of the title's own content, which an indicator in wrap-content mode underlines. */
    int getContentWidth();
}
