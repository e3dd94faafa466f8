/*
 * Estate list screen for one device type. The type comes from the arguments and drives the
 * house-count and estate requests, the single child list fragment, the search screen and the
 * filter popup. The title bar carries a tenement-type title, back navigation, a search action and
 * a filter action that shows a device-type popup anchored to the bar.
 */
package com.brarato.ui.fragment.device;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brarato.R;
import com.brarato.app.enumpackage.DeviceTypeEnum;
import com.brarato.app.enumpackage.SearchTypeEnum;
import com.brarato.service.api.DeviceService;
import com.brarato.service.entity.response.HouseCountResponse;
import com.brarato.service.entity.response.SlideContentResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.SearchActivity;
import com.brarato.ui.base.BaseEstateListFragment;
import com.brarato.ui.popupwindow.BasePop;
import com.brarato.ui.popupwindow.PopDeviceType;
import com.brarato.ui.popupwindow.PopupWindowManager;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.SharedPreferencesUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class DeviceFragment extends BaseEstateListFragment {
    private DeviceTypeEnum deviceTypeEnum;
    private BasePop popDeviceType;
    private PopupWindow popupWindowDeviceType;

    @Override
    protected void resetSp() {
        SharedPreferencesUtils.remove(context, "CHECK_CONNECT");
        SharedPreferencesUtils.remove(context, "CHECK_LOW_POWER");
        SharedPreferencesUtils.remove(context, "CHECK_ELE");
        SharedPreferencesUtils.remove(context, "CHECK_WATER");
        SharedPreferencesUtils.remove(context, "CHECK_WATER_HOT");
    }

    @Override
    protected void initBundle() {
        Bundle bundle = getArguments();
        // If the key is absent, deviceTypeEnum stays null, and both request methods below
        // dereference it, so callers must supply it.
        if (bundle != null) {
            if (bundle.containsKey("deviceTypeEnum")) {
                deviceTypeEnum = (DeviceTypeEnum) bundle.getSerializable("deviceTypeEnum");
            }
        }
    }

    @Override
    protected List<Fragment> createFragments() {
        // The child list gets the same device type in its own bundle. Only one fragment is
        // returned, which matches the absence of tab titles from setViewpagerTitleDataList.
        DeviceListFragment deviceListFragment = new DeviceListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceTypeEnum", deviceTypeEnum);
        deviceListFragment.setArguments(bundle);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(deviceListFragment);
        return fragmentList;
    }

    @Override
    protected Observable<HouseCountResponse> setHouseCountObservable() {
        return BaseHttpMethod.getInstance().create(DeviceService.class).geHouseType(deviceTypeEnum.getTypeId());
    }

    @Override
    protected Observable<SlideContentResponse> setEstatesObservable() {
        // houseBizTypeEnum is inherited; its type id and the device type id both go into the
        // estates request.
        return BaseHttpMethod.getInstance().create(DeviceService.class).getEstates(deviceTypeEnum.getTypeId(), houseBizTypeEnum.getTypeId());
    }

    @Override
    protected void makeIcon(TitleBar titleBar, int icon) {
        titleBar.setCenterRightImageResource(icon);
    }

    @Override
    protected void setTenementTypeTitle(TitleBar titleBar, String tenementTitle) {
        titleBar.setTitle(tenementTitle);
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        // getActivity() is called at click time, so the fragment must still be attached when back
        // is tapped.
        titleBar.setOnTitleClickListener(view -> onClickTenementType())
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(v -> getActivity().onBackPressed())
                .addAction(new TitleBar.ImageAction(R.drawable.icon_search) {
                    @Override
                    public void performAction(View view) {
                        // Passes SEARCH_DEVICE together with the current device type and business
                        // type to the search screen.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("searchType", SearchTypeEnum.SEARCH_DEVICE);
                        bundle.putSerializable("deviceTypeEnum", deviceTypeEnum);
                        bundle.putSerializable("bizType", houseBizTypeEnum);
                        skipActivity(SearchActivity.class, bundle);
                    }
                })
                .addAction(new TitleBar.ImageAction(R.drawable.icon_filter) {
                    @Override
                    public void performAction(View view) {
                        showPopupWindowInstallType();
                    }
                });
    }

    private void showPopupWindowInstallType() {
        // The popup object is built once with the device type held at that moment and is reused on
        // later clicks.
        if (null == popDeviceType) {
            popDeviceType = new PopDeviceType(getActivity(), deviceTypeEnum);
        }
        // showPop takes the layout, full width, wrap-content height, the title bar as anchor,
        // Gravity.TOP and zero offsets. The returned window is kept so onDestroyView can close it.
        popupWindowDeviceType = PopupWindowManager.getInstance().showPop(popDeviceType, R.layout.layout_popupwindow_tenementtype, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, titleBar, Gravity.TOP, 0, 0);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the most recently shown window is dismissed, so it does not stay on screen after
        // the view is gone.
        if (null != popupWindowDeviceType) {
            popupWindowDeviceType.dismiss();
        }
    }

    @Override
    protected String[] setViewpagerTitleDataList() {
        // No tab titles are supplied for the single child fragment.
        return null;
    }

}
