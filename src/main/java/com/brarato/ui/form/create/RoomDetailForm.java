/*
 * Builds the rent terms form: a required monthly rent, an extra-fee mode with two amount fields
 * that depend on it, a tip header, and a payment cycle/deposit pair. Each fee field shows only for
 * its own fee mode through a hidden() predicate on the fee-type picker. Unlike the house forms, it
 * does not clear the form first and installs the list with one replaceElements call at the end.
 */
package com.brarato.ui.form.create;

import com.brarato.form.Constant;
import com.brarato.R;
import com.brarato.form.helper.Form;
import com.brarato.form.model.DoublePickerElement;
import com.brarato.form.model.EditElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.PickerElement;
import com.brarato.form.model.helpers.DoubleValue;
import com.brarato.form.rule.Rule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RoomDetailForm {

    public class ElementTagsConstant {
        final static String ELEMENT_PRICE = "price";
        final static String ELEMENT_TIP = "tip";
        final static String ELEMENT_PAY_TYPE = "pay_type";
        final static String ELEMENT_FEE_TYPE = "feeType";
        final static String ELEMENT_OTHER_PRICE_FIXED = "other_price_fixed";
        final static String ELEMENT_OTHER_PRICE_PROPORTION = "other_price_proportion";
    }

    /**
     * The form's context is used later, inside the tip header's config callback, to load the tip
     * string.
     */
    public static void create(Form form) {
        List<Element<?>> elements = new ArrayList<>();

        elements.add(Header.blank());

        elements.add(EditElement.eFloat(ElementTagsConstant.ELEMENT_PRICE)
                .setHint("必填")
                .addRule(Rule.required("请填写期望月租金！"))
                .setTitle("期望月租金(¥)"));

        // Fee modes are codes 1 to 3, and code n is shown as feeType.get(n - 1). The picker starts
        // at 1, "无", so both amount fields begin hidden.
        List<String> feeType = Arrays.asList("无", "按固定金额", "按租金比例");
        elements.add(PickerElement.<Integer>createInstance(ElementTagsConstant.ELEMENT_FEE_TYPE)
                .setOptionToString(op -> feeType.get(op - 1))
                .setOptions(Arrays.asList(1, 2, 3))
                .setValue(1)
                .setDisplayValue(op -> feeType.get(op - 1))
                .setTitle("其他月固定费用"));

        elements.add(EditElement.eFloat(ElementTagsConstant.ELEMENT_OTHER_PRICE_FIXED)
                .setHint("必填")
                .hidden(form1 -> {
                    // Returns true, meaning hidden, only when the fee-type picker exists, has a
                    // value, and that value is not 2. A missing picker or empty value leaves this
                    // field visible.
                    PickerElement<Integer> feeTypeEl = (PickerElement) form1.getElementByTag(ElementTagsConstant.ELEMENT_FEE_TYPE);
                    return feeTypeEl != null && feeTypeEl.getValue() != null && (2 != feeTypeEl.getValue());
                }, ElementTagsConstant.ELEMENT_FEE_TYPE)
                .addRule(Rule.minFloat(0F, "固定金额必须大于0", "请填写固定金额"))
                .setTitle("固定金额")
                .setValueToServer(e -> new HashMap<String, Object>() {
                    {
                        // Sends the amount under the shared key "fee", the same key the proportion
                        // field uses.
                        put("fee", e.getValue());
                    }
                }));

        elements.add(EditElement.eFloat(ElementTagsConstant.ELEMENT_OTHER_PRICE_PROPORTION)
                .setHint("必填")
                .hidden(form1 -> {
                    // The same predicate as the fixed-amount field, with mode 3: this field is
                    // shown only for the rent-proportion mode.
                    PickerElement<Integer> feeTypeEl = (PickerElement) form1.getElementByTag(ElementTagsConstant.ELEMENT_FEE_TYPE);
                    return feeTypeEl != null && feeTypeEl.getValue() != null && (3 != feeTypeEl.getValue());
                }, ElementTagsConstant.ELEMENT_FEE_TYPE)
                .addRule(Rule.required("请填写租金比例"), Rule.maxFloat(100f, "租金比例在0-100之间", false))
                .setTitle("租金比例(%)")
                .setValueToServer(e -> new HashMap<String, Object>() {
                    {
                        put("fee", e.getValue());
                    }
                })
        );

        // A custom header that inflates create_house_price_tip. Its config callback writes the tip
        // string resource into the view with id tip each time the holder is configured.
        elements.add(Header.createInstance(ElementTagsConstant.ELEMENT_TIP, Constant.FORM_HEADER_CUSTOM_2, R.layout.create_house_price_tip)
                .setConfig((holder, e) -> {
                    String tip = form.getContext().getResources().getString(R.string.tip_price_create_house);
                    holder.setText(R.id.tip, tip);
                }));

        elements.add(Header.blank());

        // Payment cycle options run from 1 to 12 and deposit options from 0 to 6.
        List<Integer> leftData = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
        List<Integer> rightData = Arrays.asList(0, 1, 2, 3, 4, 5, 6);

        elements.add(DoublePickerElement.<Integer, Integer>createInstance(ElementTagsConstant.ELEMENT_PAY_TYPE, leftData)
                .setRightData(rightData)
                .setLeftOptionToString(op -> "付" + String.valueOf(op))
                .setRightOptionToString(op -> "押" + String.valueOf(op))
                .setValue(DoubleValue.fromLR(1, 3))
                .setDisplayValue(value -> "付" + String.valueOf(value.getL()) + "押" + String.valueOf(value.getR()))
                .setTitle("付款方式")
                .setValueToServer(v -> new HashMap<String, Object>() {
                    {
                        // Splits the pair into two request keys. The default pair sends cycle=1
                        // and deposit=3, and an unset value sends neither key.
                        if (v.getValue() != null) {
                            put("cycle", v.getValue().getL());
                            put("deposit", v.getValue().getR());
                        }
                    }
                })
        );

        form.replaceElements(elements);
    }
}
