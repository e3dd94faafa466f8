/*
 * Shows one charge line of a bill from a RecordListBean. convert works out the billing period,
 * charge type, signed amount and optional monthly unit fee, then writes them into the row's views.
 */
package com.brarato.ui.form

import com.brarato.form.Constant
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.form.model.Element
import com.brarato.service.entity.response.PaymentInfoResponse
import com.brarato.utils.NumberUtils

class BillInfoRecordInfoElement private constructor(tag: String?, private val item : PaymentInfoResponse.RecordListBean ): Element<String>(tag, Constant.FORM_BILL_RECORD_INFO) {

    init {
        layoutId = R.layout.form_element_item_bill_record_info
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        var billTime: String?
        val rentStart = item.rentStart
        val rentEnd = item.rentEnd
        val unitFee = item.unitFee
        val typeName = item.typeName
        val hasPay = item.hasPay
        val amount = item.amount
        // The no-period text appears only when both ends are null or empty. If just one end is
        // missing, the other still prints, and the string template renders a null end as the text
        // null.
        billTime = if (rentStart.isNullOrEmpty() && rentEnd.isNullOrEmpty()) {
            "无关联周期"
        } else {
            "$rentStart 至 $rentEnd"
        }

        val dollar = "-" + NumberUtils.formatNum(amount)
        val dollars = NumberUtils.formatNum(amount)
        val isPay = "(￥" + NumberUtils.formatNum(unitFee) + "/月)"
        // A unit fee of exactly 0.0 hides the fee text. hasPay 2 puts a minus sign before the
        // formatted amount, and any other value shows it unsigned.
        helper.setText(R.id.tv_unitFee, if (unitFee == 0.0) "" else isPay)
                .setText(R.id.tv_bill_time, billTime).setText(R.id.tv_typeName, typeName).setText(R.id.tv_amount,if (hasPay == 2)dollar else dollars)
    }

    companion object {
        fun createInstance(item : PaymentInfoResponse.RecordListBean) : BillInfoRecordInfoElement {
            return BillInfoRecordInfoElement(null,item)
        }
    }

}
