/*
 * Shows a pull-to-refresh device list for one device type (lock, electric meter, water meter or
 * hot-water meter), taken from the "deviceTypeEnum" fragment argument. getContentObservable picks
 * the matching DeviceService call. getBaseDataResponse copies each group's name, id and count onto
 * its child rows, and getObservableResponseList flattens the groups into one list, so
 * PinnedSectionDecoration can draw group headers from the flat list. Filter events from a popup
 * add or remove keys in the request map and then call getFirstContent. The presenter is attached
 * in onCreateView, handles row clicks, reports back through the notify callbacks and is detached
 * in onDestroyView.
 */
package com.brarato.ui.fragment.device;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarato.R;
import com.brarato.app.enumpackage.DeviceTypeEnum;
import com.brarato.service.api.DeviceService;
import com.brarato.service.entity.FragmentHouseEvent;
import com.brarato.service.entity.response.DeviceListResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.service.present.device.DeviceListPresentImpl;
import com.brarato.service.view.DeviceListView;
import com.brarato.ui.adapter.DeviceTypeListAdapter;
import com.brarato.ui.adapter.decoration.DecorationCallback;
import com.brarato.ui.adapter.decoration.PinnedSectionDecoration;
import com.brarato.ui.base.BaseRefreshLoadMoreByEstateFragment;
import com.brarato.utils.EmptyUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 请求说明
 * 不加任何过滤参数，   代表请求所有设备
 * + "onoffline==1  已连接。
 * + "onoffline==2  已断开。
 * <p>
 * + "tripState==1   进水 / 通电。
 * + "tripState==2   断水 / 断电。
 * <p>
 * + "lowPower=1    低电量。
 * + "lowPower=2    不是低电量。
 */
public class DeviceListFragment
        extends BaseRefreshLoadMoreByEstateFragment<DeviceListResponse, DeviceListResponse.DataBean.ChildListBean>
        implements DeviceListView {

    /**
     * Created and attached in onCreateView and detached in onDestroyView, so it is null before the
     * view exists; row clicks are delegated to it.
     */
    private DeviceListPresentImpl deviceListPresent;
    /**
     * Stays null when the argument is missing; it selects the endpoint, is stamped onto every row
     * and is passed to the presenter on clicks.
     */
    protected DeviceTypeEnum deviceTypeEnum;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs first, so the type is already set when the presenter is built and when the base
        // view is created.
        initBundle();
        deviceListPresent = new DeviceListPresentImpl(getActivity(), this, this);
        deviceListPresent.attach(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        // A null bundle or a missing key leaves deviceTypeEnum unchanged.
        if (null != bundle && bundle.containsKey("deviceTypeEnum")) {
            deviceTypeEnum = (DeviceTypeEnum) bundle.getSerializable("deviceTypeEnum");
        }
    }

    @Override
    protected Observable<DeviceListResponse> getContentObservable(Map<String, Object> map) {
        Observable<DeviceListResponse> observable = null;
        // A null deviceTypeEnum makes this switch throw NullPointerException; any type other than
        // the four handled cases leaves observable null, and null is returned.
        switch (deviceTypeEnum) {
            case DEVICE_TYPE_LOCK:
                observable = BaseHttpMethod.getInstance().create(DeviceService.class)
                        .getLocks(map)
                        .map(this::getBaseDataResponse);
                break;
            case DEVICE_TYPE_ELECTRIC:
                observable = BaseHttpMethod.getInstance().create(DeviceService.class)
                        .getEleMeters(map)
                        .map(this::getBaseDataResponse);
                break;
            case DEVICE_TYPE_WATER:
                observable = BaseHttpMethod.getInstance().create(DeviceService.class)
                        .getWaterMeters(map)
                        .map(this::getBaseDataResponse);
                break;
            case DEVICE_TYPE_HOT_WATER:
                observable = BaseHttpMethod.getInstance().create(DeviceService.class)
                        .getWaterHotMeters(map)
                        .map(this::getBaseDataResponse);
                break;
        }
        return observable;
    }

    /**
     * 给返回结果进行二次封装，保留需要使用的一些参数
     */
    @NonNull
    private DeviceListResponse getBaseDataResponse(DeviceListResponse deviceListResponse) {
        // Example: a group with name "A", id 5 and count 3 whose children are r1 and r2 ends with
        // both r1 and r2 carrying typeName "A", typeId 5 and typeCounts 3. An empty or null data
        // list is returned unchanged.
        if (EmptyUtils.isNotEmpty(deviceListResponse.getData())) {
            for (DeviceListResponse.DataBean dataBean : deviceListResponse.getData()) {
                for (DeviceListResponse.DataBean.ChildListBean childListBean : dataBean.getChildList()) {
                    childListBean.setTypeName(dataBean.getName());
                    childListBean.setTypeId(dataBean.getId());
                    childListBean.setTypeCounts(dataBean.getCount());

                    childListBean.setDeviceTypeEnum(deviceTypeEnum);
                }
            }
        }
        return deviceListResponse;
    }

    @Override
    protected List<DeviceListResponse.DataBean.ChildListBean> getObservableResponseList(DeviceListResponse observableResponse) {
        List<DeviceListResponse.DataBean.ChildListBean> childListBeans = new ArrayList<>();
        // Children are appended group by group in response order, so rows of the same group stay
        // next to each other; the header callbacks below rely on this.
        for (DeviceListResponse.DataBean dataBean : observableResponse.getData()) {
            childListBeans.addAll(dataBean.getChildList());
        }
        return childListBeans;
    }

    @Override
    protected BaseQuickAdapter getContentAdapter() {
        BaseQuickAdapter baseQuickAdapter = new DeviceTypeListAdapter(R.layout.item_device_layout, getDataList());
        // Only taps on the child views content and right_menu reach the presenter, together with
        // the full list, the type and the position.
        baseQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.content:
                    itemContentClick(position);
                    break;
                case R.id.right_menu:
                    itemRightMenuClick(position);
                    break;
                default:
                    break;
            }
        });
        return baseQuickAdapter;
    }

    private void itemContentClick(int position) {
        deviceListPresent.onItemContentClick(getDataList(), deviceTypeEnum, position);
    }

    private void itemRightMenuClick(int position) {
        deviceListPresent.onItemRightMenuClick(getDataList(), deviceTypeEnum, position);
    }

    /**
     * Left empty: whole-row clicks do nothing, and actions come only through the child-view
     * listener above.
     */
    @Override
    protected void onItemClickListener(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // Headers come from fields stamped in getBaseDataResponse, and a new typeId in the
        // flattened list marks the start of a group.
        getRecyclerView().addItemDecoration(new PinnedSectionDecoration(context, new DecorationCallback() {
            @Override
            public long getGroupId(int position) {
                // A position below 1 (for example -1) is clamped to 0, and an empty list gives
                // group id 0 instead of indexing into it.
                return EmptyUtils.isEmpty(getDataList()) ? 0 : getDataList().get((position < 1 ? 0 : position)).getTypeId();
            }

            @Override
            public String getGroupFirstLine(int position) {
                return EmptyUtils.isEmpty(getDataList()) ? "" : getDataList().get((position < 1 ? 0 : position)).getTypeName();
            }

            @Override
            public String getGroupFirstLineCount(int position) {
                // A count of 12 is shown as "12套"; an empty list gives "".
                return EmptyUtils.isEmpty(getDataList()) ? "" : getDataList().get((position < 1 ? 0 : position)).getTypeCounts() + "套";
            }
        }));
    }

    @Override
    public void onEventMainThread(FragmentHouseEvent houseEvent) {
        super.onEventMainThread(houseEvent);
        // Each event sets one filter key and leaves the others alone, so filters add up; for
        // example, "onoffline"=1 and "lowPower"=1 are both sent until an ALL event removes its own
        // key.
        switch (houseEvent.getMessage()) {
            case EVENTBUS_POPUPWINDOW_CONNECT_ALL:
                showConnectAll();
                break;
            case EVENTBUS_POPUPWINDOW_CONNECT_ON:
                showConnectOn();
                break;
            case EVENTBUS_POPUPWINDOW_CONNECT_OFF:
                showConnectOff();
                break;


            case EVENTBUS_POPUPWINDOW_ELE_ALL:
                showEleAll();
                break;
            case EVENTBUS_POPUPWINDOW_ELE_ON:
                showEleOn();
                break;
            case EVENTBUS_POPUPWINDOW_ELE_OFF:
                showEleOff();
                break;


            case EVENTBUS_POPUPWINDOW_WATER_ALL:
                showWaterAll();
                break;
            case EVENTBUS_POPUPWINDOW_WATER_ON:
                showWaterOn();
                break;
            case EVENTBUS_POPUPWINDOW_WATER_OFF:
                showWaterOff();
                break;


            case EVENTBUS_POPUPWINDOW_LOWPOWER_ALL:
                showLowPowerALL();
                break;
            case EVENTBUS_POPUPWINDOW_LOWPOWER_ON:
                showLowPowerOn();
                break;
            case EVENTBUS_POPUPWINDOW_LOWPOWER_OFF:
                showLowPowerOff();
                break;

            case EVENTBUS_POPUPWINDOW_WATER_HOT_ALL:
                showWaterHotAll();
                break;
            case EVENTBUS_POPUPWINDOW_WATER_HOT_ON:
                showWaterHotOn();
                break;
            case EVENTBUS_POPUPWINDOW_WATER_HOT_OFF:
                showWaterHotOff();
                break;
            default:

                break;
        }
    }


    /**
     * Each ALL handler removes its key so that the filter is no longer sent; the ON and OFF
     * handlers put 1 or 2 under the same key.
     */
    private void showLowPowerALL() {
        getRequestMap().remove("lowPower");
        getFirstContent();
    }

    private void showLowPowerOn() {
        getRequestMap().put("lowPower", 1);
        getFirstContent();
    }

    private void showLowPowerOff() {
        getRequestMap().put("lowPower", 2);
        getFirstContent();
    }

    private void showConnectAll() {
        getRequestMap().remove("onoffline");
        getFirstContent();
    }

    private void showConnectOn() {
        getRequestMap().put("onoffline", 1);
        getFirstContent();
    }

    private void showConnectOff() {
        getRequestMap().put("onoffline", 2);
        getFirstContent();
    }


    /**
     * The electric, water and hot-water handlers all write the same "tripState" key, so the latest
     * choice from any of these groups replaces the earlier one.
     */
    private void showEleAll() {
        getRequestMap().remove("tripState");
        getFirstContent();
    }

    private void showEleOn() {
        getRequestMap().put("tripState", 1);
        getFirstContent();
    }

    private void showEleOff() {
        getRequestMap().put("tripState", 2);
        getFirstContent();
    }

    private void showWaterAll() {
        getRequestMap().remove("tripState");
        getFirstContent();
    }

    private void showWaterOn() {
        getRequestMap().put("tripState", 1);
        getFirstContent();
    }

    private void showWaterOff() {
        getRequestMap().put("tripState", 2);
        getFirstContent();
    }


    private void showWaterHotAll() {
        getRequestMap().remove("tripState");
        getFirstContent();
    }

    private void showWaterHotOn() {
        getRequestMap().put("tripState", 1);
        getFirstContent();
    }

    private void showWaterHotOff() {
        getRequestMap().put("tripState", 2);
        getFirstContent();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released only after the base view teardown has run.
        deviceListPresent.detach();
    }

    @Override
    public void notifyLockItemSuccess() {
        // After the presenter reports that an item action succeeded, the list is requested again
        // from the first page through getFirstContent.
        getFirstContent();
    }

    @Override
    public void notifyWaterItemSuccess() {
        getFirstContent();
    }

    @Override
    public void notifyEleItemSuccess() {
        getFirstContent();
    }
}
