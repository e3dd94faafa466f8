/*
 * Builds a four-tab contract screen whose title opens a contract-type popup and whose search
 * action opens SearchActivity with the current search type. init picks the starting type from two
 * permission checks and stores the matching ContractTypeShowEnum under the shared-preferences key
 * "CONTRACT_OWNER_TYPE". It then runs the base init and registers with EventBus, and onDestroy
 * unregisters and dismisses the popup. The popup reports back through FragmentHouseEvent messages:
 * a dismiss turns the title arrow down, and an item click replaces searchType. searchType is state
 * shared between that event handler and the search action, so a search always uses the last type
 * picked.
 */
package com.brarato.ui.activity.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.brarato.R;
import com.brarato.app.LocalApplication;
import com.brarato.app.enumpackage.ContractTypeShowEnum;
import com.brarato.app.enumpackage.SearchTypeEnum;
import com.brarato.service.entity.FragmentHouseEvent;
import com.brarato.service.manager.UserManager;
import com.brarato.ui.activity.SearchActivity;
import com.brarato.ui.base.BaseViewpagerActivity;
import com.brarato.ui.fragment.contracttype.ContractAllFragment;
import com.brarato.ui.fragment.contracttype.ContractMoveInToFragment;
import com.brarato.ui.fragment.contracttype.ContractRentFragment;
import com.brarato.ui.fragment.contracttype.ContractReserveFragment;
import com.brarato.ui.popupwindow.BasePop;
import com.brarato.ui.popupwindow.PopContractType;
import com.brarato.ui.popupwindow.PopupWindowManager;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 合同
 */
public class ContractActivity extends BaseViewpagerActivity {
    /**
     * Created on the first title tap and reused for every later show.
     */
    private BasePop popContractType;
    private SearchTypeEnum searchType = SearchTypeEnum.CONTRACT_RENTER;

    @Override
    public void init() {
        // The key is removed first and then written again by exactly one of the two branches
        // below.
        SharedPreferencesUtils.remove(LocalApplication.getContext(), "CONTRACT_OWNER_TYPE");
        // Owner mode is chosen only when the user lacks "FMCON_R" but holds "FLCON_R". Any other
        // combination falls back to renter, including holding both or neither.
        if (!UserManager.getInstance().hasPermission("FMCON_R") && UserManager.getInstance().hasPermission("FLCON_R")) {
            searchType = SearchTypeEnum.CONTRACT_HOUSE_OWNER;
            SharedPreferencesUtils.saveObject(LocalApplication.getContext(), "CONTRACT_OWNER_TYPE", ContractTypeShowEnum.CONTRACT_HOUSE_OWNER);
        } else {
            searchType = SearchTypeEnum.CONTRACT_RENTER;
            SharedPreferencesUtils.saveObject(LocalApplication.getContext(), "CONTRACT_OWNER_TYPE", ContractTypeShowEnum.CONTRACT_RENTER);
        }
        super.init();
        // Registration here pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected String setTitleText() {
        // Left empty because initTitleBar sets the real title through setTitle after the base
        // title-bar setup.
        return "";
    }

    @Override
    protected String[] setViewpagerTitleDataList() {
        // Titles pair by index with the fragments from createFragments, so both must keep the same
        // order and the same count of four.
        return new String[]{"全部", "预定", "搬入", "在租"};
    }

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new ContractAllFragment());
        fragmentList.add(new ContractReserveFragment());
        fragmentList.add(new ContractMoveInToFragment());
        fragmentList.add(new ContractRentFragment());
        return fragmentList;
    }

    private PopupWindow popupWindowContractType;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Repeats the permission test from init, so the title matches the initial search type; it
        // is not changed when a popup item is picked later.
        setTitle(titleBar);
        // Tapping the title shows the type popup. The search action sends the current searchType
        // as the "searchType" extra.
        titleBar.setLeftImageResource(R.drawable.back_icon)
                .setOnTitleClickListener(v -> showPopupWindowTenementType(titleBar))
                .setLeftClickListener((v) -> onBackPressed())
                .addAction(new TitleBar.ImageAction(R.drawable.icon_search) {
                    @Override
                    public void performAction(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("searchType", searchType);
                        skipActivity(SearchActivity.class, bundle);
                    }
                });
        // Starts with the down arrow, which is the closed-popup state.
        makeIconDown();
    }

    private void setTitle(TitleBar titleBar) {
        if (!UserManager.getInstance().hasPermission("FMCON_R") && UserManager.getInstance().hasPermission("FLCON_R")) {
            titleBar.setTitle(getString(R.string.title_contract_owner));
        } else {
            titleBar.setTitle(getString(R.string.title_contract_recent));
        }
    }

    /**
     * 订阅类型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FragmentHouseEvent fragmentHouseEvent) {
        // Messages other than these two are ignored.
        switch (fragmentHouseEvent.getMessage()) {
            case EVENTBUS_POPUPWINDOW_DISMISS:
                makeIconDown();
                break;
            case EVENTBUS_POPUPWINDOW_CONTRACT_ITEM_CLICK:
                // Only searchType changes here; the title text and arrow are left alone.
                popupWindowItemClick(fragmentHouseEvent.getContractType());
                break;
        }
    }

    /**
     * 点击PopupWindow的item
     */
    private void popupWindowItemClick(@NonNull ContractTypeShowEnum contractTypeShowEnum) {
        // Maps the picked display type onto the matching search type. Any other enum value leaves
        // searchType unchanged.
        switch (contractTypeShowEnum) {
            case CONTRACT_RENTER:
                searchType = SearchTypeEnum.CONTRACT_RENTER;
                break;
            case CONTRACT_HOUSE_OWNER:
                searchType = SearchTypeEnum.CONTRACT_HOUSE_OWNER;
                break;
        }
    }

    /**
     * 显示选择popuwpindow
     */
    private void showPopupWindowTenementType(TitleBar titleBar) {
        if (popContractType == null)
            popContractType = new PopContractType(ContractActivity.this, titleBar);
        // The popup is anchored to the title bar at full width and content height, with gravity
        // TOP and no offset. Only the latest returned window is kept, for onDestroy to dismiss.
        popupWindowContractType = PopupWindowManager.getInstance().showPop(popContractType, R.layout.layout_popupwindow_tenementtype, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, titleBar, Gravity.TOP, 0, 0);
        // The arrow turns up on show and goes back down when the dismiss event arrives.
        makeIconUp();
    }

    private void makeIconUp() {
        titleBar.setCenterRightImageResource(R.drawable.arrow_up);
    }

    private void makeIconDown() {
        titleBar.setCenterRightImageResource(R.drawable.arrow_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        destroyPopupWindow();
    }

    private void destroyPopupWindow() {
        // Stays null until the popup has been shown at least once.
        if (popupWindowContractType != null)
            popupWindowContractType.dismiss();
    }
}
