/*
 * Supplies the house-specific hooks that BaseEstateListFragment calls. It gives four tab titles
 * and their matching child fragments, the two network observables for the house count and the
 * estate list, and how the title bar shows the icon, the tenement-type text and a search action.
 * None of the hooks keeps state of its own. Titles and fragments pair up by position, so the two
 * lists must keep the same order and length.
 */
package com.brarato.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brarato.R;
import com.brarato.service.api.ContentService;
import com.brarato.service.api.HouseService;
import com.brarato.service.entity.response.HouseCountResponse;
import com.brarato.service.entity.response.SlideContentResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.SearchActivity;
import com.brarato.ui.base.BaseEstateListFragment;
import com.brarato.ui.fragment.housingresourcestype.HouseConfigureFragment;
import com.brarato.ui.fragment.housingresourcestype.HouseForRentFragment;
import com.brarato.ui.fragment.housingresourcestype.HouseRentFragment;
import com.brarato.ui.fragment.housingresourcestype.HouseReserveFragment;
import com.brarato.ui.widget.TitleBar;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class HouseFragment extends BaseEstateListFragment {

    @Override
    protected String[] setViewpagerTitleDataList() {
        // Titles pair by index with createFragments: index 0 goes with HouseForRentFragment and
        // index 3 with HouseConfigureFragment.
        String[] roomTypes = {"待租", "预定", "已租", "配置"};
        return roomTypes;
    }

    @Override
    protected void initBundle() {

    }

    @Override
    protected List<Fragment> createFragments() {
        // Each call builds a new list of fresh fragment instances, in the same order as the
        // titles.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HouseForRentFragment());
        fragments.add(new HouseReserveFragment());
        fragments.add(new HouseRentFragment());
        fragments.add(new HouseConfigureFragment());

        return fragments;
    }

    @Override
    protected Observable<HouseCountResponse> setHouseCountObservable() {
        // Builds the HouseService request through the shared BaseHttpMethod instance and returns
        // the observable without subscribing to it.
        return BaseHttpMethod.getInstance().create(HouseService.class).getHousesCount();
    }

    @Override
    protected Observable<SlideContentResponse> setEstatesObservable() {
        // The estate query is keyed by the inherited houseBizTypeEnum, whose type id is sent as a
        // string.
        return BaseHttpMethod.getInstance().create(ContentService.class).getHouseEstates(String.valueOf(houseBizTypeEnum.getTypeId()));
    }

    @Override
    protected void makeIcon(TitleBar titleBar, int iconId) {
        titleBar.setLeftTextImageRightResource(iconId);
    }

    @Override
    protected void setTenementTypeTitle(TitleBar titleBar, String textTitle) {
        titleBar.setLeftText(textTitle);
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        // Tapping the left text hands off to the inherited onClickTenementType. The search icon
        // opens SearchActivity, passing the inherited searchType in the bundle under the
        // "searchType" key.
        titleBar.setLeftClickListener(view -> onClickTenementType())
                .addAction(new TitleBar.ImageAction(R.drawable.icon_search) {
                    @Override
                    public void performAction(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("searchType", searchType);
                        skipActivity(SearchActivity.class, bundle);
                    }
                });
    }


}
