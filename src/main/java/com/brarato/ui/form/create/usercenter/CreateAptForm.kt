/*
 * Builds the apartment-info edit form from a CompanyInfoResponse and installs it on the given
 * Form. The response's brand name, description and city id seed three elements, each tagged by a
 * private constant. The city picker offers every CityData row stored locally through LitePal. The
 * list goes to form.replaceElements in one call, after all elements are built.
 */
package com.brarato.ui.form.create.usercenter

import com.brarato.app.ext.getDefaultCity
import com.brarato.form.helper.Form
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.helpers.Convert
import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.response.CompanyInfoResponse
import org.litepal.crud.DataSupport

object CreateAptForm {
    fun create(form: Form, companyInfoResponse: CompanyInfoResponse) {
        val flatName = companyInfoResponse.flatName
        val flatDesc = companyInfoResponse.flatDesc
        val cityId = companyInfoResponse.cityId


        val list = java.util.ArrayList<Element<*>>()
        // apply returns the same list, so elements and list are one object; the add order below is
        // the element order, with a blank header before the brand field and before the
        // description.
        val elements = list.apply {
            add(Header.blank())

            add(
                    EditElement.eText(ELEMENT_FLATNAME)
                            .setHint("必填")
                            .setValue(flatName)
                            .setTitle("公寓品牌")
            )

            add(
                    PickerElement.createInstance<CityData>(ELEMENT_CITY_ID)
                            .setOptions(DataSupport.findAll(CityData::class.java))
                            .setOptionToString(Convert { it.chName })
                            // the server expects the selected city's id under the element tag
                            .setValueToServer(Convert { e ->
                                object : HashMap<String, Any>(1) {
                                    init {
                                        // With tag "cityId" this yields the one-entry map
                                        // {"cityId" to the chosen city's cityId}; the !! throws
                                        // NullPointerException if no city is selected when this
                                        // converter runs.
                                        put(e.tag, e.value!!.cityId)
                                    }
                                }
                            })
                            .setValue(getDefaultCity(cityId))
                            .setTitle("所在城市")
            )
            add(Header.blank())

            add(
                    TextAreaElement.createInstance(ELEMENT_FLAT_DESC)
                            .setHint("公寓简介")
                            .setValue(flatDesc)
            )
        }
        form.replaceElements(elements)
    }

    private const val ELEMENT_FLATNAME = "flatName"
    private const val ELEMENT_CITY_ID = "cityId"
    private const val ELEMENT_FLAT_DESC = "flatDesc"
}
