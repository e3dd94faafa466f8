/*
 * Binds one device to each swipeable row, with the wording chosen by its DeviceTypeEnum. Four
 * separate whens on the same enum derive the meter unit, the status text, the status colour and
 * the swipe-menu action. One chained call then applies them all. Lock, electric and water are the
 * only types with status and action texts; other types leave both empty. The menu and content
 * views are registered as child clicks for the hosting screen.
 */
package com.brarato.ui.adapter

import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.app.enumpackage.DeviceTypeEnum
import com.brarato.service.entity.response.DeviceListResponse

class DeviceTypeListAdapter(layoutResId: Int,data:List<DeviceListResponse.DataBean.ChildListBean>?): BaseQuickAdapter<DeviceListResponse.DataBean.ChildListBean,BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: DeviceListResponse.DataBean.ChildListBean) {
        val data =item.deviceTypeEnum
        val str: String
        // Only electric and water meters get a unit suffix; every other type shows the reading
        // bare.
        when(data){
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC->str="度"
            DeviceTypeEnum.DEVICE_TYPE_WATER->str="吨"
            else->str=""
        }

        // status text shown in tv_item_status_tripState
        var tvItemStatusOnOffLine=""
        // action text shown on the swipe menu
        var tvItemStatusTripState=""

        // This when has no else branch, so for types other than the three listed the status text
        // stays empty.
        when (data) {
            DeviceTypeEnum.DEVICE_TYPE_LOCK->tvItemStatusOnOffLine=if (item.lowPowerFlag==1)"电量充足" else "低电警告"
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC->tvItemStatusOnOffLine=if (item.tripState==1)"正常供电" else "断电"
            DeviceTypeEnum.DEVICE_TYPE_WATER->tvItemStatusOnOffLine=if (item.tripState==1)"正常供水" else "断水"
        }

        val colorRes=R.color.themeColor
        val tvItemStatusTripStateColorRes:Int

        // For each listed type, the healthy state (lowPowerFlag 1 or tripState 1) uses the shallow
        // colour and the other state uses the theme colour. Unlisted types always use the shallow
        // colour.
        when (data) {
            DeviceTypeEnum.DEVICE_TYPE_LOCK->{
                if (item.lowPowerFlag==1){tvItemStatusTripStateColorRes=R.color.itemTextViewShallow}
                else {tvItemStatusTripStateColorRes=R.color.themeColor}}
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC->{
                if (item.tripState==1){tvItemStatusTripStateColorRes=R.color.itemTextViewShallow}
                else {tvItemStatusTripStateColorRes=R.color.themeColor}}
            DeviceTypeEnum.DEVICE_TYPE_WATER->{
                if (item.tripState==1){tvItemStatusTripStateColorRes=R.color.itemTextViewShallow}
                else {tvItemStatusTripStateColorRes=R.color.themeColor}}
            else ->{tvItemStatusTripStateColorRes=R.color.itemTextViewShallow}
        }

        // Locks always offer remote unlocking. Meters offer the action opposite to their current
        // trip state, so tripState 1 offers cutting supply and any other value offers restoring
        // it.
        when(data){
            DeviceTypeEnum.DEVICE_TYPE_LOCK->tvItemStatusTripState="远程开锁"
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC->tvItemStatusTripState=if (item.tripState==1)"停电" else "恢复供电"
            DeviceTypeEnum.DEVICE_TYPE_WATER->tvItemStatusTripState=if (item.tripState==1)"停水" else "恢复供水"
        }



        // The room address shows when bizType is 2 or commonType is 1 or 2. The count shows only
        // for non-lock devices with a non-zero reading; for example, an electric meter at 12.5
        // shows "12.5度". An online value of 1 uses the shallow colour, and anything else uses the
        // theme colour.
        helper.setText(R.id.tv_item_estateName,item.address2)
                .setText(R.id.tv_item_roomAddress,if (item.commonType==1) "大门" else if (item.commonType==2) "内房门" else "")
                .setText(R.id.right_menu,tvItemStatusTripState)
                .setText(R.id.tv_item_count,item.meterScale.toString()+str)
                .setGone(R.id.tv_item_roomAddress,item.bizType==2||item.commonType==1||item.commonType==2)
                .setGone(R.id.tv_item_count,data!=DeviceTypeEnum.DEVICE_TYPE_LOCK&&item.meterScale!=0.0)
                .setText(R.id.tv_item_status_onoffLine,if (item.onoffline==1)"在线" else "离线")
                .setText(R.id.tv_item_status_tripState,tvItemStatusOnOffLine)
                .setTextColor(R.id.tv_item_status_onoffLine,ContextCompat.getColor(mContext,if (item.onoffline==1) R.color.itemTextViewShallow else colorRes))
                .setTextColor(R.id.tv_item_status_tripState,ContextCompat.getColor(mContext,tvItemStatusTripStateColorRes))
                .addOnClickListener(R.id.right_menu)
                .addOnClickListener(R.id.content)

    }

}
