/*
 * Shows one payment entry of a bill from a PaymentPaysResponse.DataBean. convert writes the pay
 * date, receipt type, amount with a currency sign and status text, colors the status, and picks
 * the row labels from hasPay.
 */
package com.brarato.ui.form

import com.brarato.form.Constant
import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.service.entity.response.PaymentPaysResponse
import com.brarato.utils.NumberUtils

class BillInfoRecordPaysElement private constructor(tag: String?, private val item : PaymentPaysResponse.DataBean): Element<String>(tag, Constant.FORM_BILL_RECORD_PAYS) {

    init {
        layoutId = R.layout.form_element_item_bill_record_pays
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val moneyValue: String = "￥" + NumberUtils.formatNum(item.amount)
        // Status 1 uses the shallow text color, and every other status uses the theme color.
        val colorValue: Int = if(item.status == 1)R.color.itemTextViewShallow else R.color.themeColor
        // The color is resolved through the form's context, so the element must be attached to a
        // form before it binds.
        val currentForm: Form = form!!
        helper.setText(R.id.tv_payDate, item.payDateStr).setText(R.id.tv_receType, item.receTypeStr).setText(R.id.tv_amount,moneyValue)
                .setText(com.brarato.yuduoduo.R.id.tv_status, item.statusStr).setTextColor(com.brarato.yuduoduo.R.id.tv_status,ContextCompat.getColor(currentForm.context,colorValue))
                .setText(R.id.tv_receType_name,if (item.hasPay == 1 )"收款方式" else "付款方式").setText(R.id.tv_amount_name,if (item.hasPay == 1 )"收款明细" else "付款明细")

    }
    companion object {
        fun createInstance(item : PaymentPaysResponse.DataBean) : BillInfoRecordPaysElement {
            return BillInfoRecordPaysElement(null,item)
        }
    }

}
