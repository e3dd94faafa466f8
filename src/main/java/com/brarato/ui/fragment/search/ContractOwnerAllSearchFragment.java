/*
 * Runs an owner-contract search driven through OnSearch. An empty query shows the empty view. Any
 * other query sets page 1, fixed type values and the search key on the shared request map, then
 * calls the inherited getContentHouseOwner.
 */
package com.brarato.ui.fragment.search;

import com.brarato.ui.fragment.contracttype.BaseContractFragment;
import com.brarato.utils.EmptyUtils;

import java.util.Map;

/**
 * 类说明：及全部的业主合同搜索列表
 */

public class ContractOwnerAllSearchFragment extends BaseContractFragment implements OnSearch {
    /**
     * Overridden as a no-op, so requests in this fragment are started only from getSearchList.
     */
    @Override
    protected void getFirstContent() {

    }

    @Override
    protected Map<String, Object> getContentTypeMap(Map<String, Object> mapType) {
        return mapType;
    }

    @Override
    public void getSearchList(String inputString) {
        if(EmptyUtils.isEmpty(inputString)) {
            showContentEmptyView();
        } else {
            // Page is set back to 1 on each new query, so results start from the first page and
            // not from a page left by earlier paging.
            getRequestMap().put("pageNum", 1);
            getRequestMap().put("aptBizType", "20");
            getRequestMap().put("subType", "0");
            getRequestMap().put("searchKey", inputString);
            getContentHouseOwner();
        }
    }
}
