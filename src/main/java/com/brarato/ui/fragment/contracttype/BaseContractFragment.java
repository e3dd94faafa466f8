/*
 * Pages contract records from the contract-content service. Results are filtered by a subType
 * value that each subclass adds and by an owner-or-renter aptBizType chosen here. The first load
 * reads the saved choice from shared preferences. A popup selection arriving through EventBus
 * reloads the list and saves the new choice, so the next first load uses it. Both request paths
 * reset pageNum to 1 in the shared request map before asking the presenter for content. Tapping a
 * row opens the contract detail only when the user holds permission for that bill type.
 */
package com.brarato.ui.fragment.contracttype;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarato.R;
import com.brarato.app.LocalApplication;
import com.brarato.app.enumpackage.ContractTypeShowEnum;
import com.brarato.service.api.ContentService;
import com.brarato.service.entity.FragmentHouseEvent;
import com.brarato.service.entity.response.ContractContentResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.service.permission.ContractPermission;
import com.brarato.ui.activity.contract.ContractDetailActivity;
import com.brarato.ui.adapter.ContactAdapter;
import com.brarato.ui.base.BaseRefreshLoadMoreFragment;
import com.brarato.utils.SharedPreferencesUtils;
import com.brarato.utils.ToastUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 根据租客,业主，合同类型显示基类
 */
public abstract class BaseContractFragment
        extends BaseRefreshLoadMoreFragment<ContractContentResponse, ContractContentResponse.DataBean> {

    /**
     * getContentTypeMap may add keys to the map it receives. The subclasses shown add subType to
     * that same map and return it, so the key also stays in the shared request map.
     */
    @Override
    protected Observable<ContractContentResponse> getContentObservable(Map<String, Object> map) {
        map = getContentTypeMap(map);
        return BaseHttpMethod.getInstance().create(ContentService.class).getContractContentData(map);
    }

    protected abstract Map<String, Object> getContentTypeMap(Map<String, Object> map);

    @Override
    protected List<ContractContentResponse.DataBean> getObservableResponseList(ContractContentResponse response) {

        // Copies the response data into a new list rather than handing back the response's own
        // list.
        List<ContractContentResponse.DataBean> contactBeanList = new ArrayList<>();
        contactBeanList.addAll(response.getData());

        return contactBeanList;
    }

    @Override
    protected BaseQuickAdapter getContentAdapter() {
        return new ContactAdapter(R.layout.item_contact_type_layout, getDataList());
    }

    @Override
    protected void onItemClickListener(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // position indexes the loaded data list directly, so it must match the adapter's current
        // rows.
        ContractContentResponse.DataBean dataBean = getDataList().get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("contractId", dataBean.getId());

        if (ContractPermission.hasContractPermission(dataBean.getBillType())) {
            skipActivity(ContractDetailActivity.class, bundle);
        }else{
            ToastUtils.showShort(context,getString(R.string.tip_no_contract_info_permission));
        }
    }

    @Override
    public void viewDidCreated() {
        super.viewDidCreated();
        // This registration is paired with the unregister in onDestroyView; greenrobot EventBus
        // throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void getFirstContent() {
        // equals is called on the constant, so a missing saved value (null) falls through to the
        // renter list.
        ContractTypeShowEnum contractTypeShowEnum = (ContractTypeShowEnum) SharedPreferencesUtils.getObject(context, "CONTRACT_OWNER_TYPE");
        if (ContractTypeShowEnum.CONTRACT_HOUSE_OWNER.equals(contractTypeShowEnum)) {
            getContentHouseOwner();
        } else {
            getContentRenter();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FragmentHouseEvent fragmentHouseEvent) {
        // Only the popup item-click message is handled; any other message is ignored.
        switch (fragmentHouseEvent.getMessage()) {
            case EVENTBUS_POPUPWINDOW_CONTRACT_ITEM_CLICK:
                ContractTypeShowEnum contractTypeShowEnum = fragmentHouseEvent.getContractType();
                popupWindowItemClick(contractTypeShowEnum);
                break;
        }
    }

    private void popupWindowItemClick(@NonNull ContractTypeShowEnum contractTypeShowEnum) {

        // Values other than the two listed cases do nothing. The list is requested before the
        // choice is saved.
        switch (contractTypeShowEnum) {
            case CONTRACT_RENTER:
                getContentRenter();
                SharedPreferencesUtils.saveObject(LocalApplication.getContext(), "CONTRACT_OWNER_TYPE", ContractTypeShowEnum.CONTRACT_RENTER);
                break;

            case CONTRACT_HOUSE_OWNER:
                getContentHouseOwner();
                SharedPreferencesUtils.saveObject(LocalApplication.getContext(), "CONTRACT_OWNER_TYPE", ContractTypeShowEnum.CONTRACT_HOUSE_OWNER);
                break;
        }
    }

    protected void getContentHouseOwner() {

        getRequestMap().put("pageNum", 1);
        getRequestMap().put("aptBizType", "20");
        getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(), false);

    }

    protected void getContentRenter() {
        getRequestMap().put("pageNum", 1);
        getRequestMap().put("aptBizType", "1");
        getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(), false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
