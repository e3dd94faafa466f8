package com.brarato.ui.form.create.device

import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.TriplePickerElement
import com.brarato.form.model.helpers.Convert
import com.brarato.form.model.helpers.TripleValue
import com.brarato.form.rule.Rule
import com.brarato.service.entity.response.RepairMappingResponse
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.ui.form.ImageSelectorElement

/**
 * The new repair order: the house, the broken item (area, kind and item from the repair mapping),
 * the tenant's phone, the visit date, a remark and photos (sent as photoUrls).
 */
object CreateAddRepairForm {

    fun create(form: Form, repairMappingResponses: List<RepairMappingResponse>) {
        val item = TriplePickerElement.createInstance<RepairMappingResponse, RepairMappingResponse, RepairMappingResponse>("repairItem", repairMappingResponses)
                .setLeftOptionToString { it.name }
                .setCenterOptionToString { it.name }
                .setRightOptionToString { it.name }
                .setCenterData(children(repairMappingResponses.firstOrNull()))
                .setRightData(children(children(repairMappingResponses.firstOrNull()).firstOrNull()))
        // Picking an area offers its kinds, and picking a kind offers its items.
        item.onLeftSelected {
            it.setCenterData(children(it.leftValue))
            it.setRightData(children(children(it.leftValue).firstOrNull()))
        }.onCenterSelected { it.setRightData(children(it.centerValue)) }
        item.setDisplayValue { "${it.l.name}-${it.c.name}-${it.r.name}" }
                .setTitle("报修项目")
                .addRule(Rule.required("请选择报修项目"))
                .setValueToServer {
                    val value: TripleValue<RepairMappingResponse, RepairMappingResponse, RepairMappingResponse> = it.value!!
                    hashMapOf<String, Any>("repairAreaId" to value.l.id, "repairTypeId" to value.c.id, "repairItemId" to value.r.id)
                }
        form.replaceElements(managerAddElements(CreateAddRepairFormHouseSearch, CreateAddRepairFormHouseToServer(), item)
                + ImageSelectorElement.createElement("photoUrls", 0).setTitle("图片(选填)"))
    }

    private fun children(parent: RepairMappingResponse?): List<RepairMappingResponse> = parent?.chList ?: emptyList()
}

/**
 * Sends the picked house as buildingId, roomId, houseId and contractId.
 */
class CreateAddRepairFormHouseToServer : Convert<Element<SearchHouseResponse>, Map<String, Any>> {
    override fun apply(v: Element<SearchHouseResponse>): Map<String, Any> = CreateAddRepairFormHouseValues(this, v)
}
