/*
 * Shared row binding for the manager order lists. Subclasses supply, through setState, the number
 * that picks the side-line colour, and through setAddress, the address line. convert combines
 * these with the tracking name, remark, order time and visit time, and it registers child clicks
 * on img_call_phone for the adapter's listener.
 */
package com.brarato.ui.adapter.device

import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.response.ManagerInfoResponse

abstract class ManagerAdapter(layoutResId: Int, data: MutableList<ManagerInfoResponse>?)
    : BaseQuickAdapter<ManagerInfoResponse, BaseViewHolder>(layoutResId, data) {

    abstract fun setState(item: ManagerInfoResponse): Int
    abstract fun setAddress(item: ManagerInfoResponse): String

    override fun convert(helper: BaseViewHolder, item: ManagerInfoResponse) {
        val trackUserName = item.trackUserName
        val remark = item.remark
        val address = setAddress(item)
        // the state value picks the colour of the side line
        val colorResource =
                when (setState(item)) {
                    1 -> R.color.gray
                    5 -> R.color.yellowColor
                    10 -> R.color.themeColor
                    else -> {
                        R.color.gray
                    }
                }
        helper.addOnClickListener(R.id.img_call_phone)
                .setText(R.id.tv_address, address)
                .setText(com.brarato.yuduoduo.R.id.tv_name, if (trackUserName.isNullOrEmpty()) "待认领" else trackUserName)
                .setText(R.id.tv_other, remark)
                .setText(R.id.tv_update_time_value, "" + (item.orderDate ?: "") + "  " + (item.orderTime ?: ""))
                .setText(R.id.tv_visit_time_value, item.visitTime)
                .setBackgroundColor(R.id.img_line, ContextCompat.getColor(mContext, colorResource))
    }
}
