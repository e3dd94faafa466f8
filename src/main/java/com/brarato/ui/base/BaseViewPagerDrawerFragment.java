/*
 * Base fragment that lays out a title bar, a tab indicator, a view pager, a left drawer list and a
 * spring view. viewDidCreated styles the title bar, copies the subclass's titles, builds the pager
 * from the subclass's fragments, and then builds the indicator and binds it to the pager. The
 * titles must be loaded first: the pager step compares counts against them, and the indicator
 * reads them for its tab count. With no titles, the indicator is hidden and any number of
 * fragments is accepted.
 */
package com.brarato.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;

import com.liaoinstan.springview.widget.SpringView;
import com.brarato.form.R;
import com.brarato.ui.adapter.ViewPagerAdapter;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.EmptyUtils;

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

public abstract class BaseViewPagerDrawerFragment extends BaseFragment {

    @BindView(com.brarato.yuduoduo.R.id.title_bar)
    protected TitleBar titleBar;
    @BindView(com.brarato.R.id.magic_indicator)
    protected MagicIndicator magicIndicator;
    @BindView(com.brarato.R.id.left_drawer)
    protected RecyclerView recyclerViewLeftDrawer;
    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;
    @BindView(com.brarato.yuduoduo.R.id.springView)
    protected SpringView springView;

    /**
     * Protected, so subclasses can read the titles. It is refilled from setViewpagerTitleDataList
     * on each setup.
     */
    protected List<String> mTitleDataList = new ArrayList<>();//实际应用时需要设置的数据
    private List<Fragment> mFragmentsList = new ArrayList<>();

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached here; the container is used only for layout params.
        return inflater.inflate(com.brarato.R.layout.fragment_viewpager_layout, container, false);
    }

    @Override
    public void viewDidCreated() {
        //init
        initTitleBar();
        // Must run before initViewpager and initMagicIndicator, which both read mTitleDataList.
        initViewpagerTitleDataList();
        initViewpager();
        initMagicIndicator();
    }

    public void initTitleBar() {
        titleBar.setTitleColor(ContextCompat.getColor(context, com.brarato.R.color.titleColor))
                .setLeftTextColor(ContextCompat.getColor(context, com.brarato.R.color.titleColor))
                .setLeftTextSize(20.0f)
                .setBackgroundColor(ContextCompat.getColor(context, com.brarato.R.color.actionBarColor));
    }

    //Viewpage
    private void initViewpagerTitleDataList() {//init mTitleDataList
        // Cleared first, so a repeat setup replaces the titles instead of appending to them.
        mTitleDataList.clear();
        String[] strings = setViewpagerTitleDataList();
        // A null array leaves the list empty, which later hides the indicator.
        if (strings != null) {
            // Arrays.asList is a fixed-size view of the array, and addAll copies it into the
            // mutable field.
            List<String> stringList = Arrays.asList(strings);
            mTitleDataList.addAll(stringList);
        }
    }

    private void initViewpager() {
        mFragmentsList.clear();
        mFragmentsList.addAll(createFragments());//请先setViewpagerTitleDataList
        // The count check runs only when titles exist. For example, 0 titles with 3 fragments
        // passes with the indicator hidden, while 2 titles with 3 fragments throws.
        if (EmptyUtils.isEmpty(mTitleDataList)) {
            magicIndicator.setVisibility(View.GONE);
        } else if (mFragmentsList.size() != mTitleDataList.size()) {
            throw new RuntimeException("title and fragments Length discrepancy!");
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), mFragmentsList);
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(3);//indicate the limit num for content cached
    }


    private void initMagicIndicator() {
        //init

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                int size = 0;
                // The tab count always follows the title list, so one tab is made per title.
                size = mTitleDataList == null ? 0 : mTitleDataList.size();
                return size;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Each tab is a colour-changing title wrapped in a badge holder. Tapping it
                // switches the pager to that position and removes the badge.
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
                // Auto-cancel is off, so a badge disappears only through the tap handler above.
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


    protected abstract String[] setViewpagerTitleDataList();

    protected abstract List<Fragment> createFragments();

}
