/*
 * Lists a contract's bills in a pull-to-refresh RecyclerView. The list is fetched by contract "id"
 * and "status" on each onStart and on each pull-down. Each response replaces the shared bills
 * list, which the inner adapter renders under a header. How a row's amount and label are shown
 * depends on billStatus. Tapping a bill opens its details unless its payment type and contract
 * status call for a notice dialog instead. An empty response swaps in an empty view and drops the
 * divider.
 */
package com.brarato.ui.fragment.contract.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.brarato.service.api.ContractService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.CommonResponse;
import com.brarato.service.entity.response.Bill;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.billcenter.BillInformationActivity;
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration;
import com.brarato.ui.base.BaseFragment;
import com.brarato.ui.widget.NoticeDialog;
import com.brarato.utils.DensityUtils;
import com.brarato.yuduoduo.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同详情账单列表
 *
 */
public class BillListFragment extends BaseFragment implements SpringView.OnFreshListener {
    @BindView(R.id.recyclerView_content)
    RecyclerView recyclerView;
    @BindView(R.id.springView_content)
    SpringView springView;
    /**
     * Kept so that onDestroyView can dismiss a dialog that is still showing.
     */
    private NoticeDialog noticeDialog;
    private BillListAdapter billListAdapter;

    /**
     * Inflated with the list's parent supplied for layout parameters but not attached. It is used
     * only when a response is empty.
     */
    private View emptyView;
    private SimpleDividerDecoration dividerDecoration;

    /**
     * Contract id from the "id" argument. It stays 0 when there are no arguments.
     */
    private int id;
    /**
     * A value of 1 shows rows as completed with the full payment. Any other value shows them as
     * pending with the remaining payment. The value is also sent with the request.
     */
    private int billStatus;
    /**
     * The same list instance backs the adapter.
     */
    private List<Bill> bills = new ArrayList<>();

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_spring_recyclerview, container, false);
    }

    @Override
    public void viewDidCreated() {
        if (getArguments() != null) {
            id = getArguments().getInt("id");
            billStatus = getArguments().getInt("status");
        }

        initRecyclerView();
        initEmptyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment starts, so returning from BillInformationActivity shows
        // fresh data.
        getBillList();
    }

    private void initEmptyView() {
        if (getActivity() != null) {
            emptyView = getActivity().getLayoutInflater().inflate(
                    R.layout.empty_view,
                    (ViewGroup) recyclerView.getParent(),
                    false);
        }
    }

    private void initRecyclerView() {
        //recyclerview 设置
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        dividerDecoration = new SimpleDividerDecoration(context, false);
        recyclerView.addItemDecoration(dividerDecoration);
        //springView 设置
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(this);
        springView.setHeader(new DefaultHeader(getActivity()));
        //设置适配器
        if (billListAdapter == null) {
            billListAdapter = new BillListAdapter(R.layout.item_bill_list, bills);
            TextView headerTextView = new TextView(context);
            headerTextView.setText("租约");
            billListAdapter.addHeaderView(headerTextView);
            billListAdapter.setOnItemClickListener((adapter, view, position) -> {
                Bill bill = bills.get(position);
                if (bill != null) {
                    int type = bill.getPaymentType();
                    int contractStatus = bill.getContractStatus();
                    // payment types 4 and 7 only open details once the contract status is 5
                    if ((type == 4 || type == 7) && contractStatus != 5) {
                        showNoticeDialog();
                    } else {
                        BillInformationActivity.Companion.actionStart(context, bill.getId());
                    }
                }
            });
        }
        recyclerView.setAdapter(billListAdapter);
    }

    private void showNoticeDialog() {
        noticeDialog = new NoticeDialog.Builder(context)
                .setTitle("提示")
                .setSubTitle("请先退租，再退款")
                .setSecondText("确定")
                .setSubTitleColor(R.color.darkGrayColor)
                .setTitleColor(R.color.black)
                .setSecondColor(R.color.black)
                .setContentView(R.layout.dialog_top_bottom)
                .setOnSecondButtonClickListener((view, dialog) -> {
                    dialog.dismiss();
                }).show();
    }

    private void getBillList() {
        BaseHttpMethod.getInstance()
                .create(ContractService.class)
                .billList(id, 0, 100, 1, billStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnError(throwable -> springView.onFinishFreshAndLoad())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(context, this::getBillListSucceed));
    }

    private void getBillListSucceed(CommonResponse<Bill> response) {
        springView.onFinishFreshAndLoad();
        // Each response fully replaces the previous contents rather than adding to them.
        bills.clear();
        bills.addAll(response.getData());
        // On an empty result, the empty view is set and the divider removed. Nothing here puts the
        // divider back when later results are non-empty.
        if (bills.size() <= 0) {
            billListAdapter.setEmptyView(emptyView);
            recyclerView.removeItemDecoration(dividerDecoration);
        }
        billListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        getBillList();
    }

    /**
     * No paging: pulling up triggers nothing.
     */
    @Override
    public void onLoadmore() {
    }

    /**
     * A non-static inner class, so convert can read the fragment's billStatus.
     */
    private class BillListAdapter extends BaseQuickAdapter<Bill, BaseViewHolder> {

        BillListAdapter(int layoutResId, @Nullable List<Bill> data) {
            super(layoutResId, data);
        }

        @Override
        public int addHeaderView(View header) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Margins of 12dp on the left and 8dp on the top and bottom are set before the header
            // is handed to the base adapter.
            params.setMargins(DensityUtils.dip2px(context, 12), DensityUtils.dip2px(context, 8), 0, DensityUtils.dip2px(context, 8));
            header.setLayoutParams(params);
            return super.addHeaderView(header);
        }

        @Override
        protected void convert(BaseViewHolder helper, Bill item) {
            helper
                    .setText(R.id.typeName, item.getTypeName())
                    .setText(R.id.rent_date, "收租日：" + item.getDeadLine())
                    .setText(R.id.price, (billStatus == 1 ? item.getPayment() : item.getLeftPayment()) + "元");

            TextView textView = helper.getView(R.id.status);
            // The label follows billStatus only, so every row in one list shows the same status
            // text and colour.
            if (billStatus == 1) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                textView.setText("完成");
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
                textView.setText("待处理");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
    }
}
