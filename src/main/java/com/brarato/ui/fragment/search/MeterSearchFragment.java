/*
 * Searches meters by reusing MeterListFragment. The business type is read from the fragment
 * arguments before the parent init runs, and the count view is hidden. An empty query shows the
 * empty view and hides the keyboard. Any other query sets page 1, the search key and, when its
 * type id is non-zero, bizType, then loads through the presenter.
 */
package com.brarato.ui.fragment.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.brarato.app.enumpackage.HouseBizTypeEnum;
import com.brarato.ui.fragment.meters.MeterListFragment;
import com.brarato.utils.EmptyUtils;

public class MeterSearchFragment extends MeterListFragment implements OnSearch {


    private HouseBizTypeEnum bizType;

    @Override
    public void init() {
        // Read before super.init(), so bizType is already set when the parent setup runs.
        initBundle();
        super.init();
        getTvCount().setVisibility(View.GONE);
    }

    /**
     * Overridden as a no-op, so requests start only from getSearchList.
     */
    @Override
    protected void getFirstContent() {

    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("bizType")) {
                bizType = (HouseBizTypeEnum) bundle.getSerializable("bizType");
            }
        }
    }

    @Override
    public void getSearchList(String inputString) {
        // The keyboard hiding is posted to the main looper and runs after this call returns. The
        // adapter null check skips it when no adapter exists yet.
        if (EmptyUtils.isEmpty(inputString)) {
            showContentEmptyView();
            //添加延迟任务 隐藏键盘
            new Handler(Looper.getMainLooper()).post(() -> {if(adapter != null) adapter.hideKeyboard();});
        } else {
            getRequestMap().put("pageNum", 1);
            getRequestMap().put("searchKey", inputString);
            // A type id of 0 leaves the bizType key off the request. Any other id is sent as the
            // number itself.
            if (bizType.getTypeId() != 0) {
                getRequestMap().put("bizType", bizType.getTypeId());
            }
            getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(), false);
        }
    }
}
