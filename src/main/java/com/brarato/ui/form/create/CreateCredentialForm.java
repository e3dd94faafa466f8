/*
 * Builds the shared credential section of a form and installs it: a blank header, an ID-type
 * picker, an ID-number text field, a birthday date picker and an attachment image selector. Each
 * element is filled from the given CredentialValue, or from an empty one when none is passed. The
 * three flags do three things: turn required rules on for the type and number, hide the birthday,
 * and require images. ID types are read from the local LitePal database on every call.
 */
package com.brarato.ui.form.create;

import com.brarato.form.helper.Form;
import com.brarato.form.model.DatePickerElement;
import com.brarato.form.model.EditElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.PickerElement;
import com.brarato.form.rule.Rule;
import com.brarato.service.entity.litepal.IdCardTypeData;
import com.brarato.ui.form.ImageSelectorElement;
import com.brarato.ui.fragment.contract.model.CredentialValue;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 证件信息共用表单的创建
 */
public class CreateCredentialForm {
    public static void create(Form form, boolean idNumTypeRequired,
                              boolean hideBirthday, boolean certifsImagesRequired,
                              CredentialValue value) {
        List<Element<?>> elements = new ArrayList<>();
        ///value 为空时使用空的证件信息
        if (value == null) {
            value = new CredentialValue();
        }
        elements.add(Header.blank());

        ///证件类型
        List<IdCardTypeData> idCardTypeDataList = DataSupport.findAll(IdCardTypeData.class);
        // If no stored type has id "1", this stays null, and the picker starts empty unless the
        // value already carries a type.
        IdCardTypeData detaultIdType = null;
        for (IdCardTypeData type : idCardTypeDataList) {
            ///默认选中 id 为 "1" 的类型
            if (type.getIdcardTypeId().equals("1")) {
                detaultIdType = type;
                break;
            }
        }
        // A type already present in the CredentialValue wins over the default, so editing an
        // existing credential keeps its saved type.
        elements.add(PickerElement.<IdCardTypeData>createInstance(ElementTagConstants.ELEMENT_IDNUM_TYPE)
                .setOptions(idCardTypeDataList).setOptionToString(IdCardTypeData::getName)
                .setTitle("证件类型")
                .setValue(value.getIdcardTypeData() != null ? value.getIdcardTypeData() : detaultIdType)
                .addRule(idNumTypeRequired ? Rule.required("请选择证件类型") : Rule.nullRule())
                .setNoValueDisplayText("请选择")
        );

        ///证件号
        elements.add(EditElement.eText(ElementTagConstants.ELEMENT_ID_NUM)
                .setHint(idNumTypeRequired ? "必填" : "选填")
                .setValue(value.getIdNum())
                .addRule(idNumTypeRequired ? Rule.required("请填写证件号") : Rule.nullRule())
                .setTitle("证件号")
        );

        ///出生年月
        elements.add(
                DatePickerElement.createInstance(ElementTagConstants.ELEMENT_BIRTHDAY)
                        .setTitle("出生年月").setNoValueDisplayText("选填")
                        .setValue(value.getBirthday())
                        .hidden(hideBirthday)
        );

        ///证件照
        elements.add(
                ImageSelectorElement.createElement(ElementTagConstants.ELEMENT_CERTIFS_IMAGES,
                        102)
                        .setTitle("附件").addRule(certifsImagesRequired ? Rule.required("请选择证件照") : Rule.nullRule())
                        .setValue(value.getCertifsImages())
        );

        // The list goes to the form only after all five elements are built.
        form.replaceElements(elements);
    }

    /**
     * Tag strings passed to the element factories above, one per credential field.
     */
    public class ElementTagConstants {
        public static final String ELEMENT_IDNUM_TYPE = "idNumType";
        public static final String ELEMENT_ID_NUM = "idNum";
        public static final String ELEMENT_BIRTHDAY = "birthday";
        public static final String ELEMENT_CERTIFS_IMAGES = "certifsImages";
    }
}
