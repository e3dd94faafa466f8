/*
 * Searches house listings with BaseHouseFragment and hides its count view. getFirstContent only
 * sets the business type to HOUSE and loads nothing. Each non-empty query sets bizType "1", page 1
 * and the search key on the request map, then loads through the presenter.
 */
package com.brarato.ui.fragment.search;

import android.view.View;

import com.brarato.app.enumpackage.HouseBizTypeEnum;
import com.brarato.ui.fragment.housingresourcestype.BaseHouseFragment;
import com.brarato.utils.EmptyUtils;

import java.util.Map;

/**
 * 类说明：房源 搜索列表
 */

public class HouseSearchFragment extends BaseHouseFragment implements OnSearch {

    @Override
    public void init() {
        super.init();
        getTvCount().setVisibility(View.GONE);
    }

    @Override
    protected void getFirstContent() {
        // Loads nothing at this point; it only sets the enum type, so the first request comes from
        // getSearchList.
        setBizType(HouseBizTypeEnum.HOUSE);
    }

    @Override
    protected Map<String, Object> getContentTypeMap(Map<String, Object> map) {
        return map;
    }

    @Override
    public void getSearchList(String inputString) {
        if (EmptyUtils.isEmpty(inputString)) {
            showContentEmptyView();
        } else {
            // bizType is written on every search, which replaces any value the map held before.
            getRequestMap().put("bizType", "1");
            getRequestMap().put("pageNum", 1);
            getRequestMap().put("searchKey", inputString);
            getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(), false);
        }
    }
}
