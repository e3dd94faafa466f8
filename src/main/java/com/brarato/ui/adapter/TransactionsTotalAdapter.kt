/*
 * Binds each BillLogsResponse.DataBean to a transaction row. hasPay decides whether the row uses
 * the add or the reduce styling. paySourceStr supplies both the one-character badge and the start
 * of the title line. The payDate timestamp gives the weekday and the short date.
 */
package com.brarato.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.response.BillLogsResponse
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.NumberUtils

class TransactionsTotalAdapter(layoutResId: Int,
                               data: List<BillLogsResponse.DataBean>?)
    : BaseQuickAdapter<BillLogsResponse.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: BillLogsResponse.DataBean) {
        // hasPay sets both the amount icon and the badge background: 1 gives money_add on the blue
        // circle, and any other value gives money_reduce on the theme circle.
        val priceIcon = if (item.hasPay == 1) R.drawable.money_add else R.drawable.money_reduce
        val typeBg = if (item.hasPay == 1) R.drawable.bg_circle_blue else R.drawable.bg_circle_theme
        // feeTypeName wins over typeName. The user part is dropped when userName is null, so
        // source "A", fee "B" and user "C" give "A·B·C".
        val feeName = item.feeTypeName ?: item.typeName
        val userSuffix = if (item.userName == null) "" else "·" + item.userName
        // payDate is formatted to full date-time text and parsed back, so getWeekOfDate receives a
        // Date for the same moment.
        val date = DateConvertUtils.stringToDate(DateConvertUtils.timeStampToDate(item.payDate, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss")
        helper
                .setText(R.id.tv_type, item.paySourceStr.substring(0, 1))
                .setText(R.id.tv_type_name, item.paySourceStr + "·" + feeName + userSuffix)
                .setText(R.id.tv_address, item.addressFull)
                .setText(R.id.tv_price, NumberUtils.formatNum(item.absAmount))
                .setText(R.id.tv_week, DateConvertUtils.getWeekOfDate(date))
                .setText(R.id.tv_date, DateConvertUtils.timeStampToDate(item.payDate, "MM-dd"))
                .setImageResource(R.id.img_price, priceIcon)
                .setBackgroundRes(R.id.tv_type,typeBg)
    }
}
