/*
 * Builds the whole bill detail page from a PaymentZipResponse and passes it to the form in a
 * single replaceElements call. Elements are added in display order: the summary row, a header, one
 * row per charge record, a blank spacer, three disabled rows for totals and the due date, and then
 * the payment entries under their own header.
 */
package com.brarato.ui.form.create.bill

import com.brarato.form.helper.Form
import com.brarato.form.model.CommonHeader
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.TextElement
import com.brarato.service.entity.response.PaymentZipResponse
import com.brarato.ui.form.BillInfoBasicElement
import com.brarato.ui.form.BillInfoRecordInfoElement
import com.brarato.ui.form.BillInfoRecordPaysElement
import com.brarato.utils.NumberUtils

object CreateBillInfoForm {
    fun create(form: Form, response : PaymentZipResponse ) {
        val valueForms = ArrayList<Element<*>>()
        valueForms.add(BillInfoBasicElement.createInstance(response.paymentInfoResponse))
        valueForms.add(CommonHeader.instance("账单明细"))
        // An empty recordList leaves nothing between the header and the blank spacer.
        response.paymentInfoResponse.recordList.forEach {
            valueForms.add(BillInfoRecordInfoElement.createInstance(it))
        }
        valueForms.add(Header.blank())
        valueForms.add(TextElement.createInstance("should").setTitle("应付总额").setValue(NumberUtils.formatNum(response.paymentInfoResponse.payment)).disable(true))
        valueForms.add(TextElement.createInstance("done").setTitle("已付总额").setValue(NumberUtils.formatNum(response.paymentInfoResponse.recePayment)).disable(true))
        valueForms.add(TextElement.createInstance("date").setTitle("应付款日").setValue(response.paymentInfoResponse.deadLine).disable(true))
        val data = response.paymentPaysResponse.data
        // The section header is added only when at least one payment entry exists, so an empty
        // list adds neither the header nor any rows.
        data.takeIf { it.isNotEmpty() }?.also {
            valueForms.add(CommonHeader.instance("已完成"))
        }
        data.forEach {
            valueForms.add(BillInfoRecordPaysElement.createInstance(it))
        }
        form.replaceElements(valueForms)
    }
}
