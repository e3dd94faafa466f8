/*
 * Loads bill log summaries into a refresh and load-more list through ContentService.getBillLogs
 * and shows them with TransactionsTotalAdapter. Tapping a row opens TransactionsDetailActivity and
 * passes it the tapped entry, which leads to the detail list built by TransactionsDetailFragment.
 */
package com.brarato.ui.fragment.hometype;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarato.R;
import com.brarato.service.api.ContentService;
import com.brarato.service.entity.response.BillLogsResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.home.TransactionsDetailActivity;
import com.brarato.ui.adapter.TransactionsTotalAdapter;
import com.brarato.ui.base.BaseRefreshLoadMoreFragment;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransactionsTotalFragment extends BaseRefreshLoadMoreFragment<BillLogsResponse,
        BillLogsResponse.DataBean>{

    @Override
    protected Observable<BillLogsResponse> getContentObservable(Map<String, Object> dataRequestMap) {
        return BaseHttpMethod
                .getInstance()
                .create(ContentService.class)
                .getBillLogs(dataRequestMap);
    }

    @Override
    protected List<BillLogsResponse.DataBean> getObservableResponseList(BillLogsResponse observableResponse) {
        // Copies the response data into a new list, which the base class then uses as this page's
        // rows.
        List<BillLogsResponse.DataBean> dataBeanList=new ArrayList<>();
        dataBeanList.addAll(observableResponse.getData());
        return dataBeanList;
    }

    @Override
    protected BaseQuickAdapter getContentAdapter() {
        return new TransactionsTotalAdapter(R.layout.item_bill_logs_layout,getDataList());
    }

    @Override
    protected void onItemClickListener(BaseQuickAdapter adapter, View view, int position) {
        // The position comes from the adapter, so it indexes the same getDataList() that backs the
        // rows.
        BillLogsResponse.DataBean dataBean=getDataList().get(position);
        Bundle bundle=new Bundle();
        // The entry travels as a Serializable under the key "dataBean", and the receiving activity
        // must read it back with that same key.
        bundle.putSerializable("dataBean",dataBean);
        skipActivity(TransactionsDetailActivity.class,bundle);
    }
}
