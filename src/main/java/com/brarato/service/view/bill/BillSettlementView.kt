/*
 * Callbacks for a settlement screen: set its title from a pay state, build receivable or refund
 * forms, and confirm submission.
 */
package com.brarato.service.view.bill

import com.brarato.service.entity.response.PaymentInfoResponse
import com.brarato.service.entity.response.PaymentRefundResponse

interface BillSettlementView {

    fun showTitleName(hasPay: Int)

    fun createFormReceivable(response: PaymentInfoResponse)

    fun showSubmitSuccessDialog()

    fun createFormRefund(response: PaymentRefundResponse)
}
