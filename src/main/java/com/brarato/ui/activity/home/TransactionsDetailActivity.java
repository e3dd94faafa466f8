/*
 * Shows one bill as a read-only form. It reads a BillLogsResponse.DataBean from the "dataBean"
 * extra, sets up a vertical RecyclerView and the title bar, then requests that bill's log entries
 * by billId. On success it builds a title element from the passed bean, a header, and one
 * BillDetailElement per returned entry. These are followed by a second header and disabled rows
 * for pay time, pay method, handler, total and an optional remark, all taken from the passed bean.
 * A Form renders the list into the RecyclerView and is torn down in onDestroy.
 */
package com.brarato.ui.activity.home;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.brarato.form.helper.Form;
import com.brarato.form.model.Header;
import com.brarato.form.model.TextPickerElement;
import com.brarato.service.api.ContentService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.response.BillLogsResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration;
import com.brarato.ui.base.BaseMvpActivity;
import com.brarato.ui.form.BillDetailElement;
import com.brarato.ui.form.BillTitleElement;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.NumberUtils;
import com.brarato.yuduoduo.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionsDetailActivity extends BaseMvpActivity {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Callers must supply the "dataBean" extra, since both getBilInfo and getDataSuccess read from
     * this field.
     */
    private BillLogsResponse.DataBean dataBean;
    /**
     * Created on the first successful response, then released and cleared in onDestroy.
     */
    private Form form;

    @Override
    protected int buildView() {
        // Resources here go through com.brarato.R rather than the imported R, and initTitleBar
        // does the same.
        return com.brarato.R.layout.form_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; the request is made directly in getBilInfo.
        return null;
    }

    @Override
    public void viewDidCreated() {
        // The bundle is read first because getBilInfo needs the bill id from dataBean. The
        // RecyclerView is set up before any response can arrive.
        initBundle();
        initRecyclerView();
        initTitleBar();
        getBilInfo();
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.containsKey("dataBean")) {
            dataBean = (BillLogsResponse.DataBean) bundle.getSerializable("dataBean");
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(context, true));
    }

    private void initTitleBar() {
        titleBar.setTitle(getString(com.brarato.R.string.title_bill_info))
                .setTitleColor(ContextCompat.getColor(context, com.brarato.R.color.white))
                .setLeftImageResource(com.brarato.R.drawable.back_icon)
                .setLeftClickListener(v -> onBackPressed())
                .setBackgroundColor(ContextCompat.getColor(context, com.brarato.R.color.actionBarColor));


    }

    private void getBilInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("billId", dataBean.getBillId());
        // The request runs on the io scheduler and delivers on the main thread. It is tied to the
        // activity lifecycle by bindToLifecycle, and CommonSubscribe hands a successful result to
        // getDataSuccess.
        BaseHttpMethod.getInstance().create(ContentService.class)
                .getBillLogsDetailList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(this, this::getDataSuccess));
    }

    private void getDataSuccess(BillLogsResponse billLogsResponse) {
        List<BillLogsResponse.DataBean> dataBeans = billLogsResponse.getData();
        // A raw list, because it mixes several element types.
        List baseElements = new ArrayList<>();
        baseElements.add(BillTitleElement.createInstance(dataBean));
        baseElements.add(Header.common("账单明细"));
        // This loop variable shadows the field: inside the loop dataBean is each returned entry,
        // and after the loop the name refers to the passed-in bill again.
        for (BillLogsResponse.DataBean dataBean : dataBeans) {
            baseElements.add(BillDetailElement.createInstance(dataBean));
        }
        baseElements.add(Header.common("已完成"));
        // Rows created with a null argument and disabled are display-only.
        baseElements.add(TextPickerElement.createInstance(null).disable(true).setTitle("支付时间").setValue(dataBean.getPayDateStr()));
        baseElements.add(TextPickerElement.createInstance(null).disable(true).setTitle("支付方式").setValue(dataBean.getReceTypeStr()));
        baseElements.add(TextPickerElement.createInstance(null).disable(true).setTitle("经办人").setValue(dataBean.getCommitUser()));
        // The amount goes through Float.valueOf and NumberUtils.formatNum, then gets a "￥" prefix.
        baseElements.add(TextPickerElement.createInstance(null).disable(true).setTitle("支付总额").setValue("￥" + NumberUtils.formatNum(Float.valueOf(dataBean.getAmount()))));
        // The remark row is added only when the description is non-empty, so the element count can
        // differ by one.
        if (EmptyUtils.isNotEmpty(dataBean.getDescription())) {
            baseElements.add(TextPickerElement.createInstance(null).disable(true).setTitle("备注").setValue(dataBean.getDescription()));
        }
        // A new Form is built on each success, and replaceElements fills the RecyclerView with the
        // list.
        form = new Form(context, recyclerView);
        form.replaceElements(baseElements);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // form is still null if no response arrived before destroy.
        if (form != null) {
            form.onDestroy();
            form = null;
        }
    }
}
