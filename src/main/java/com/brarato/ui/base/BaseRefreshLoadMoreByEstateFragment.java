/*
 * Refresh/load-more fragment whose query is driven by estate selections posted on EventBus. While
 * started it is registered, and a FragmentHouseEvent carrying EVENTBUS_HOUSE_FRAGMENT_CLICK
 * records the business type and estate id, then requests page 1 for that type at once.
 * getFirstContent replaces the base page-1 request: it re-sends the last chosen id under the
 * current type, and does nothing until a type is set by an event or by setBizType. Each type
 * writes its own "bizType" value, pageNum 1, pageSize 1500 and "estateId" into the shared request
 * map before calling the presenter.
 */
package com.brarato.ui.base;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.app.enumpackage.HouseBizTypeEnum;
import com.brarato.service.entity.FragmentHouseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("ALL")
public abstract class BaseRefreshLoadMoreByEstateFragment<T, D> extends BaseRefreshLoadMoreFragment<T, D> {
    /**
     * Id from the latest click, whatever its type. getFirstContent copies it into the per-type
     * field matching the current bizType.
     */
    private int estateLastId;//上次选择的id
    private int estateHouseId;
    private int estateRoomId;
    private int estateBuildingId;
    private HouseBizTypeEnum bizType;

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events posted while the fragment is stopped are not
        // received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void getFirstContent() {
        // With no type yet there is no request, for example a refresh before any click or
        // setBizType call.
        if (bizType == null) return;
        switch (bizType) {
            case HOUSE:
                estateHouseId = estateLastId;
                getContentHouse();
                break;
            case ROOM:
                estateRoomId = estateLastId;
                getContentRoom();
                break;
            case BUILDING:
                estateBuildingId = estateLastId;
                getContentBuilding();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initEmptyView() {
        if (getActivity() != null) {
            setNotDataView(getActivity().getLayoutInflater().inflate(com.brarato.R.layout.empty_view, (ViewGroup) getRecyclerView().getParent(), false));
            getNotDataView().setOnClickListener(v -> {
                getRequestMap().put("pageNum", 1);
                // The map gains "estateLastId" here, but each getContent method then sets
                // "estateId" from its own per-type field.
                getRequestMap().put("estateLastId", estateLastId);
                getFirstContent();
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FragmentHouseEvent event) {

        EventBusEnum message = event.getMessage();
        HouseBizTypeEnum type = event.getType();
        switch (message) {
            case EVENTBUS_HOUSE_FRAGMENT_CLICK:
                // Stored before the request so later refreshes and empty-view retries use this
                // type.
                bizType = type;
                estateItemClick(event.getEstateId(), type);
                break;
            default:
                break;
        }
    }

    private void estateItemClick(int estateId, @NonNull HouseBizTypeEnum hbte) {
        switch (hbte) {
            case HOUSE:
                estateHouseId = estateId;
                estateLastId = estateHouseId;
                getContentHouse();
                break;
            case ROOM:
                estateRoomId = estateId;
                estateLastId = estateRoomId;
                getContentRoom();
                break;
            case BUILDING:
                estateBuildingId = estateId;
                estateLastId = estateBuildingId;
                getContentBuilding();
                break;
            default:
                break;
        }
    }

    public void setBizType(HouseBizTypeEnum bizType) {
        this.bizType = bizType;
    }

    public HouseBizTypeEnum getBizType() {
        return bizType;
    }

    private void getContentHouse() {
        // Scroll load-more stays enabled for house and room lists and is turned off for building
        // lists.
        setIsAllowLoadMore(true);
        getRequestMap().put("bizType", 1);
        getRequestMap().put("pageNum", 1);
        getRequestMap().put("pageSize", 1500);
        getRequestMap().put("estateId", estateHouseId);
        getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(), false);
    }

    private void getContentRoom() {
        setIsAllowLoadMore(true);
        getRequestMap().put("bizType", 2);
        getRequestMap().put("pageNum", 1);
        getRequestMap().put("pageSize", 1500);
        getRequestMap().put("estateId", estateRoomId);
        getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(), false);
    }

    private void getContentBuilding() {
        setIsAllowLoadMore(false);
        getRequestMap().put("bizType", 3);
        getRequestMap().put("pageNum", 1);
        getRequestMap().put("pageSize", 1500);
        getRequestMap().put("estateId", estateBuildingId);
        getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(), false);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
