/*
 * Loads bill log detail entries into a refresh and load-more list through
 * ContentService.getBillLogsDetailList. Each response's data list is copied into a new list and
 * shown with TransactionsTotalAdapter, using the same row layout as the totals screen. Row taps do
 * nothing here.
 */
package com.brarato.ui.fragment.hometype;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarato.R;
import com.brarato.service.api.ContentService;
import com.brarato.service.entity.response.BillLogsResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.adapter.TransactionsTotalAdapter;
import com.brarato.ui.base.BaseRefreshLoadMoreFragment;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransactionsDetailFragment extends BaseRefreshLoadMoreFragment<BillLogsResponse,
        BillLogsResponse.DataBean> {
    @Override
    protected Observable<BillLogsResponse> getContentObservable(Map<String, Object> dataRequestMap) {
        return BaseHttpMethod
                .getInstance()
                .create(ContentService.class)
                .getBillLogsDetailList(dataRequestMap);
    }

    @Override
    protected List<BillLogsResponse.DataBean> getObservableResponseList(BillLogsResponse observableResponse) {
        List<BillLogsResponse.DataBean> dataBeanList = new ArrayList<>();
        // Copies into a fresh list so the returned list is separate from the response object's own
        // list.
        dataBeanList.addAll(observableResponse.getData());
        return dataBeanList;
    }

    @Override
    protected BaseQuickAdapter getContentAdapter() {
        return new TransactionsTotalAdapter(R.layout.item_bill_logs_layout, getDataList());
    }

    /**
     * Left empty: detail rows are display-only.
     */
    @Override
    protected void onItemClickListener(BaseQuickAdapter adapter, View view, int position) {

    }
}
