/*
 * Shows a preview list of bills. Request parameters arrive as a serialized map under the "values"
 * extra and are sent to previewBill, using a Retrofit instance that parses the body with a
 * dedicated preview-list converter. When the response arrives, entries with payType 4 are removed
 * and the rest are shown in a vertical RecyclerView. Without that extra no request is made and the
 * list stays empty.
 */
package com.brarato.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.brarato.service.api.ContractService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.converter.GsonResponseBodyConverterPreviewBillsList;
import com.brarato.service.converter.MyGsononverterFactory;
import com.brarato.service.entity.response.PreviewBillResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.adapter.PreviewBillAdapter;
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration;
import com.brarato.ui.base.BaseMvpActivity;
import com.brarato.ui.widget.TitleBar;
import com.brarato.yuduoduo.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 预览账单相关
 */

public class PreViewBillActivity extends BaseMvpActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected int buildView() {
        // The layout comes from com.brarato.R, while the bound ids come from
        // com.brarato.yuduoduo.R.
        return com.brarato.R.layout.base_title_recycle_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void viewDidCreated() {
        initTitleBar();
        initBundle();
    }

    private void initTitleBar() {
        titleBar.setTitle(getString(com.brarato.R.string.title_preview_bill))
                .setTitleColor(ContextCompat.getColor(context, com.brarato.R.color.titleColor))
                .setLeftImageResource(com.brarato.R.drawable.back_icon)
                .setLeftClickListener(view -> onBackPressed())
                .setBackgroundColor(ContextCompat.getColor(context, com.brarato.R.color.actionBarColor));
    }

    @SuppressWarnings("unchecked")
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("values")) {
            // The cast is unchecked: a value under "values" that is not a HashMap throws
            // ClassCastException here.
            HashMap<String, Object> map = ((HashMap<String, Object>) bundle.getSerializable("values"));
            getPreview(map);
        }
    }

    private void getPreview(HashMap<String, Object> map) {
        // The builder starts without a converter factory, so only the custom preview-list
        // converter turns the body into a PreviewBillResponse.
        BaseHttpMethod.getRetrofitWithoutConverterFactory()
                .addConverterFactory(MyGsononverterFactory.create(new GsonResponseBodyConverterPreviewBillsList()))
                .build()
                .create(ContractService.class)
                .previewBill(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(this, this::doNextStepAfterPreviewSuccess));
    }

    /**
     * 此处不考虑 payType 为 4 的情况
     *
     * @param response 返回的数据集合
     */
    private void doNextStepAfterPreviewSuccess(PreviewBillResponse response) {
        List<PreviewBillResponse.DataBean> data = response.getData();
        // Removing through the iterator avoids ConcurrentModificationException and edits the
        // response list in place; for payTypes [1, 4, 2] the list becomes [1, 2].
        Iterator<PreviewBillResponse.DataBean> iterator = data.iterator();
        while (iterator.hasNext()) {
            PreviewBillResponse.DataBean bean = iterator.next();
            if (bean.getPayType() == 4) {
                iterator.remove();
            }
        }
        // The RecyclerView is only set up once a response succeeds; before that it has no layout
        // manager or adapter.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        // Each call adds another decoration, which is fine here because this runs once per
        // successful response.
        recyclerView.addItemDecoration(new SimpleDividerDecoration(context, false));
        PreviewBillAdapter adapter = new PreviewBillAdapter(com.brarato.R.layout.item_preview_bill_layout, data);
        recyclerView.setAdapter(adapter);
    }
}
