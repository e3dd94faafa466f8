/*
 * Builds the add-or-modify form for a rent bill item and swaps it into the given form in one
 * replaceElements call. A given item prefills its bill type, dates and amount. When that item's
 * payType is 3, the type and date fields are disabled but the amount stays editable. The tag
 * constants name the type, date and money elements.
 */
package com.brarato.ui.form.create.bill

import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.EditElement
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextElement
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.RentResponse
import com.brarato.service.manager.UserManager
import com.brarato.ui.form.TimePickerElement
import com.brarato.utils.EmptyUtils

object CreateBillRentModifyForm {

    const val ELEMENT_TAG_TYPE = "elementTagType"
    const val ELEMENT_TAG_START = "startTimeElement"
    const val ELEMENT_TAG_END = "endTimeElement"
    const val ELEMENT_TAG_MONEY = "moneyElement"

    /**
     * A null prListBean prefills nothing. isAdd only decides whether the read-only remark row is
     * appended.
     */
    fun create(form: Form, prListBean: RentResponse.PrListBean?, isAdd: Boolean) {
        val list: MutableList<Element<*>> = mutableListOf<Element<*>>().apply {
            add(Header.blank())

            val billList = UserManager.billList()

            // Preselect the bill type matching the given item, otherwise the first one
            var typeIndex = 0
            // If prListBean is null or no bill id equals its typeId, typeIndex stays 0. For
            // example, a typeId matching the third bill gives 2. setValue below reads
            // billList[typeIndex], so the list needs at least one entry.
            for (i in billList.indices) {
                if (prListBean?.typeId == billList[i].id) {
                    typeIndex = i
                    break
                }
            }

            // The value goes to the server as one entry: this picker's tag mapped to the chosen
            // model's id as a string, e.g. elementTagType to "5".
            add(PickerElement.createInstance<IdentifiableModel>(ELEMENT_TAG_TYPE)
                    .setOptions(billList)
                    .setOptionToString { it.description }
                    .setValue(billList[typeIndex])
                    .setTitle("费用类型")
                    .setValueToServer { model -> mapOf(model.tag to model.value.id.toString()) }
                    .disable(prListBean != null && prListBean.payType == 3)
            )

            // A missing or empty rentStart puts the placeholder "选填" (optional) in as the value
            // instead of a date.
            add(TimePickerElement.createFormatInstance(ELEMENT_TAG_START, "yyyy-MM-dd")
                    .setTimePickerBuilderOptionsListener {
                        // Only the first three flags are true, leaving just the date columns to
                        // match the yyyy-MM-dd format. Passing null to both range bounds leaves
                        // the date unbounded.
                        it.setType(booleanArrayOf(true, true, true, false, false, false))
                                .setRangDate(null, null)
                    }
                    .setValue(if (EmptyUtils.isEmpty(prListBean?.rentStart)) "选填" else prListBean?.rentStart)
                    .setTitle("开始时间")
                    .disable(prListBean != null && prListBean.payType == 3)
            )

            // Built like the start picker, using rentEnd and the same "选填" placeholder when it is
            // empty.
            add(TimePickerElement.createFormatInstance(ELEMENT_TAG_END, "yyyy-MM-dd")
                    .setTimePickerBuilderOptionsListener {
                        it.setType(booleanArrayOf(true, true, true, false, false, false))
                                .setRangDate(null, null)
                    }.setValue((if (EmptyUtils.isEmpty(prListBean?.rentEnd)) "选填" else prListBean?.rentEnd))
                    .setTitle("结束时间")
                    .disable(prListBean != null && prListBean.payType == 3)
            )

            // An amount of 0.0 is treated like a missing item, so the field stays empty and shows
            // the "必填" hint. For example, 1200.0 is shown as the Float 1200.0.
            add(EditElement.eFloat(ELEMENT_TAG_MONEY)
                    .setHint("必填")
                    .setValue(if (prListBean == null || prListBean.amount == 0.0) null else prListBean.amount.toFloat())
                    .setTitle("金额(元)")
            )

            if (!isAdd) {
                // Appended only when modifying. It has a null tag, shows the item's remark and is
                // always disabled.
                add(TextElement.createInstance(null)
                        .setValue(prListBean?.remark)
                        .setTitle("注释")
                        .disable(true)
                )
            }
        }

        form.replaceElements(list)
    }
}
