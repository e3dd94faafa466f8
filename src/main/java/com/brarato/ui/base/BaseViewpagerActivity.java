/*
 * Base activity that shows a title bar with a back button over tabs and a view pager, and uses no
 * presenter. viewDidCreated loads the subclass's titles, styles the title bar, builds the pager
 * from the subclass's fragments, and then builds the indicator bound to the pager. The number of
 * fragments must equal the number of titles, including when there are no titles, or setup throws.
 * One adapter is created and reused, and its fragment list is refilled on each setup.
 */
package com.brarato.ui.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;

import com.brarato.form.R;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.adapter.ViewPagerAdapter;
import com.brarato.ui.widget.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

/*
viewpager + indicator
注意 title 和 fragment size一致
 */
public abstract class BaseViewpagerActivity extends BaseMvpActivity {

    @BindView(com.brarato.yuduoduo.R.id.title_bar)
    protected TitleBar titleBar;
    @BindView(com.brarato.R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private List<String> mTitleDataList = new ArrayList<>();
    private List<Fragment> mFragmentsList = new ArrayList<>();
    private ViewPagerAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is needed for this screen, so null is returned.
        return null;
    }

    @Override
    protected int buildView() {
        return com.brarato.R.layout.base_view_pager_layout;
    }

    @Override
    public void viewDidCreated() {

        //init
        initViewpagerTitleDataList();
        initTitleBar();
        initViewpager();//先调用initViewpagerTitleDataList()后再调用
        initMagicIndicator();
    }

    public void initTitleBar() {

        // The title text comes from the subclass, and the left image acts as a back button.
        titleBar.setTitle(setTitleText())
                .setTitleColor(ContextCompat.getColor(context, com.brarato.R.color.white))
                .setLeftImageResource(com.brarato.R.drawable.back_icon)
                .setLeftClickListener(v -> onBackPressed())
                .setBackgroundColor(ContextCompat.getColor(context, com.brarato.R.color.actionBarColor));
    }
    //Viewpage

    protected abstract String[] setViewpagerTitleDataList();
    protected abstract List<Fragment> createFragments();
    protected abstract String setTitleText();

    private void initViewpagerTitleDataList() {//init mTitleDataList
        // The array is copied into the mutable field by addAll below, replacing any earlier
        // titles.
        List<String> stringList = Arrays.asList(setViewpagerTitleDataList());
        mTitleDataList.clear();
        mTitleDataList.addAll(stringList);
    }

    private void initViewpager() {
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        List<Fragment> fragments = createFragments();
        // The match is strict: 3 titles with 3 fragments pass, and 0 titles with 2 fragments throw
        // before any state is changed.
        if (fragments.size() != mTitleDataList.size()) {
            throw new RuntimeException("title and fragments Length discrepancy!");
        }
        mFragmentsList.clear();
        mFragmentsList.addAll(fragments);
        // The adapter is created only once. A repeat setup reuses it over the same mFragmentsList,
        // whose contents were just replaced.
        if (adapter == null) {
            adapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragmentsList);
        }
        mViewPager.setAdapter(adapter);
    }


    private void initMagicIndicator() {
        //init

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One tab is made per title.
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Each tab is a colour-changing title inside a badge holder. Tapping it selects
                // that page and removes the badge, since auto-cancel is turned off below.
                final BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitleDataList.get(position));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, com.brarato.R.color.black));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, com.brarato.R.color.themeColor));
                simplePagerTitleView.setOnClickListener(v -> {
                    mViewPager.setCurrentItem(position);
                    badgePagerTitleView.setBadgeView(null);
                });

                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setColors(ContextCompat.getColor(context, com.brarato.R.color.themeColor));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        magicIndicator.setBackgroundColor(ContextCompat.getColor(context, com.brarato.R.color.white));
        // Keeps the indicator's selection and scroll offset in step with the pager.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

}
