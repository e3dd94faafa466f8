/*
 * Builds the rent-termination bill form: one create call replaces all elements of the given Form
 * with a fixed sequence seeded from a RentResponse and two amounts. Interaction leaves through the
 * Bus: a new end date sends RentInfoGetEvent, and tapping either total sends the matching pre-list
 * event for listeners elsewhere to handle. Each element is keyed by its tag. Three pickers holding
 * model objects use setValueToServer to submit only an id instead of the object.
 */
package com.brarato.ui.form.create.bill

import android.text.Html
import com.eightbitlab.rxbus.Bus
import com.brarato.form.helper.Form
import com.brarato.form.model.BlankHeader
import com.brarato.form.model.CommonHeader
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TextCharSequenceElement
import com.brarato.form.model.TextPickerElement
import com.brarato.form.model.helpers.Convert
import com.brarato.service.entity.event.RentInfoGetEvent
import com.brarato.service.entity.event.RentInfoToPreListInEvent
import com.brarato.service.entity.event.RentInfoToPreListOutEvent
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.Employee
import com.brarato.service.entity.response.RentResponse
import com.brarato.service.manager.UserManager
import com.brarato.service.permission.ContractPermission
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.TimePickerElement
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.NumberUtils
import java.util.Calendar

object CreateBillRentForm {

    private const val ELEMENT_RECE_TYPE = "receType"

    private const val ELEMENT_PAY_DATE = "payDate"

    private const val ELEMENT_RENT_END = "rentEnd"

    private const val ELEMENT_RENT_CONTYPE = "rentConType"

    private const val ELEMENT_DESCRIPTION = "description"

    private const val ELEMENT_IFNOWPAY = "ifNowPay"

    private const val ELEMENT_EMPLOYEE = "applyUserId"

    /**
     * Public, unlike the other tags, so code outside this object can find the two totals and the
     * net amount by tag.
     */
    const val ELEMENT_TOTAL_IN = "IN_TOTAL"

    const val ELEMENT_TOTAL_OUT = "OUT_TOTAL"

    const val ELEMENT_TOTAL_AMOUNT = "total_amount"

    /**
     * amountIn and amountOut feed both total rows and the net row. For example, 3000 in and 1200
     * out gives a net of 1800, which is above zero and so gets the 收款 label. A net of 0 or less
     * gets 付款.
     */
    fun create(form: Form, response: RentResponse, amountIn: Double, amountOut: Double) {
        // The list is filled in place and handed over in one replaceElements call, so the form's
        // previous elements are dropped together.
        form.replaceElements(mutableListOf<Element<*>>().apply {
            add(Header.blank())
            // The reason picker defaults to code 1. Its labels are matched by value in the when,
            // so listing 10 and 15 in a different order there changes nothing.
            addAll(listOf(
                PickerElement.createInstance<Int>(ELEMENT_RENT_CONTYPE)
                    .setOptions(listOf(*arrayOf(1, 5, 10, 15, 20)))
                    .setOptionToString(Convert { code ->
                        when (code) {
                            1 -> "到期"
                            5 -> "违约"
                            15 -> "换房"
                            10 -> "转租"
                            // Any code outside the five listed ones shows 未知 rather than failing.
                            20 -> "协议退租"
                            else -> "未知"
                        }
                    })
                    .setValue(1)
                    .setTitle("退租原因"),
                TimePickerElement.createFormatInstance(ELEMENT_RENT_END, "yyyy-MM-dd")
                    .setTimePickerBuilderOptionsListener { builder ->
                        builder
                            .setType(booleanArrayOf(true, true, true, false, false, false))
                            .setRangDate(null, Calendar.getInstance())
                            .setTitleText("退租时间")
                    }
                    .setTimePickerBuildListener { view ->
                        view.setDate(DateConvertUtils.stringToCalendar(response.rentEnd, "yyyy-MM-dd"))
                    }
                    .valueChange { element ->
                        if (element.value != null && response.rentEnd != element.value)
                            // Only sent when the picked date is non-null and differs from
                            // response.rentEnd. Re-picking the original end date therefore sends
                            // nothing. The picker shows year, month and day only, its range ends
                            // at the current time, and it opens on response.rentEnd.
                            Bus.send(RentInfoGetEvent(element.value!!))
                    }
                    .setValue(response.rentEnd)
                    .setTitle("退租时间"),
                CommonHeader.instance("金额计算"),
                TextPickerElement.createInstance<String>(ELEMENT_TOTAL_IN)
                    .setTitle("收款总计")
                    .setValue("+" + NumberUtils.formatNum(amountIn))
                    .onClick { Bus.send(RentInfoToPreListInEvent()) },
                TextPickerElement.createInstance<String>(ELEMENT_TOTAL_OUT)
                    .setTitle("退款总计")
                    .setValue("-" + NumberUtils.formatNum(amountOut))
                    .onClick { Bus.send(RentInfoToPreListOutEvent()) },
                BlankHeader.blank(),
                TextCharSequenceElement.createInstance(ELEMENT_TOTAL_AMOUNT)
                    .setValue(
                        Html.fromHtml(
                            NumberUtils.formatNum(amountIn - amountOut)
                                    + "<font color='#FF4B5E'><small>  *该笔为"
                                    + (if (amountIn - amountOut > 0) "收款" else "付款")
                                    + "总额</small></font>"))
                    .setTitle("总额(元)"),
                run {
                    // The first option becomes the default, so this permission list must hold at
                    // least one entry. Otherwise options[0] throws. Code 1 shows 现在付款, and any
                    // other code shows 预约付款.
                    val options = ContractPermission.payNowOrBookPayPermission(response.billType)
                    PickerElement.createInstance<Int>(ELEMENT_IFNOWPAY)
                        .setOptions(options)
                        .setOptionToString(Convert { if (it == 1) "现在付款" else "预约付款" })
                        .setValue(options[0])
                        .setTitle("结算时间")
                },
                TimePickerElement.createFormatInstance(ELEMENT_PAY_DATE, "yyyy-MM-dd HH:mm")
                    .setTimePickerBuilderOptionsListener {
                        // Enables year through minute, with no seconds, to match the "yyyy-MM-dd
                        // HH:mm" format. Both range ends are null and no value is set, so the
                        // field starts empty.
                        it.setType(booleanArrayOf(true, true, true, true, true, false))
                            .setRangDate(null, null).setTitleText("实际支付时间")

                    }.setTitle("实际支付时间"),
                run {
                    // The list chosen depends on whether billType is 5. Its first entry is the
                    // default, so it must not be empty.
                    val receTypeList =
                        UserManager.receTypeList(response.billType == 5)
                    PickerElement.createInstance<IdentifiableModel>(ELEMENT_RECE_TYPE)
                        .setOptions(receTypeList)
                        .setOptionToString { it.description }
                        .setValue(receTypeList[0])
                        .setTitle("支付方式")
                        .setValueToServer {
                            // Submits the selected model's id under the element tag instead of the
                            // object. With no selection the map stays empty and the field is left
                            // out.
                            object : HashMap<String, Any>(1) {
                                init {
                                    if (it.value != null) put(it.tag, it.value!!.id)
                                }
                            }
                        }
                },
                PickerElement.createInstance<Employee>(ELEMENT_EMPLOYEE)
                    .setOptions(UserManager.getInstance().employees)
                    .setOptionToString { it.firstName }
                    .setValue(UserManager.getInstance().defaultEmployee)
                    .setNoValueDisplayText("请选择")
                    .setValueToServer {
                        // If defaultEmployee is null, the picker shows 请选择, and this map stays
                        // empty so no employee id is sent.
                        object : HashMap<String, Any>(1) {
                            init {
                                // The employee is sent by employeeId, while firstName is only the
                                // label shown in the picker.
                                if (it.value != null) put(it.tag, it.value!!.employeeId)
                            }
                        }
                    }
                    .setTitle("经办人"),
                ImageSelectorElement.createElement("proofImages", 0).setTitle("凭证"),
                Header.blank(),
                TextAreaElement.createInstance(ELEMENT_DESCRIPTION).setHint("备注(选填)")
            ))
        })
    }
}
