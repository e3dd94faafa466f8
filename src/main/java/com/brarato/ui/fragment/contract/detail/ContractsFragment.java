/*
 * Shows the contract records for one contract id in a pull-to-refresh list. viewDidCreated reads
 * the id from the arguments, starts the request and sets up the RecyclerView and SpringView. The
 * response arrives on the main thread in loadSuccess, which stops the refresh animation and
 * installs a new ContractsAdapter. Pulling down calls onRefresh, which repeats the same request,
 * while load-more does nothing.
 */
package com.brarato.ui.fragment.contract.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.brarato.service.api.ContractService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.CommonResponse;
import com.brarato.service.entity.response.ContractResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.adapter.ContractsAdapter;
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration;
import com.brarato.ui.base.BaseFragment;
import com.brarato.yuduoduo.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 合同主体信息
 */
public class ContractsFragment extends BaseFragment implements SpringView.OnFreshListener {

    /**
     * 合同状态--订房
     */
    public static final int CONTRACT_STATUS_BOOK = 0;
    /**
     * 合同状态--签约
     */
    public static final int CONTRACT_STATUS_SIGNED = 1;

    /**
     * Stays 0 when there are no arguments or the "contractId" key is absent; the same value goes
     * to the request and to each adapter built from its result.
     */
    int contractId;

    @BindView(R.id.recyclerView_content)
    RecyclerView recyclerView;
    @BindView(R.id.springView_content)
    SpringView springView;

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.brarato.R.layout.fragment_spring_recyclerview, container, false);
    }

    @Override
    public void viewDidCreated() {

        Bundle bundle = getArguments();
        if(bundle != null){
            contractId = bundle.getInt("contractId", 0);
        }

        // The request starts before the list is set up. The result is posted to the main thread,
        // so it cannot reach loadSuccess before viewDidCreated returns.
        getContracts();
        initRecyclerView();
    }

    private void initRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(context, false));

        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(this);
        springView.setHeader(new DefaultHeader(getActivity()));
    }

    private void getContracts(){
        // Network work runs on an io thread and the result comes back on the main thread, where
        // views may be touched. doOnError ends the refresh animation on failure, since
        // loadSuccess, which ends it on success, is not reached then.
        BaseHttpMethod.getInstance().create(ContractService.class).contracts(contractId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnError(throwable -> springView.onFinishFreshAndLoad())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(context, this::loadSuccess));
    }

    private void loadSuccess(CommonResponse<ContractResponse> contractResponse){
        springView.onFinishFreshAndLoad();
        // Each load replaces the adapter with a new one, so a refresh rebuilds the whole list
        // rather than appending to it.
        ContractsAdapter adapter = new ContractsAdapter(context, contractId, com.brarato.R.layout.item_contracts_layout, contractResponse.getData());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        getContracts();
    }

    /**
     * Left empty, so only pull-down refresh triggers a request.
     */
    @Override
    public void onLoadmore() {

    }
}
