/*
 * Builds the refund settlement form by replacing the form's elements with a header, one
 * CostSettlementElement per prList entry, a total row and the shared settlement rows. The items
 * list mirrors the editable rows on screen, and every edit or removal recomputes the total from
 * that list. The form is one shared instance, so create first clears rows left from an earlier
 * form, and onDestroy drops them.
 */
package com.brarato.ui.form.create.bill

import android.text.Html
import com.eightbitlab.rxbus.Bus
import com.brarato.R
import com.brarato.form.helper.Form
import com.brarato.form.model.CommonHeader
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.TextCharSequenceElement
import com.brarato.service.entity.event.BillRefundDelItemIdEvent
import com.brarato.service.entity.response.PaymentRefundResponse
import com.brarato.ui.form.CostSettlementElement
import com.brarato.utils.NumberUtils

/**
 * Settling a refund (payment type 4 or 7) or a deposit refund (11): one editable row per item (key
 * "<n>_dispose"), each removable by its icon, and the total ("total_amount") kept in step.
 */
class CreateBillRefundForm private constructor() {
    private val items = ArrayList<CostSettlementElement>()

    fun create(form: Form, response: PaymentRefundResponse, paymentType: Int) {
        items.clear()
        val total = TextCharSequenceElement.createInstance(ELEMENT_TOTAL_AMOUNT)
        total.setTitle("总额(元)")
        // Deposit refunds (type 11) get their own heading, and every other type shares the refund
        // heading.
        val elements = arrayListOf<Element<*>>(CommonHeader.instance(if (paymentType == 11) "退定明细" else "退款明细"))
        // A null prList adds no rows, and the total then shows 0, labelled as a payment.
        response.prList?.forEachIndexed { i, bean ->
            val row = CostSettlementElement.createInstance("${i}_dispose", bean.id, bean.typeId, bean.amount,
                    bean.hasPay, bean.subTypeId, bean.localTypeId, bean.rentEnd, bean.rentStart, bean.description)
                    .setMidText((if (bean.hasPay == 1) "+" else "-") + NumberUtils.formatNum(bean.amount))
                    .setTitleImgId(R.drawable.icon_minus)
                    .setEdtValue(bean.amount.toFloat())
            // The row's id is posted before the row disappears. The row leaves items before
            // showTotal runs, so its amount no longer counts.
            row.setonTitleDelClick {
                Bus.send(BillRefundDelItemIdEvent(bean.id))
                items.remove(row)
                form.deleteFormElement(row)
                showTotal(total)
            }
            row.setTitle(bean.typeName)
            row.valueChange {
                // The edited amount is written back into the row's item, because showTotal sums
                // item amounts.
                row.item.amount = row.edtValue.toDouble()
                showTotal(total)
            }
            items.add(row)
            elements.add(row)
        }
        showTotal(total)
        elements.add(Header.blank())
        elements.add(total)
        elements.addAll(settlementElements(paymentType == 7))
        form.replaceElements(elements)
    }

    /**
     * Income rows (hasPay 1) count up and refunds count down; the sign says which way the money
     * goes.
     */
    private fun showTotal(total: TextCharSequenceElement) {
        // For example, income of 100 and a refund of 30 give 70, shown as a collection. A sum of 0
        // or less is labelled as a payment.
        val sum = items.sumByDouble { if (it.item.hasPay == 1) it.item.amount else -it.item.amount }
        total.setValue(Html.fromHtml(NumberUtils.formatNum(sum)
                + "<font color='#FF4B5E'><small>  *该笔为" + (if (sum > 0) "收款" else "付款") + "总额</small></font>"))
    }

    fun onDestroy() {
        items.clear()
    }

    companion object {
        private const val ELEMENT_TOTAL_AMOUNT = "total_amount"

        private val instance = CreateBillRefundForm()

        fun getInstance() = instance
    }
}
