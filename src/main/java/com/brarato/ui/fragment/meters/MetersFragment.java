/*
 * Hosts one meter-reading tab per meter type passed in by the caller, plus title-bar actions for
 * searching and for filtering by reading status. initBundle reads the type list from the
 * arguments, and both the tab titles and the tab fragments are built from that list in the same
 * order, so tab i shows type i. The search action maps the current tab's title to a meter type
 * before opening the search screen. The filter action shows a status popup anchored to the title
 * bar, and the popup is dismissed when the view is destroyed.
 */
package com.brarato.ui.fragment.meters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brarato.R;
import com.brarato.app.enumpackage.MeterTypeNum;
import com.brarato.app.enumpackage.SearchTypeEnum;
import com.brarato.service.api.ContentService;
import com.brarato.service.api.HouseService;
import com.brarato.service.entity.bean.MeterTypeBean;
import com.brarato.service.entity.response.HouseCountResponse;
import com.brarato.service.entity.response.SlideContentResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.SearchActivity;
import com.brarato.ui.base.BaseEstateListFragment;
import com.brarato.ui.popupwindow.BasePop;
import com.brarato.ui.popupwindow.PopMeterStatus;
import com.brarato.ui.popupwindow.PopupWindowManager;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.SharedPreferencesUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/* 抄表列表页 点击 tab键 类型切换 */
public class MetersFragment extends BaseEstateListFragment {
    /**
     * Created once on first use and reused for later openings; the PopupWindow returned by the
     * manager is kept separately so it can be dismissed.
     */
    private BasePop meterFilterPop;
    private PopupWindow popupWindow;

    /**
     * Starts empty, so with no "meterType" argument there are no titles and no tabs.
     */
    private List<MeterTypeBean> meterTypes = new ArrayList<>();

    @Override
    protected void resetSp() {
        // Clears the stored meterStatus value, which createFragments sets back to 0.
        SharedPreferencesUtils.remove(context, "meterStatus");
    }

    @Override
    protected String[] setViewpagerTitleDataList() {
        String[] arr = new String[meterTypes.size()];
        for (int i = 0; i < meterTypes.size(); i++) {
            arr[i] = meterTypes.get(i).getName();
        }
        return arr;
    }

    @Override
    protected List<Fragment> createFragments() {
        // Each time the tabs are rebuilt, the stored meterStatus is reset to 0.
        SharedPreferencesUtils.put(getContext(), "meterStatus", 0);
        List<Fragment> fragments = new ArrayList<>();
        for (MeterTypeBean meterType : meterTypes) {
            // Each tab is created with its type's id, which it sends as its "type" request field.
            fragments.add(MeterListFragment.newInstance(meterType.getTypeId()));
        }
        return fragments;
    }

    @Override
    protected void initBundle() {
        Bundle bundle;
        if ((bundle = getArguments()) != null) {
            if (bundle.containsKey("meterType")) {
                // The argument is cast to a list of MeterTypeBean unchecked; it must hold that
                // list type.
                meterTypes = (List<MeterTypeBean>) bundle.get("meterType");
            }
        }
    }

    @Override
    protected Observable<HouseCountResponse> setHouseCountObservable() {
        return BaseHttpMethod.getInstance().create(HouseService.class).getHousesCount();
    }

    @Override
    protected Observable<SlideContentResponse> setEstatesObservable() {
        // The estate list is requested for the current biz type's id, sent as a string.
        return BaseHttpMethod.getInstance().create(ContentService.class).getHouseEstates(String.valueOf
            (houseBizTypeEnum.getTypeId()));
    }

    @Override
    protected void makeIcon(TitleBar titleBar, int icon) {
        titleBar.setCenterRightImageResource(icon);
    }

    @Override
    protected void setTenementTypeTitle(TitleBar titleBar, String tenementTypeNameCombine) {
        titleBar.setTitle(tenementTypeNameCombine);
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        titleBar
                .setOnTitleClickListener(v -> onClickTenementType())
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(view -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }).addAction(new TitleBar.ImageAction(R.drawable.icon_search) {
            @Override
            public void performAction(View view) {
                // The title at the pager's current position names the meter type; it relies on
                // titles and pages sharing the same order.
                String typeName = mTitleDataList.get(mViewPager.getCurrentItem());
                // A title that matches none of the cases below leaves the type as METER_TYPE_NULL.
                MeterTypeNum type = MeterTypeNum.METER_TYPE_NULL;
                switch (typeName) {
                    case "电":
                        type = MeterTypeNum.METER_TYPE_ELE;
                        break;
                    case "冷水":
                        type = MeterTypeNum.METER_TYPE_CODE_WATER;
                        break;
                    case "煤":
                        type = MeterTypeNum.METER_TYPE_GAS;
                        break;
                    case "热水":
                        type = MeterTypeNum.METER_TYPE_HOT_WATER;
                        break;

                }
                Bundle bundle = new Bundle();
                // The search screen is told to search meter readings for this meter type and biz
                // type.
                bundle.putSerializable("searchType", SearchTypeEnum.SEARCH_METER_RECORDER);
                bundle.putSerializable("meterType", type);
                bundle.putSerializable("bizType", houseBizTypeEnum);
                skipActivity(SearchActivity.class, bundle);
            }
        }).addAction(new TitleBar.ImageAction(R.drawable.icon_filter) {
            @Override
            public void performAction(View view) {
                showMeterFilterPopWindow();
            }
        });
    }

    /**
     * 展示抄表状态筛选
     */
    private void showMeterFilterPopWindow() {
        if (meterFilterPop == null) {
            meterFilterPop = new PopMeterStatus(getActivity());
        }
        // A width of -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the popup spans the title bar's
        // width and sits at its top with no offset.
        popupWindow = PopupWindowManager.getInstance().showPop(
            meterFilterPop, R.layout.pop_meter_filter, -1, ViewGroup.LayoutParams.WRAP_CONTENT, titleBar,
            Gravity.TOP, 0, 0);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a popup still showing so it does not outlive the view.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    protected boolean isListHaveAll() {
        return true;
    }
}
