/*
 * Shows a bill's summary row from one PaymentInfoResponse. createInstance wraps the response in an
 * untagged element, and convert fills in the row's amount, status text, status color, title and
 * address when the row binds.
 */
package com.brarato.ui.form

import com.brarato.form.Constant
import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.service.entity.response.PaymentInfoResponse
import com.brarato.utils.NumberUtils

class BillInfoBasicElement private constructor(tag: String?, private val item : PaymentInfoResponse): Element<String>(tag, Constant.FORM_BILLINFO_BASIC) {

    init {
        layoutId = R.layout.form_element_item_billinfo_basic
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        // Status 2 shows the unpaid remainder instead of the full payment. For example, payment
        // 500 and leftPayment 200 show 200.
        val moneyValue : Double = if(item.status == 2) item.leftPayment else item.payment
        val newMoneyValue: String = (if(item.hasPay == 1) "+ " else "- ") + NumberUtils.formatNum(moneyValue)
        val statusValue : String = if(item.status == 2)"待处理" else "交易完成"
        val colorValue : Int = if(item.status == 2)R.color.themeColor else R.color.itemTextViewShallow
        // The element must already be added to a form, or the !! throws.
        val currentForm: Form = form!!
        // The title joins typeName and firstName with a middle dot, and the type view is always
        // hidden here.
        helper.setText(R.id.tv_bill_money, newMoneyValue).setText(R.id.tv_bill_status, statusValue).setTextColor(R.id.tv_bill_status,ContextCompat.getColor(currentForm.context,colorValue))
                .setText(R.id.tv_bill_title,"${item.typeName}·${item.firstName}").setText(R.id.tv_bill_address,item.address).setGone(R.id.tv_type,false)
    }

    companion object {
        fun createInstance(item : PaymentInfoResponse) : BillInfoBasicElement {
            return BillInfoBasicElement(null,item)
        }
    }

}
