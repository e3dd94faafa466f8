/*
 * Presents the house-listing screen: it turns the listing counts into a title, a type set and an
 * event, and shows listing data for one business type. getHouseCount and getEstates each wrap a
 * caller-supplied Observable in a CommonSubscribe and pass it to excute with the fragment
 * lifecycle provider. The private callbacks then drive EstateListView. getCountSuccess picks which
 * titles and types to show from the three counts and posts a FragmentHouseEvent on the default
 * EventBus. The two getEstates callbacks end the refresh and then branch on the bizType captured
 * when the request was made.
 */
package com.brarato.service.present.base

import android.content.Context
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import com.brarato.app.enumpackage.EventBusEnum
import com.brarato.app.enumpackage.HouseBizTypeEnum
import com.brarato.app.ext.excute
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.FragmentHouseEvent
import com.brarato.service.entity.response.HouseCountResponse
import com.brarato.service.entity.response.SlideContentResponse
import com.brarato.service.view.base.EstateListView
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/**
 * <p>
 * 适用于房源页
 * */
class BaseEstateListPresent(private val mContext: Context, private val provider: LifecycleProvider<FragmentEvent>,
                            private val mView: EstateListView)
    : BasePresenter<EstateListView>(provider) {

    /**
     * Returns the constructor provider, typed to FragmentEvent, so this presenter only works with
     * a fragment lifecycle.
     */
    override fun getProvider(): LifecycleProvider<FragmentEvent> {
        return this.provider
    }

    /**
     * The caller builds the request; this method only subscribes to it, and getCountSuccess runs
     * on each emitted HouseCountResponse. No error consumer is passed here, so a failed count
     * request leaves the view as it is.
     */
    fun getHouseCount(observableHouseCount: Observable<HouseCountResponse>) {
        val lifecycleProvider = provider
        val subscribe: CommonSubscribe<HouseCountResponse> = CommonSubscribe.newInstanceWithOutProgress(mContext, Consumer { houseCountSub -> getCountSuccess(houseCountSub) })
        excute(observableHouseCount, lifecycleProvider, subscribe)
    }

    /**
     * Every branch makes exactly one title call, one type call and one event post. A count counts
     * as present whenever it is not zero, so negative values are treated like positive ones.
     */
    private fun getCountSuccess(houseCountResponse: HouseCountResponse) {
        val aptCount: Int = houseCountResponse.aptCount
        val roomCount: Int = houseCountResponse.roomCount
        val buildingCount: Int = houseCountResponse.buildingHouseCount

        // Order matters: the three-way case must be tested before the pairs, or an all-present
        // result would stop at branch 2. Example: apt=3, room=0, building=5 fails here and in
        // branch 2, then matches branch 3, which shows the apt title, shows apt+building types and
        // posts HOUSE.
        if (aptCount != 0 && roomCount != 0 && buildingCount != 0) { //1、公寓 + 整租 + 宿舍
            mView.showTitleRoom()
            mView.showTypeAll()
            EventBus.getDefault().post(FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_ROOM))
        } else if (aptCount != 0 && roomCount != 0) { //2、有公寓+有整租
            mView.showTitleRoom()
            mView.showTypeAptRoom()
            EventBus.getDefault().post(FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_ROOM))
        } else if (aptCount != 0 && buildingCount != 0) { //3、有公寓+有宿舍
            mView.showTitleApt()
            mView.showTypeAptBuilding()
            EventBus.getDefault().post(FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_HOUSE))
        } else if (roomCount != 0 && buildingCount != 0) { //4、有整租+有宿舍
            mView.showTitleRoom()
            mView.showTypeRoomBuilding()
            EventBus.getDefault().post(FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_ROOM))
        } else if (roomCount != 0) { //5、只有整租room
            mView.showTitleRoom()
            mView.showTypeRoom()
            EventBus.getDefault().post(FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_ROOM))
        } else if (aptCount != 0) { //7、有公寓
            mView.showTitleApt()
            mView.showTypeApt()
            EventBus.getDefault().post(FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_HOUSE))
        } else if (buildingCount != 0) { //8、只有宿舍
            mView.showTitleBuilding()
            mView.showTypeBuilding()
            EventBus.getDefault().post(FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_BUILDING))
        } else { //9、默认 - 整租
            mView.showTitleRoom()
            mView.showTypeAll()
            EventBus.getDefault().post(FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_ROOM))
        }
    }

    /**
     * The bizType is captured in both lambdas, so each result is routed by the type asked for, not
     * by anything in the response. Success and failure each get their own consumer.
     */
    fun getEstates(observableHouseCount: Observable<SlideContentResponse>, bizType: HouseBizTypeEnum) {
        excute(observableHouseCount, provider, CommonSubscribe.newInstanceWithOutProgress(mContext, Consumer { data -> doNextStepAfterGetEstatesSuccess(data, bizType) }, Consumer { throwable -> doNextStepAfterGetEstatesFailed(bizType) }))
    }

    /**
     * The refresh/load indicator is finished first in both outcomes. Any bizType other than HOUSE,
     * ROOM or BUILDING only finishes the refresh and shows nothing.
     */
    private fun doNextStepAfterGetEstatesSuccess(entity: SlideContentResponse, bizType: HouseBizTypeEnum) {
        mView.onFinishFreshAndLoad()
        when (bizType) {
            HouseBizTypeEnum.HOUSE -> mView.showSlideAdapterHouseData(entity)
            HouseBizTypeEnum.ROOM -> mView.showSlideAdapterRoomData(entity)
            HouseBizTypeEnum.BUILDING -> mView.showSlideAdapterBuildingData(entity)
            else -> {
            }
        }
    }

    /**
     * On failure no data is shown; the view is only switched to the adapter that matches the
     * requested type.
     */
    private fun doNextStepAfterGetEstatesFailed(bizType: HouseBizTypeEnum) {
        mView.onFinishFreshAndLoad()
        when (bizType) {
            HouseBizTypeEnum.HOUSE -> mView.changeToSlideAdapterHouse()
            HouseBizTypeEnum.ROOM -> mView.changeToSlideAdapterRoom()
            HouseBizTypeEnum.BUILDING -> mView.changeToSlideAdapterBuilding()
            else -> {
            }
        }
    }

}
