package com.brarato.ui.form.create.bill

import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.rule.Rule
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.Employee
import com.brarato.service.entity.response.PaymentInfoResponse
import com.brarato.service.manager.UserManager
import com.brarato.ui.form.EditThreeElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.ReceiveElement
import com.brarato.ui.form.TextThreeElement
import com.brarato.ui.form.TimePickerElement
import com.brarato.utils.NumberUtils

/**
 * Collecting or paying a bill: the amount settled now (at most what is left), what becomes of the
 * balance (key "payment_dispose", shown only while a balance is left), then how and when it was
 * paid.
 */
class CreateBillReceivablesForm private constructor() {
    /**
     * The balance rows of the form on screen; the "disposeTitle" captions hide with them.
     */
    private val disposes = ArrayList<ReceiveElement>()

    fun create(form: Form, response: PaymentInfoResponse) {
        disposes.clear()
        val isPayIn = response.hasPay == 1
        val dispose = ReceiveElement.createInstance("payment_dispose", response.id, response.leftPayment, response.paymentType, isPayIn)
        dispose.setTitle("余额").hidden({ dispose.needHidden() }, ELEMENT_AMOUNT)
        disposes.add(dispose)
        val amount = EditThreeElement.eFloat(ELEMENT_AMOUNT)
                .setMidText((if (isPayIn) "+" else "-") + NumberUtils.formatNum(response.leftPayment))
                .setTitle(response.typeName)
                .setValue(response.leftPayment.toFloat())
                .addRule(Rule.required("请填写" + (if (isPayIn) "收款" else "付款") + "金额"))
                .valueChange { dispose.setMid(response.leftPayment - (it.value ?: 0f)) }
        val elements = arrayListOf<Element<*>>(Header.blank(), amount,
                TextThreeElement.createInstance("disposeTitle", "余额处理", "金额", "处理方式")
                        .hidden({ disposes.all { it.needHidden() } }, ELEMENT_AMOUNT),
                dispose)
        elements.addAll(settlementElements(response.paymentType in FL_PAYMENT_TYPES))
        form.replaceElements(elements)
    }

    fun onDestroy() {
        disposes.clear()
    }

    companion object {
        private const val ELEMENT_AMOUNT = "amount"

        /**
         * Payment types of whole-flat (FL) contracts; the others are shared-flat ones.
         */
        private val FL_PAYMENT_TYPES = listOf(6, 7, 8, 13)

        private val instance = CreateBillReceivablesForm()

        fun getInstance() = instance
    }
}

/**
 * The rows every settlement ends with: when it was paid, how, who handled it, proof images and a
 * remark. isFl picks the whole-flat list of payment methods.
 */
internal fun settlementElements(isFl: Boolean): List<Element<*>> {
    val receTypeList = UserManager.receTypeList(isFl)
    return listOf(Header.blank(),
            TimePickerElement.createFormatInstance("payDate", TimePickerElement.yyyyMMddHHmm)
                    .setTitle("实际支付时间"),
            PickerElement.createInstance<IdentifiableModel>("receType")
                    .setOptions(receTypeList)
                    .setOptionToString { it.description }
                    .setValue(receTypeList.firstOrNull())
                    .setTitle("支付方式")
                    .addRule(Rule.required("请选择支付方式"))
                    .setValueToServer { hashMapOf<String, Any>(it.tag to it.value!!.id) },
            PickerElement.createInstance<Employee>("applyUserId")
                    .setOptions(UserManager.getInstance().employees)
                    .setOptionToString { it.firstName }
                    .setValue(UserManager.getInstance().defaultEmployee)
                    .setTitle("经办人")
                    .setValueToServer { hashMapOf<String, Any>(it.tag to it.value!!.employeeId) },
            ImageSelectorElement.createElement("proofImages", 0).setTitle("凭证"),
            Header.blank(),
            TextAreaElement.createInstance("description").setHint("备注(选填)"))
}
