/*
 * Searches building listings with BaseHouseFragment and hides its count view. getFirstContent only
 * sets the business type to BUILDING and loads nothing. Each non-empty query sets bizType, page 1
 * and the search key, then loads through the presenter.
 */
package com.brarato.ui.fragment.search;

import android.view.View;

import com.brarato.app.enumpackage.HouseBizTypeEnum;
import com.brarato.ui.fragment.housingresourcestype.BaseHouseFragment;
import com.brarato.utils.EmptyUtils;

import java.util.Map;

public class HouseBuildingSearchFragment extends BaseHouseFragment implements OnSearch {
    @Override
    public void init() {
        super.init();
        getTvCount().setVisibility(View.GONE);
    }

    @Override
    protected void getFirstContent() {
        // Loads nothing at this point; it only sets the enum type, and the first request waits for
        // getSearchList.
        setBizType(HouseBizTypeEnum.BUILDING);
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
            // bizType is put as the Integer 3, while the room and house searches put a String
            // value.
            getRequestMap().put("bizType", 3);
            getRequestMap().put("pageNum", 1);
            getRequestMap().put("searchKey", inputString);
            getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(), false);
        }
    }
}
