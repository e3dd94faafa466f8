/*
 * Runs a renter-contract search driven through OnSearch. An empty query shows the empty view. Any
 * other query sets page 1, fixed type values and the search key on the shared request map, then
 * calls the inherited getContentRenter.
 */
package com.brarato.ui.fragment.search;

import com.brarato.ui.fragment.contracttype.BaseContractFragment;
import com.brarato.utils.EmptyUtils;

import java.util.Map;

/**
 * 类说明：及全部的租客合同搜索列表
 */

public class ContractRentAllSearchFragment extends BaseContractFragment implements OnSearch {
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
            getRequestMap().put("pageNum", 1);
            // aptBizType is "1" here, where the owner-contract search sends "20"; the other keys
            // match that fragment.
            getRequestMap().put("aptBizType", "1");
            getRequestMap().put("subType", "0");
            getRequestMap().put("searchKey", inputString);
            getContentRenter();
        }
    }
}
