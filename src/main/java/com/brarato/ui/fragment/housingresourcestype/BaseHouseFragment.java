/*
 * Shows a paged, estate-filtered list of houses grouped under sticky section headers, with a
 * total-count label and a dialog for starting a contract or a booking. getContentObservable asks
 * the subclass for its filter fields, fetches the grouped data and copies each group's id, name
 * and count onto its children. getObservableResponseList then flattens the groups into one list
 * for the adapter, and the pinned decoration reads those copied fields back to draw a header
 * wherever the group changes. The count label is made visible when the view is created and is
 * rewritten after each refresh, load-more or empty result.
 */
package com.brarato.ui.fragment.housingresourcestype;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarato.R;
import com.brarato.service.api.ContentService;
import com.brarato.service.entity.response.HouseContentResponse;
import com.brarato.service.entity.response.SearchHouseResponse;
import com.brarato.service.manager.UserManager;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.service.permission.ContractPermission;
import com.brarato.ui.activity.contract.BookActivity;
import com.brarato.ui.activity.contract.TenantActivity;
import com.brarato.ui.activity.house.detail.HouseDetailActivity;
import com.brarato.ui.adapter.HouseStatusAdapter;
import com.brarato.ui.adapter.decoration.DecorationCallback;
import com.brarato.ui.adapter.decoration.PinnedSectionDecoration;
import com.brarato.ui.base.BaseRefreshLoadMoreByEstateFragment;
import com.brarato.ui.widget.NoticeDialog;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.ToastUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseHouseFragment extends BaseRefreshLoadMoreByEstateFragment<HouseContentResponse,
        HouseContentResponse.DataBean.ChildListBean> {

    /**
     * Holds the most recently shown add-contract/booking dialog so onDestroyView can dismiss it
     * and it does not outlive the view.
     */
    private NoticeDialog noticeDialog;

    @Override
    public void viewDidCreated() {
        super.viewDidCreated();
        // The count label is only shown for house lists; its text is filled in by the refresh,
        // load-more and empty callbacks below.
        getTvCount().setVisibility(View.VISIBLE);
    }

    @Override
    protected Observable<HouseContentResponse> getContentObservable(Map<String, Object> map) {
        // Without the SPACE_R permission no request is built and null is returned in place of an
        // observable.
        if (!UserManager.getInstance().hasPermission("SPACE_R")) {
            return null;
        }
        // The subclass adds its own status filter to the shared request map before the request is
        // made, so the same map also carries paging and estate fields.
        map = getContentTypeMap(map);
        return BaseHttpMethod.getInstance().create(ContentService.class).getHouseContentData(map)
                .map(houseContentResponse -> {
                    // Groups are copied onto their children here because the adapter only ever
                    // sees the flattened child list, and headers and counts must be read from each
                    // child.
                    if (EmptyUtils.isNotEmpty(houseContentResponse.getData())) {
                        for (HouseContentResponse.DataBean dataBean : houseContentResponse.getData()) {
                            for (HouseContentResponse.DataBean.ChildListBean childListBean : dataBean.getChildList()) {
                                // Example: a group with id 3, name "A" and houseCount 5 gives each
                                // of its children typeId 3, typeName "A" and typeCounts 5.
                                childListBean.setTypeCounts(dataBean.getHouseCount());
                                childListBean.setTypeName(dataBean.getName());
                                childListBean.setTypeId(dataBean.getId());
                            }
                        }
                    }
                    return houseContentResponse;
                });
    }

    /**
     * 初始化请求条件包含的字段
     */
    protected abstract Map<String, Object> getContentTypeMap(Map<String, Object> map);

    @Override
    protected List<HouseContentResponse.DataBean.ChildListBean> getObservableResponseList(
            HouseContentResponse houseContentResponse) {
        // Flattens groups in server order; groups A with 2 children and B with 3 yield 5 items,
        // the first 2 carrying A's typeId.
        List<HouseContentResponse.DataBean.ChildListBean> mHouseContentList = new ArrayList<>();
        for (HouseContentResponse.DataBean dataBean : houseContentResponse.getData()) {
            mHouseContentList.addAll(dataBean.getChildList());
        }
        return mHouseContentList;
    }

    @Override
    protected BaseQuickAdapter getContentAdapter() {
        HouseStatusAdapter houseStatusAdapter = new HouseStatusAdapter(R.layout.item_house_type_layout, getDataList());
        // A child-view click (not a whole-row click) opens the dialog for adding a contract or
        // booking on that house.
        houseStatusAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (EmptyUtils.isNotEmpty(getDataList())) {
                showDialogAddHouse(getDataList().get(position));
            }
        });
        return houseStatusAdapter;
    }

    @Override
    protected void onItemClickListener(BaseQuickAdapter adapter, View view, int position) {
        // A row click opens the detail screen, passing the house item and the fragment's biz type
        // under the keys "houseInfo" and "bizType".
        if (EmptyUtils.isNotEmpty(getDataList())) {
            HouseContentResponse.DataBean.ChildListBean houseItemInfo = getDataList().get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("houseInfo", houseItemInfo);
            bundle.putSerializable("bizType", getBizType());
            skipActivity(HouseDetailActivity.class, bundle);
        }
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // Items sharing a typeId fall under one pinned header; positions below zero are clamped to
        // 0, so -1 reads the first item.
        getRecyclerView().addItemDecoration(new PinnedSectionDecoration(context, new DecorationCallback() {

            @Override
            public long getGroupId(int position) {
                return EmptyUtils.isEmpty(getDataList()) ? 0 : getDataList().get(Math.max(position, 0)).getTypeId();
            }

            @Override
            public String getGroupFirstLine(int position) {
                return EmptyUtils.isEmpty(getDataList()) ? "" : getDataList().get(Math.max(position, 0))
                        .getTypeName();
            }

            @Override
            public String getGroupFirstLineCount(int position) {
                // The header's count text is the group's house count followed by the unit 套, e.g.
                // 5 becomes "5套".
                return EmptyUtils.isEmpty(getDataList()) ? "" : getDataList().get(Math.max(position, 0)).getTypeCounts
                        () + "套";
            }
        }));
    }

    /**
     * 显示添加合同、预定弹框
     */
    private void showDialogAddHouse(HouseContentResponse.DataBean.ChildListBean houseItemInfo) {
        // One bundle is built up front and shared by both buttons, so contract and booking screens
        // receive the same house summary under "searchHouse".
        Bundle bundle = new Bundle();
        bundle.putSerializable("searchHouse", getSearchHouseResponse(houseItemInfo));
        noticeDialog = new NoticeDialog.Builder(context).setTitle("添加新的合同或者预定")
                .setFirstText("合同").setSecondText("预定")
                .setOnFirstButtonClickListener((view, dialog) -> {
                    if (ContractPermission.hasCreateTenantPermission()) {
                        skipActivity(TenantActivity.class, bundle);
                        // The dialog is dismissed only after navigating; without permission a
                        // toast is shown and the dialog stays open.
                        dialog.dismiss();
                    } else {
                        ToastUtils.showShort(context, getString(R.string
                                .tip_no_add_tenant_contract_permission));
                    }
                }).setOnSecondButtonClickListener((view, dialog) -> {
                    if (ContractPermission.hasBookPermission()) {
                        skipActivity(BookActivity.class, bundle);
                        dialog.dismiss();
                    } else {
                        ToastUtils.showShort(context, getString(R.string.tip_no_add_book_contract_permission));
                    }
                }).show();
    }

    /**
     * Copies only the address, building, house, room and biz-type fields that the contract and
     * booking screens read into a new SearchHouseResponse.
     */
    private SearchHouseResponse getSearchHouseResponse(HouseContentResponse.DataBean.ChildListBean houseItemInfo) {
        SearchHouseResponse searchHouseResponse = new SearchHouseResponse();
        searchHouseResponse.setAddress1(houseItemInfo.getAddress1());
        searchHouseResponse.setAddressFull(houseItemInfo.getAddressFull());
        searchHouseResponse.setBuildingId(houseItemInfo.getBuildingId());
        searchHouseResponse.setHouseId(houseItemInfo.getHouseId());
        searchHouseResponse.setRoomId(houseItemInfo.getRoomId());
        searchHouseResponse.setBizType(houseItemInfo.getBizType());
        return searchHouseResponse;
    }

    @Override
    public void showContentDataRefresh(HouseContentResponse houseContentResponse, int
            current) {
        super.showContentDataRefresh(houseContentResponse, current);
        // Shows the response's overall count, not the number of rows loaded so far, so it stays
        // the same across pages.
        getTvCount().setText(houseContentResponse.getCount() + "套");
    }

    @Override
    public void showContentDataMore(HouseContentResponse houseContentResponse,
                                    int current) {
        super.showContentDataMore(houseContentResponse, current);
        getTvCount().setText(houseContentResponse.getCount() + "套");
    }

    @Override
    public void showContentEmptyView() {
        super.showContentEmptyView();
        // An empty result resets the label to zero so a previous count is not left showing.
        getTvCount().setText("0套");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters this fragment from the default EventBus and closes any open dialog when the
        // view is torn down.
        EventBus.getDefault().unregister(this);
        if (noticeDialog != null) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
    }

}
