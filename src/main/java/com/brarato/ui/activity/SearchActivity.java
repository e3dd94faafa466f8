/*
 * Fills the page lists before the base activity's setup runs, so titles and fragments already hold
 * every page at that point. It then wires the search box. Text is debounced and stored in query,
 * and the same query is sent again on each page change and on the two EventBus events. The pages
 * therefore share one key, and a page created later catches up when it is selected.
 */
package com.brarato.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;

import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.app.enumpackage.SearchTypeEnum;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.FragmentSearchEvent;
import com.brarato.ui.base.BaseViewpagerActivity;
import com.brarato.ui.fragment.search.ContractOwnerAllSearchFragment;
import com.brarato.ui.fragment.search.ContractRentAllSearchFragment;
import com.brarato.ui.fragment.search.CustomerSearchFragment;
import com.brarato.ui.fragment.search.DeviceSearchFragment;
import com.brarato.ui.fragment.search.HouseBuildingSearchFragment;
import com.brarato.ui.fragment.search.HouseRoomSearchFragment;
import com.brarato.ui.fragment.search.HouseSearchFragment;
import com.brarato.ui.fragment.search.MeterSearchFragment;
import com.brarato.ui.fragment.search.OnSearch;
import com.brarato.utils.RxSearch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Search screen: a search box in the title bar over one results page per kind that the extra "searchType"
 * asks for (contracts and customers, devices, meter readings; houses when it is absent). The pages get the
 * extras as arguments, and each query typed goes to the pages that are showing and to a page when it is
 * selected.
 */
public class SearchActivity extends BaseViewpagerActivity {

    /**
     * addPage fills titles and fragments in pairs, so title i names fragment i. Both are handed to
     * the base activity through the two overrides below.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Holds the last key searched. Page selection and the events send it again.
     */
    private String query = "";

    @Override
    public void viewDidCreated() {
        SearchTypeEnum searchType = (SearchTypeEnum) getIntent().getSerializableExtra("searchType");
        // Runs before super.viewDidCreated() so the lists are complete before the base setup.
        initPages(searchType);
        super.viewDidCreated();
        // Looked up after the base setup, by id view_pager from com.brarato.R.
        viewPager = findViewById(com.brarato.R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The newly selected page gets the current key. Pages without a view were skipped
                // by search, so this is where they first get it.
                search(query);
            }
        });
        // CONTRACT_HOUSE_OWNER takes the default branch of initPages, where index 1 is the
        // ContractOwnerAllSearchFragment page, so that page opens first.
        if (searchType == SearchTypeEnum.CONTRACT_HOUSE_OWNER) {
            viewPager.setCurrentItem(1);
        }

        SearchView searchView = new SearchView(this);
        // Not iconified, so the text field shows at once instead of a search icon.
        searchView.setIconified(false);
        searchView.setQueryHint("请输入关键字");
        titleBar.setCustomCenterTitle(searchView);
        // A key is searched only after 300 ms with no further change. Three letters typed 100 ms
        // apart send the whole key once, 300 ms after the last letter. bindToLifecycle ends the
        // stream with the activity.
        RxSearch.fromSearchView(searchView)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::search);
        // Registered only after pages and query exist. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private void initPages(SearchTypeEnum searchType) {
        // Without the extra the screen shows the three house pages.
        if (searchType == null) {
            addPage("整租", new HouseSearchFragment());
            addPage("合租", new HouseRoomSearchFragment());
            addPage("单元楼", new HouseBuildingSearchFragment());
            return;
        }
        switch (searchType) {
            case SEARCH_DEVICE:
                addPage("设备", new DeviceSearchFragment());
                break;
            case SEARCH_METER_RECORDER:
                addPage("抄表记录", new MeterSearchFragment());
                break;
            // Every other type, CONTRACT_HOUSE_OWNER included, gets the two contract pages and the
            // customer page.
            default:
                addPage("租客合同", new ContractRentAllSearchFragment());
                addPage("业主合同", new ContractOwnerAllSearchFragment());
                addPage("客源", new CustomerSearchFragment());
                break;
        }
    }

    private void addPage(String title, Fragment fragment) {
        // Each page gets its own copy of the extras bundle, so one page changing its arguments
        // doesn't alter another's. With no extras the page gets an empty bundle.
        Bundle arguments = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        fragment.setArguments(arguments);
        titles.add(title);
        fragments.add(fragment);
    }

    private void search(String input) {
        query = input;
        for (Fragment fragment : fragments) {
            // Only pages whose view exists are searched. The cast requires every page in fragments
            // to implement OnSearch.
            if (fragment.isAdded() && fragment.getView() != null) {
                ((OnSearch) fragment).getSearchList(input);
            }
        }
    }

    /** Another screen changed something: the results are asked for again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnMain(ActivityEvent event) {
        // The meter results post this one after each answer of their own: asking again would never end.
        if (event.getMessage() != EventBusEnum.EVENTBUS_HIDE_SAVE_METER_RECORDER_BUTTON) {
            search(query);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FragmentSearchEvent event) {
        // Any FragmentSearchEvent sends the current key to all pages that are showing.
        search(query);
    }

    @Override
    protected String[] setViewpagerTitleDataList() {
        return titles.toArray(new String[0]);
    }

    @Override
    protected List<Fragment> createFragments() {
        return fragments;
    }

    @Override
    protected String setTitleText() {
        // No title text, because viewDidCreated puts the search box in the centre of the title
        // bar.
        return "";
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event reaches the activity while it is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
