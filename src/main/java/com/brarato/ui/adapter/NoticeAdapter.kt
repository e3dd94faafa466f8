/*
 * Fills one notice-list row from each NoticeResponse.DataBean. BaseQuickAdapter holds the data
 * list and row layout given to the constructor, and calls convert once for each item it binds.
 * convert writes the name, notice text, address, price and payment type into the row.
 */
package com.brarato.ui.adapter

import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.response.NoticeResponse
import com.brarato.utils.NumberUtils

class NoticeAdapter(layoutResId: Int, data: List<NoticeResponse.DataBean>?) :
        BaseQuickAdapter<NoticeResponse.DataBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Binds one notice row. tv_name is taken from the com.brarato.yuduoduo R class, and the other
     * ids come from com.brarato.R.
     */
    override fun convert(helper: BaseViewHolder, item: NoticeResponse.DataBean) {
        // Rows are reused, so the colour is set on every bind: a noticePeriod of 3 gives black,
        // and 0 or any negative value gives themeColor.
        helper
                .setText(com.brarato.yuduoduo.R.id.tv_name, item.firstName)
                .setText(R.id.tv_delay_day, item.noticeDayStr)
                .setText(R.id.tv_address, item.address)
                .setText(R.id.tv_price, "￥" + NumberUtils.formatNum(item.amount))
                .setText(R.id.tv_pay_type, item.payTypeDesc)
                .setTextColor(R.id.tv_delay_day, ContextCompat.getColor(mContext, if (item.noticePeriod > 0) R.color.black else R.color.themeColor))
    }
}
