/*
 * Builds the editing form for one rent-price plan from a period type and an optional RentPrice,
 * and hands the finished element list to the given form in a single replaceElements call. A switch
 * tagged enable gates every other element. Each hidden predicate looks that switch up in the form
 * by tag when it is evaluated, and the tags listed after each predicate name the elements it
 * reads. The fee-type picker then decides which of the two fee inputs is visible and whether the
 * payment-cycle picker appears.
 */
package com.brarato.ui.form.create;

import com.brarato.form.helper.Form;
import com.brarato.form.model.EditElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.PickerElement;
import com.brarato.form.model.SwitchElement;
import com.brarato.form.rule.Rule;
import com.brarato.service.entity.response.RentPrice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CreateRentPriceForm {

    /**
     * @param type 1-月付；2-季付；3-半年付；4-年付
     */
    public static void create(final Form form, int type, RentPrice rentPrice) {

        List<Element<?>> elements = new ArrayList<>();

        // A null plan is replaced by a default RentPrice so that every getter used below can be
        // called. The fields are then pre-filled with RentPrice's default values.
        if (rentPrice == null) {
            rentPrice = new RentPrice();
        }

        // Types outside 1 to 4 match no case, so the enable switch gets the empty title.
        String typeName = "";
        switch (type) {
            case 1:
                typeName = "月付";
                break;
            case 2:
                typeName = "季付";
                break;
            case 3:
                typeName = "半年付";
                break;
            case 4:
                typeName = "年付";
                break;

        }

        elements.add(SwitchElement.newInstance(ElementTagConstants.ELEMENT_ENABLE)
                .setTitle(typeName)
                .setValue(rentPrice.getEnable()));

        // The header is hidden when the enable switch is missing, has no value, or is off. It
        // reads the captured form rather than the lambda argument.
        elements.add(Header.common("租金定价")
                .hidden(form1 -> {
                    SwitchElement se = (SwitchElement) form.getElementByTag(ElementTagConstants.ELEMENT_ENABLE);
                    return se == null || se.getValue() == null || Boolean.FALSE == se.getValue();
                }, ElementTagConstants.ELEMENT_ENABLE));

        // The price is required and is only shown while the plan is enabled.
        elements.add(EditElement.eFloat(ElementTagConstants.ELEMENT_PRICE)
                .setHint("必填")
                .setTitle("租金定价")
                .addRule(Rule.required("请填写租金定价"))
                .hidden(form1 -> {
                    SwitchElement se = (SwitchElement) form.getElementByTag(ElementTagConstants.ELEMENT_ENABLE);
                    return se == null || se.getValue() == null || !se.getValue();
                }, ElementTagConstants.ELEMENT_ENABLE)
                .setValue(rentPrice.getPrice()));

        elements.add(Header.common("服务费定价")
                .hidden(form1 -> {
                    SwitchElement se = (SwitchElement) form.getElementByTag(ElementTagConstants.ELEMENT_ENABLE);
                    return se == null || se.getValue() == null || !se.getValue();
                }, ElementTagConstants.ELEMENT_ENABLE));


        // Fee-type codes 1 to 3 index the name list with c - 1. For example, 1 maps to index 0
        // (none), 2 to the fixed-amount label and 3 to the proportion label.
        List<Integer> feeTypes = Arrays.asList(1, 2, 3);
        final List<String> feeTypeNames = Arrays.asList("无", "按固定金额", "按租金比例");
        elements.add(PickerElement.<Integer>createInstance(ElementTagConstants.ELEMENT_FEE_TYPE)
                .setOptionToString((c) -> feeTypeNames.get(c - 1))
                .setOptions(feeTypes)
                .setDisplayValue((c) -> feeTypeNames.get(c - 1))
                .setTitle("服务费")
                .hidden(form1 -> {
                    SwitchElement se = (SwitchElement) form.getElementByTag(ElementTagConstants.ELEMENT_ENABLE);
                    return se == null || se.getValue() == null || !se.getValue();
                }, ElementTagConstants.ELEMENT_ENABLE)
                .setValue(rentPrice.getFeeType() == 0 ? 2 : rentPrice.getFeeType()));


        // Visible only when the plan is enabled and the fee-type picker holds 2. A missing picker
        // or a null value hides it.
        elements.add(EditElement.eFloat(ElementTagConstants.ELEMENT_OTHER_PRICE_FIXED)
                .setHint("必填")
                .hidden(form1 -> {
                    SwitchElement se = (SwitchElement) form.getElementByTag(ElementTagConstants.ELEMENT_ENABLE);
                    if (se == null || se.getValue() == null || !se.getValue()) {
                        return true;
                    }

                    PickerElement pickSvcType = (PickerElement) form1.getElementByTag(ElementTagConstants.ELEMENT_FEE_TYPE);

                    return pickSvcType == null ||
                            pickSvcType.getValue() == null
                            || 2 != (int) pickSvcType.getValue();
                }, ElementTagConstants.ELEMENT_ENABLE, ElementTagConstants.ELEMENT_FEE_TYPE)
                .addRule(Rule.minFloat(0, "固定金额必须大于0", "请填写固定金额"))
                .setTitle("金额（元）")
                .setValueToServer((element) -> new HashMap<String, Object>() {{
                    put("fee", element.getValue());
                }})
                .setValue(rentPrice.getFee()));

        // Visible only when the plan is enabled and the fee-type picker holds 3. It is pre-filled
        // from the same getFee value as the fixed-amount input.
        elements.add(EditElement.eFloat(ElementTagConstants.ELEMENT_OTHER_PRICE_PROPORTION)
                .setHint("必填")
                .hidden(form1 -> {
                    SwitchElement se = (SwitchElement) form.getElementByTag(ElementTagConstants.ELEMENT_ENABLE);
                    if (se == null || se.getValue() == null || !se.getValue()) {
                        return true;
                    }

                    PickerElement pickSvcType = (PickerElement) form1.getElementByTag(ElementTagConstants.ELEMENT_FEE_TYPE);

                    return
                            !(se.getValue() != null && se.getValue()) ||
                                    !(pickSvcType != null && pickSvcType.getValue() != null && 3 == (int) pickSvcType.getValue());
                }, ElementTagConstants.ELEMENT_ENABLE, ElementTagConstants.ELEMENT_FEE_TYPE)
                .addRule(Rule.required("请填写租金比例"))
                .setTitle("比例(%)")
                .setValueToServer((element) -> new HashMap<String, Object>() {{
                    put("fee", element.getValue());
                }})
                .setValue(rentPrice.getFee()));


        // Cycle codes 13 and 14 pair by index with the two names, so 13 maps to the first name and
        // 14 to the second.
        final List<Integer> cycleOptions = Arrays.asList(13, 14);
        final List<String> cycleTypeNames = Arrays.asList("随租金付", "一次性付清");

        // Any stored cycle outside {13, 14} falls back to 13. For example, a default plan's 0
        // becomes 13.
        int cycle = cycleOptions.contains(rentPrice.getCycle()) ? rentPrice.getCycle()
                : 13;


        elements.add(PickerElement.<Integer>createInstance(ElementTagConstants.ELEMENT_CYCLE)
                .setOptions(cycleOptions)
                .setOptionToString((c) -> {

                    // Labels are looked up by the option's position, and unknown values display as
                    // the first name.
                    if (cycleOptions.contains(c)) {
                        return cycleTypeNames.get(cycleOptions.indexOf(c));
                    } else {
                        return cycleTypeNames.get(0);
                    }
                })
                .setTitle("支付方式")
                .hidden(currentForm -> {
                    SwitchElement se = (SwitchElement) form.getElementByTag(ElementTagConstants.ELEMENT_ENABLE);
                    if (se == null || se.getValue() == null || !se.getValue()) {
                        return true;
                    }

                    // shown only when a service fee is charged (fee type other than 1)
                    PickerElement pickSvcType = (PickerElement) form.getElementByTag(ElementTagConstants.ELEMENT_FEE_TYPE);
                    // A missing fee-type picker or a null value hides the cycle picker, just as
                    // fee type 1 does.
                    return !(pickSvcType != null
                            && pickSvcType.getValue() != null
                            && 1 != (int) pickSvcType.getValue());
                }, ElementTagConstants.ELEMENT_ENABLE, ElementTagConstants.ELEMENT_FEE_TYPE)
                .setValue(cycle));


        form.replaceElements(elements);
    }

    /**
     * Tags shared by the elements and the predicates that look them up. Two of them are
     * package-private, and the others are public.
     */
    public class ElementTagConstants {
        public static final String ELEMENT_ENABLE = "enable";
        public static final String ELEMENT_PRICE = "price";
        public static final String ELEMENT_FEE_TYPE = "feeType";
        static final String ELEMENT_OTHER_PRICE_FIXED = "other_price_fixed";
        static final String ELEMENT_OTHER_PRICE_PROPORTION = "other_price_proportion";
        public static final String ELEMENT_CYCLE = "cycle";
    }
}
