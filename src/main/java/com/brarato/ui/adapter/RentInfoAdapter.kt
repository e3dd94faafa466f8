/*
 * Binds each RentResponse.PrListBean to a fee row. It registers child clicks on right_menu and
 * content, so the adapter's item-child click listener receives taps on either view with the row
 * position.
 */
package com.brarato.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.response.RentResponse
import com.brarato.utils.NumberUtils

class RentInfoAdapter(layoutResId: Int,
                      data: List<RentResponse.PrListBean>?)
    : BaseQuickAdapter<RentResponse.PrListBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: RentResponse.PrListBean) {
        // setGone hides right_menu only for payType 3. tv_item_time stays visible unless payType
        // is 3 and subTypeId is 1 together, and it shows empty text when either rent date is null
        // or empty. The amount gets '+' when hasPay is 1 and '-' otherwise, and a null remark
        // falls back to fixed text.
        helper.setGone(R.id.right_menu, item.payType != 3)
                .setVisible(R.id.tv_item_time, item.payType != 3 || item.subTypeId != 1)
                .setText(R.id.tv_item_title, item.typeName)
                .setText(R.id.tv_item_time, if (item.rentStart.isNullOrEmpty() || item.rentEnd.isNullOrEmpty()) "" else item.rentStart + " 至 " + item.rentEnd)
                .setText(R.id.tv_item_content, item.remark ?: "新增费用项")
                .setText(R.id.tv_item_amount, "${if (item.hasPay == 1) '+' else '-'}${NumberUtils.formatNum(item.amount)}")
                .addOnClickListener(R.id.right_menu)
                .addOnClickListener(R.id.content)
    }
}
