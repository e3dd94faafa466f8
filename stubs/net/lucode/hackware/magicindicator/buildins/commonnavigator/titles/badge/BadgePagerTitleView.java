/*
 * Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
 * (MagicIndicator 1.6.0, served only by JitPack): wraps a title and shows an optional badge view at
 * its top right corner; with auto-cancel on, the badge goes when the title's page is shown.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {

    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (this.innerPagerTitleView != null) {
            removeView((View) this.innerPagerTitleView);
        }
        this.innerPagerTitleView = innerPagerTitleView;
        addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBadgeView(View badgeView) {
        if (this.badgeView != null) {
            removeView(this.badgeView);
        }
        this.badgeView = badgeView;
        if (badgeView != null) {
            // The badge always sits at the top right corner here; the library positions it by the
            // rules given to setXBadgeRule and setYBadgeRule.
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    @Override
    public void onSelectedFraction(float fraction) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelectedFraction(fraction);
        }
        if (autoCancelBadge && fraction == 1f) {
            setBadgeView(null);
        }
    }

    @Override
    public int getContentWidth() {
        return innerPagerTitleView == null ? 0 : innerPagerTitleView.getContentWidth();
    }
}
