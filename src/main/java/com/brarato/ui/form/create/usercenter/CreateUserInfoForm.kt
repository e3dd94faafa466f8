/*
 * Builds the user-profile edit form from the userInfoResponse inside a UserInfoZipResponse and
 * installs it on the given Form. Six fields of that response seed a photo picker, name and
 * nickname text fields, gender and country pickers and an ID field, each tagged by a private
 * constant. Country options are every CountryData row stored locally through LitePal. The whole
 * list goes to form.replaceElements once, after every element is built.
 */
package com.brarato.ui.form.create.usercenter

import com.brarato.app.ext.getDefaultCountry
import com.brarato.form.helper.Form
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.helpers.Convert
import com.brarato.form.rule.Rule
import com.brarato.service.entity.litepal.CountryData
import com.brarato.service.entity.response.UserInfoZipResponse
import com.brarato.ui.form.SingImagePickerElement
import com.brarato.utils.image.URLImage
import org.litepal.crud.DataSupport

object CreateUserInfoForm {
    /**
     * Inside the Convert lambdas below, it is the lambda's own argument, which shadows this
     * response parameter.
     */
    fun create(form: Form, it: UserInfoZipResponse) {
        val gender = it.userInfoResponse.gender
        val country = it.userInfoResponse.country
        val photo = it.userInfoResponse.photo
        val firstName = it.userInfoResponse.firstName
        val userName = it.userInfoResponse.userName
        val idCard = it.userInfoResponse.idCard

        val elements = java.util.ArrayList<Element<*>>()
        elements.apply {
            add(Header.blank())
            add(
                    SingImagePickerElement.createElement(ELEMENT_PHOTO)
                            .setValue(URLImage.image(photo, "", ""))
                            .setTitle("头像")
            )

            add(Header.blank())

            add(
                    EditElement.eText(ELEMENT_FIRST_NAME)
                            .setHint("真实姓名")
                            .setValue(firstName)
                            .setTitle("姓名")
            )

            add(
                    EditElement.eText(ELEMENT_USER_NAME)
                            .setHint("必填")
                            .setValue(userName)
                            .setTitle("昵称")
            )

            add(
                    PickerElement.createInstance<Int>(ELEMENT_GENDER)
                            .setOptions(listOf(0, 1))
                            .setOptionToString(Convert { if (it == 0) "女" else "男" })
                            .setValue(gender)
                            .setTitle("性别")
            )
            add(
                    PickerElement.createInstance<CountryData>(ELEMENT_COUNTRY)
                            .setOptions(DataSupport.findAll(CountryData::class.java))
                            .setOptionToString(Convert { it.countryName })
                            // the server expects the selected country's id under the element tag
                            .setValueToServer(Convert { e ->
                                object : HashMap<String, Any>() {
                                    init {
                                        // The tag is ELEMENT_COUNTRY, so this sends {"country" to
                                        // the chosen country's countryId}; the !! throws
                                        // NullPointerException if no country is selected when this
                                        // converter runs.
                                        put(e.tag, e.value!!.countryId)
                                    }
                                }
                            })
                            .setValue(getDefaultCountry(country))
                            .setTitle("国家")
            )
            add(
                    EditElement.eText(ELEMENT_ID_CARD)
                            .setHint("选填")
                            .setValue(if (idCard.isNullOrEmpty()) null else idCard)
                            .setTitle("证件")
                            .addRule(
                                    Rule.idIdentityCard(false)
                            )
            )
        }
        form.replaceElements(elements)
    }

    private const val ELEMENT_PHOTO = "photo"
    private const val ELEMENT_FIRST_NAME = "firstName"
    private const val ELEMENT_USER_NAME = "userName"
    private const val ELEMENT_GENDER = "gender"
    private const val ELEMENT_COUNTRY = "country"
    private const val ELEMENT_ID_CARD = "idCard"
}
