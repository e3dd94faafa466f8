/*
 * Builds a living-cost entry form and installs it with replaceElements: a type picker fed from
 * local LivingCostTypeData rows, a payment-mode picker, meter and balance float fields, an image
 * attachment selector and a remark area. When isCreate is false, every input element is disabled.
 * The payment mode's change listener decides which numeric field is required. Mode 1 makes the
 * meter required, mode 0 makes the balance required, and the other field loses its rules and is
 * marked optional.
 */
package com.brarato.ui.form.create;

import com.brarato.app.Constant;
import com.brarato.form.helper.Form;
import com.brarato.form.model.EditElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.PickerElement;
import com.brarato.form.model.TextAreaElement;
import com.brarato.form.rule.Rule;
import com.brarato.service.entity.litepal.LivingCostTypeData;
import com.brarato.ui.form.ImageSelectorElement;
import com.brarato.ui.fragment.contract.model.LivingCostType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * <h3>创建生活费表单</h3>
 */

public class CreateLivingCostForm {

    /**
     * These tag strings are used by the payment-mode listener to look up the meter and balance
     * fields.
     */
    public class ElementTagConstants {

        public static final String ELEMENT_FAMILY_NO = "familyNo";

        public static final String ELEMENT_TYPE_ID = "typeId";

        public static final String ELEMENT_PAYMENT_MODE = "paymentMode";

        public static final String ELEMENT_BALANCE = "balance";

        public static final String ELEMENT_FEE_METER = "feeMeter";

        public static final String ELEMENT_IMAGES = "images";

        public static final String ELEMENT_REMARK = "remark";
    }

    /**
     * Unlike the house form, this does not empty the form before building. The full list replaces
     * it at the end.
     */
    public static void create(Form form, boolean isCreate) {

        List<Element<?>> elements = new ArrayList<>();

        //项目
        List<LivingCostTypeData> livingCostTypeData = DataSupport.findAll(LivingCostTypeData.class);
        // Each row's string id is parsed with Integer.valueOf, so a non-numeric id throws
        // NumberFormatException.
        List<LivingCostType> livingCostTypes = new ArrayList<>();
        for (LivingCostTypeData typeData : livingCostTypeData) {
            livingCostTypes.add(new LivingCostType(Integer.valueOf(typeData.getLivingCostTypeId()), typeData.getName()));
        }
        elements.add(
                PickerElement.<LivingCostType>createInstance(ElementTagConstants.ELEMENT_TYPE_ID)
                        .setOptions(livingCostTypes)
                        .setOptionToString(LivingCostType::getName)
                        .addRule(Rule.required("请选择项目"))
                        .setTitle("项目")
                        .disable(!isCreate)
        );


        //缴费方式
        elements.add(PickerElement.<Integer>createInstance(ElementTagConstants.ELEMENT_PAYMENT_MODE)
                .setOptions(Arrays.asList(0, 1))
                .setOptionToString(i -> i == 0 ? "预付费" : "后付费")
                .valueChange(element -> {
                    // The meter and balance fields are looked up from the captured form at change
                    // time. They are added after this picker, so the lookup only finds them once
                    // the list has been installed, and the null checks skip each field otherwise.
                    // For example, value 1 makes the meter required with a "必填" hint, while the
                    // balance rules are removed and its hint set to "选填". A null value makes both
                    // optional.
                    EditElement meter = (EditElement) form.getElementByTag(ElementTagConstants.ELEMENT_FEE_METER);
                    EditElement balance = (EditElement) form.getElementByTag(ElementTagConstants.ELEMENT_BALANCE);
                    if (meter != null) {
                        if (element.getValue() != null && element.getValue() == 1) {
                            meter.addRule(Rule.required("请填写底数"));
                            meter.setHint("必填");
                        } else {
                            meter.removeRule();
                            meter.setHint("选填");
                        }
                    }

                    if (balance != null) {
                        if (element.getValue() != null && element.getValue() == 0) {
                            balance.addRule(Rule.required("请填写余额"));
                            balance.setHint("必填");
                        } else {
                            balance.removeRule();
                            balance.setHint("选填");
                        }
                    }
                })
                .addRule(Rule.required("请选择缴费方式"))
                .disable(!isCreate)
                .setTitle("缴费方式"));


        //底数
        elements.add(EditElement.eFloat(ElementTagConstants.ELEMENT_FEE_METER)
                .setHint("选填")
                .setMaxLength(6)
                .setTitle("底数")
                .disable(!isCreate));

        //余额
        elements.add(EditElement.eFloat(ElementTagConstants.ELEMENT_BALANCE)
                .setHint("选填")
                .setMaxLength(6)
                .setTitle("余额")
                .disable(!isCreate));

        //附件
        elements.add(ImageSelectorElement.createElement(ElementTagConstants.ELEMENT_IMAGES, Constant.EVENTBUS_LIVING_COST_IMAGES).setTitle("附件").disable(!isCreate));


        // A titled header separates the description area from the fields above it.
        elements.add(Header.common("描述"));


        // The remark is optional and becomes read-only together with the rest of the form.
        elements.add(TextAreaElement
                .createInstance(ElementTagConstants.ELEMENT_REMARK)
                .setHint("选填")
                .disable(!isCreate));

        form.replaceElements(elements);
    }
}
