/*
 * Searches devices by reusing DeviceListFragment. The business type and device type are taken from
 * the fragment arguments before the parent init runs, and the count view is hidden. Each search
 * sets page 1, the search key and, when its type id is non-zero, bizType on the request map, then
 * asks the presenter to load. getContentObservable writes the argument device type into the
 * inherited deviceTypeEnum field before the parent builds the request.
 */
package com.brarato.ui.fragment.search;

import android.os.Bundle;
import android.view.View;

import com.brarato.app.enumpackage.DeviceTypeEnum;
import com.brarato.app.enumpackage.HouseBizTypeEnum;
import com.brarato.service.entity.response.DeviceListResponse;
import com.brarato.ui.fragment.device.DeviceListFragment;
import com.brarato.utils.EmptyUtils;

import io.reactivex.Observable;

import java.util.Map;

public class DeviceSearchFragment extends DeviceListFragment implements OnSearch {
    private HouseBizTypeEnum bizType;
    private DeviceTypeEnum type;

    @Override
    public void init() {
        // Arguments are read first, so bizType and type are already set when super.init() runs.
        initBundle();
        super.init();
        getTvCount().setVisibility(View.GONE);
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("bizType")) {
                bizType = (HouseBizTypeEnum) bundle.getSerializable("bizType");
            }
            if (bundle.containsKey("deviceTypeEnum")) {
                type = (DeviceTypeEnum) bundle.getSerializable("deviceTypeEnum");
            }
        }
    }

    @Override
    public void getSearchList(String inputString) {
        if (EmptyUtils.isEmpty(inputString)) {
            showContentEmptyView();
        } else {
            getRequestMap().put("pageNum", 1);
            getRequestMap().put("searchKey", inputString);
            // A type id of 0 leaves the bizType key off the request. Any other id is sent as the
            // number itself.
            if(bizType.getTypeId() != 0) {
                getRequestMap().put("bizType", bizType.getTypeId());
            }
            getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(), false);
        }
    }

    @Override
    protected void getFirstContent() {

    }

    @Override
    protected Observable<DeviceListResponse> getContentObservable(Map<String, Object> map) {
        // Overwrites the inherited field on every request, so the parent always builds the request
        // with the type from the arguments.
        deviceTypeEnum = type;
        return super.getContentObservable(map);
    }
}
