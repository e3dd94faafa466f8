/*
 * Builds the new cleaning order by passing managerAddElements the house search, the converter that
 * turns the picked house into parameters, and a picker of cleaning types from the server's mapping
 * list. managerAddElements places the type row after the house search and before the phone, visit
 * date and remark rows. The repair order builds its rows through the same function. create swaps
 * the whole list into the form through replaceElements.
 */
package com.brarato.ui.form.create.device

import com.brarato.form.helper.Form
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.helpers.Convert
import com.brarato.form.rule.Rule
import com.brarato.service.entity.CommonResponse
import com.brarato.service.entity.response.CleanMappingResponse
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.ui.form.SearchElement
import com.brarato.ui.form.TimePickerElement
import io.reactivex.Observable
import java.util.Calendar

/**
 * The new cleaning order: the house, the kind of cleaning, the tenant's phone, the visit date and
 * a remark.
 */
object CreateAddCleanForm {

    /**
     * r supplies the picker's options, shown by name. No option is preselected, so the required
     * rule asks the user to pick one.
     */
    fun create(form: Form, r: List<CleanMappingResponse>) {
        // The type is sent under its tag, cleanTypeId, with the chosen mapping's id as the value.
        form.replaceElements(managerAddElements(
                CreateAddCleanFormHouseSearch, CreateAddCleanFormHouseToServer(),
                PickerElement.createInstance<CleanMappingResponse>("cleanTypeId")
                        .setOptions(r)
                        .setOptionToString { it.name }
                        .setTitle("保洁类型")
                        .addRule(Rule.required("请选择保洁类型"))
                        .setValueToServer { hashMapOf<String, Any>(it.tag to it.value!!.id) }))
    }
}

/**
 * Sends the picked house as buildingId, roomId, houseId and contractId.
 */
class CreateAddCleanFormHouseToServer : Convert<Element<SearchHouseResponse>, Map<String, Any>> {
    /**
     * Each call builds a fresh parameter map from the element's current value, so a changed house
     * shows up the next time values are sent. The map stays empty while no house is picked.
     */
    override fun apply(v: Element<SearchHouseResponse>): Map<String, Any> = CreateAddCleanFormHouseValues(this, v)
}

/**
 * The rows a new cleaning or repair order shares, around the row that picks its kind.
 */
internal fun managerAddElements(searchKey: Convert<String, Observable<CommonResponse<SearchHouseResponse>>>,
                                houseToServer: Convert<Element<SearchHouseResponse>, Map<String, Any>>,
                                typeElement: Element<*>): List<Element<*>> = listOf(
        Header.blank(),
        SearchElement.newInstance<SearchHouseResponse>("house")
                .setResponseItemToString { it.addressFull }
                .setFlatMapSearchKey(searchKey)
                .setQueryHint("请输入房源地址")
                .setDisplayValue { it.addressFull }
                .setTitle("房源")
                .addRule(Rule.required("请选择房源"))
                .setValueToServer(houseToServer),
        typeElement,
        EditElement.ePhone("userPhone")
                .setHint("请填写")
                .setTitle("联系电话")
                .addRule(Rule.required("请填写联系电话")),
        TimePickerElement.createFormatInstance("orderDate", TimePickerElement.yyyyMMdd)
                .setTimePickerBuilderOptionsListener {
                    // A visit is booked from today on.
                    it.setType(booleanArrayOf(true, true, true, false, false, false))
                            .setRangDate(Calendar.getInstance(), null)
                            .setTitleText("预约日期")
                }
                .setTitle("预约日期"),
        Header.blank(),
        TextAreaElement.createInstance("remark").setHint("备注(选填)"))
