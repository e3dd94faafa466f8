/*
 * Callbacks a bill information screen implements so a presenter can show payment info, build a
 * form from a zipped response, and toggle the bottom area, next button and rent reminder text.
 */
package com.brarato.service.view.bill

import com.brarato.service.entity.response.PaymentInfoResponse
import com.brarato.service.entity.response.PaymentZipResponse

interface BillInformationView {
    fun showBillInfoData(serviceCharge: PaymentInfoResponse)

    fun onFinishFreshAndLoad()

    fun setVisibleBottom(b: Boolean)

    fun createForm(response: PaymentZipResponse)

    fun setVisibleNextBtn(b: Boolean)

    fun setTextNextBtnOut()

    fun setTextNextBtnIn()

    fun setVisibleRemindRent(b: Boolean)

    fun setTextRemindRented()

    fun setTextRemindUnRent()
}
