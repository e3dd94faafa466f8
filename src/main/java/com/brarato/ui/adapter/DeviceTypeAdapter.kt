/*
 * Binds one device-type summary to each grid card. It picks a top icon for the name by matching
 * the item id against DeviceTypeEnum type ids. It then shows online, offline and low-power counts,
 * and hides the whole card when the type has no devices.
 */
package com.brarato.ui.adapter

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.app.enumpackage.DeviceTypeEnum
import com.brarato.service.entity.response.DeviceTypeCountResponse

class DeviceTypeAdapter (layoutResId:Int,data:List<DeviceTypeCountResponse.DataBean>?) : BaseQuickAdapter<DeviceTypeCountResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: DeviceTypeCountResponse.DataBean) {
        val id=item.id
        var drawable: Drawable?=null
        when(id){
            // Ids that match no listed DeviceTypeEnum entry get no icon, and the name's compound
            // drawables are cleared.
            DeviceTypeEnum.DEVICE_TYPE_LOCK.typeId ->drawable=ContextCompat.getDrawable(mContext,R.drawable.icon_device_locks)
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC.typeId ->drawable=ContextCompat.getDrawable(mContext,R.drawable.icon_device_elec)
            DeviceTypeEnum.DEVICE_TYPE_WATER.typeId ->drawable=ContextCompat.getDrawable(mContext,R.drawable.icon_device_water)
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER.typeId ->drawable=ContextCompat.getDrawable(mContext,R.drawable.icon_device_water_hot)

        }
        if (null!=drawable){
            // setCompoundDrawables draws nothing unless bounds are already set, so the drawable is
            // sized to its minimum dimensions and placed above the name.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            val view=helper.getView<TextView>(R.id.tv_item_name)
            view.setCompoundDrawables(null,drawable,null,null)
        } else {
            // Clearing is required because row views are recycled, so a view that last showed an
            // iconed type would otherwise keep the old icon.
            helper.getView<TextView>(R.id.tv_item_name).setCompoundDrawables(null,null,null,null)
        }

        // setGone keeps the card visible only while totalNum is non-zero. The low-power row is
        // visible only for id 1 and otherwise becomes invisible while keeping its space.
        helper.setGone(R.id.cardView,item.totalNum!=0)
                .setVisible(R.id.ll_low_power_count,id==1)
                .setText(R.id.tv_online_count,item.onLineNum.toString())
                .setText(R.id.tv_offline_count,item.offLineNum.toString())
                .setText(R.id.tv_low_power_count,item.lowPowerNum.toString())
                .setText(R.id.tv_item_name,item.name)

    }
}
