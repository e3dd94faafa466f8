/*
 * Builds the house-level rental-price management form from a RentPriceResponse. It contains
 * deposit and lease-range pickers, a non-whole-term switch, four push rows for per-period
 * RentPrice plans, an advance double picker and the short-rent fields. The per-period plans and
 * the short-rent data arrive as JSON strings parsed with Gson. A parse exception or null result
 * falls back to a fresh default object. Tapping a period row opens HousePriceFragment over the
 * current top fragment, passing the period type and the row element. On sending, each plan is
 * serialized back to JSON under its row's tag.
 */
package com.brarato.ui.form.create;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.brarato.R;
import com.brarato.form.helper.Form;
import com.brarato.form.model.DoublePickerElement;
import com.brarato.form.model.EditElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.PickerElement;
import com.brarato.form.model.PushElement;
import com.brarato.form.model.SwitchElement;
import com.brarato.form.model.helpers.DoubleValue;
import com.brarato.form.rule.Rule;
import com.brarato.service.entity.litepal.IdentifiableModel;
import com.brarato.service.entity.response.PreferencesResponse;
import com.brarato.service.entity.response.RentPrice;
import com.brarato.service.entity.response.RentPriceResponse;
import com.brarato.service.entity.response.ShortRentPrice;
import com.brarato.service.manager.UserManager;
import com.brarato.ui.fragment.house.detail.HousePriceFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CreateRentPriceManagerForm {

    public static void create(final Form form, RentPriceResponse rentPriceResponse, final FragmentActivity activity) {

        List<Element<?>> elements = new ArrayList<>();
        Gson gson = new Gson();
        elements.add(Header.common("押金&租期范围"));

        // Deposit options are 0 to 12 plus 99. Label 0 reads none, 99 reads custom, and any other
        // value n is the prefix followed by n, e.g. 2 becomes 押2.
        List<Integer> depositType = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 99);
        elements.add(PickerElement.<Integer>createInstance(ElementTagConstants.ELEMENT_DEPOSIT_TYPE)
                .setOptions(depositType)
                .setOptionToString(value -> value == 0 ? "无" : value == 99 ? "自定义" : "押" + String.valueOf(value))
                .setTitle("押金")
                .setValue(rentPriceResponse.getDepositType()));

        // The custom deposit input appears only when the deposit picker holds 99. Any other value,
        // or no value, hides it.
        elements.add(EditElement.eFloat(ElementTagConstants.ELEMENT_DEPOSIT)
                .setTitle("自定义押金")
                .hidden(currentForm -> {
                    PickerElement pickerElement = (PickerElement) form.getElementByTag(ElementTagConstants.ELEMENT_DEPOSIT_TYPE);
                    return !(pickerElement != null && pickerElement.getValue() != null && pickerElement.getValue().equals(99));
                }, ElementTagConstants.ELEMENT_DEPOSIT_TYPE)
                .setValue(rentPriceResponse.getDeposit()));


        List<Integer> minRent = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        elements.add(PickerElement.<Integer>createInstance(ElementTagConstants.ELEMENT_MIN_RENT)
                .setOptions(minRent)
                .setOptionToString((c) -> String.valueOf(c) + "个月")
                .setTitle("最短")
                .setValue(rentPriceResponse.getMinRent() == 0 ? 1 : rentPriceResponse.getMinRent())
        );
        // Maximum-term options run from 12 to 24 months inclusive, and a stored 0 is shown as 12.
        List<Integer> maxRent = new ArrayList<>();
        for (int i = 12; i <= 24; i++) {
            maxRent.add(i);
        }
        elements.add(PickerElement.<Integer>createInstance(ElementTagConstants.ELEMENT_MAX_RENT)
                .setOptions(maxRent)
                .setOptionToString((c -> String.valueOf(c) + "个月"))
                .setTitle("最长")
                .setValue(rentPriceResponse.getMaxRent() == 0 ? 12 : rentPriceResponse.getMaxRent())
        );


        // The later setValue overrides the initial true, so the switch is on only when whole
        // equals 1. On sending, on becomes 1 and off becomes 2 under the tag, and a null value
        // adds nothing.
        elements.add(SwitchElement.newInstance(ElementTagConstants.ELEMENT_WHOLE)
                .setTitle("支持非整租租期")
                .setValue(true)
                .setValueToServer((value) -> new HashMap<String, Object>() {{
                    if (value.getValue() != null) {
                        put(value.getTag(), value.getValue() ? 1 : 2);
                    }
                }})
                .setValue(rentPriceResponse.getWhole() == 1));


        elements.add(Header.common("租金&服务费"));

        // The priceType codes 1 to 4 passed here are the ones HousePriceFragment receives as
        // priceType.
        elements.add(priceElement(ElementTagConstants.ELEMENT_MONTH_RE, "月付",
                1, rentPriceResponse.getMonthRe(), activity));

        elements.add(priceElement(ElementTagConstants.ELEMENT_QUARTER_RE, "季付",
                2, rentPriceResponse.getQuarterRe(), activity));

        elements.add(priceElement(ElementTagConstants.ELEMENT_HALF_YEAR_RE, "半年付",
                3, rentPriceResponse.getHalfYearRe(), activity));

        elements.add(priceElement(ElementTagConstants.ELEMENT_YEAR_RE, "年付",
                4, rentPriceResponse.getYearRe(), activity));

        elements.add(Header.blank());

        // bizType 1 selects the advance list and default advance of one business type, and any
        // other value selects the other's.
        final boolean isFlBiz = rentPriceResponse.getBizType() == 1;
        List<IdentifiableModel> advanceTypes = UserManager.advanceList(isFlBiz);
        PreferencesResponse.FlContractBean.AdvanceListBean defaultAdvance = isFlBiz ? UserManager.getDefaultFlAdvance() : UserManager.getDefaultFmAdvance();

        // Day options start as 0 to 30. This single list is captured by the left-selection
        // callback and is changed in place on each selection.
        final List<Integer> advanceDays = new ArrayList<>();
        for (int i = 0; i <= 30; i++) {
            advanceDays.add(i);
        }
        IdentifiableModel selectedAdvanceType = null;
        // A linear scan without a break, so if several IDs match, the last one wins. With no
        // match, the value falls back to the default advance and its own day count.
        for (IdentifiableModel advanceType : advanceTypes) {
            if (advanceType.getID() == rentPriceResponse.getAdvanceType()) {
                selectedAdvanceType = advanceType;
            }
        }

        elements.add(DoublePickerElement.<IdentifiableModel, Integer>createInstance(ElementTagConstants.ELEMENT_ADVANCE_TYPE, advanceTypes)
                .setRightData(advanceDays)
                .onLeftSelected(pickerElement -> {
                    IdentifiableModel left = pickerElement.getLeftValue();
                    // Left ID 1 keeps 0 as a day option and inserts it at the front if it is
                    // missing. Other IDs drop it with remove(0), which removes the element at
                    // index 0. That element is the value 0, because 0 is only ever at the front.
                    if (left.getID() == 1) {
                        if (!advanceDays.contains(0)) {
                            advanceDays.add(0, 0);
                        }
                    } else {
                        if (advanceDays.contains(0)) {
                            advanceDays.remove(0);
                        }
                    }

                    pickerElement.setRightData(advanceDays);
                    // The suffix follows the current left choice, so ID 1 gets one suffix and
                    // every other ID gets the other.
                    pickerElement.setRightOptionToString(integer ->
                            String.valueOf(integer) + (pickerElement.getLeftValue().getID() == 1 ? "天收租" : "号收租"));
                })
                .setLeftOptionToString(IdentifiableModel::getDescription)
                .setValueToServer(element -> new HashMap<String, Object>() {{
                    if (element.getValue() != null) {
                        put(element.getTag(), element.getValue().getL().getID());
                        put("advance", element.getValue().getR());
                    }
                }})
                .setDisplayValue(element -> element.getL().getDescription() + element.getR() +
                        (element.getL().getID() == 1 ? "天收租" : "号收租"))
                .setNoValueDisplayText("请选择")
                .addRule(Rule.required("请填写支付方式"))
                .setTitle("支付方式")
                .setValue(selectedAdvanceType == null ?
                        DoubleValue.fromLR(defaultAdvance, defaultAdvance.getAdvance()) :
                        DoubleValue.fromLR(selectedAdvanceType, rentPriceResponse.getAdvance())));


        elements.add(Header.common("短租定价"));


        ShortRentPrice shortRent = null;

        // A malformed JSON string is swallowed here. A null string also yields null, and both
        // cases get the default below.
        try {
            shortRent = gson.fromJson(rentPriceResponse.getShortRent(), ShortRentPrice.class);
        } catch (Exception ex) {

        }

        if (shortRent == null) {
            shortRent = new ShortRentPrice();
        }

        // The short-rent tags enable, fee and price are the same strings used as tags or server
        // keys in the single-plan form.
        elements.add(SwitchElement.newInstance(CreateRentPriceManagerForm.ElementTagConstants.ELEMENT_SHORT_ENABLE)
                .setValue(shortRent.getEnable())
                .setTitle("短租"));

        // The three short-rent inputs are required and are hidden whenever the short-rent switch
        // is missing, null or off.
        elements.add(EditElement.eFloat(CreateRentPriceManagerForm.ElementTagConstants.ELEMENT_SHORT_DEPOSIT)
                .setHint("必填")
                .addRule(Rule.required("请填写押金"))
                .hidden(currentForm -> {
                    SwitchElement sw = (SwitchElement) form.getElementByTag(CreateRentPriceManagerForm.ElementTagConstants.ELEMENT_SHORT_ENABLE);
                    return sw == null || sw.getValue() == null || !sw.getValue();
                }, CreateRentPriceManagerForm.ElementTagConstants.ELEMENT_SHORT_ENABLE)
                .setTitle("押金")
                .setValue(shortRent.getDeposit()));

        elements.add(EditElement.eFloat(CreateRentPriceManagerForm.ElementTagConstants.ELEMENT_SHORT_FEE)
                .setHint("必填")
                .addRule(Rule.required("请填写日租金"))
                .hidden(currentForm -> {
                    SwitchElement sw = (SwitchElement) form.getElementByTag(CreateRentPriceManagerForm.ElementTagConstants.ELEMENT_SHORT_ENABLE);
                    return sw == null || sw.getValue() == null || !sw.getValue();
                }, CreateRentPriceManagerForm.ElementTagConstants.ELEMENT_SHORT_ENABLE)
                .setTitle("日租金")
                .setValue(shortRent.getFee()));

        elements.add(EditElement.eFloat(CreateRentPriceManagerForm.ElementTagConstants.ELEMENT_SHORT_PRICE)
                .setHint("必填")
                .addRule(Rule.required("请填写服务费"))
                .hidden(form1 -> {
                    SwitchElement sw = (SwitchElement) form.getElementByTag(CreateRentPriceManagerForm.ElementTagConstants.ELEMENT_SHORT_ENABLE);
                    return sw == null || sw.getValue() == null || !sw.getValue();
                }, CreateRentPriceManagerForm.ElementTagConstants.ELEMENT_SHORT_ENABLE)
                .setTitle("服务费")
                .setValue(shortRent.getPrice()));


        form.replaceElements(elements);

    }

    /**
     * Builds one period row. The JSON string str is parsed to a RentPrice, and a parse exception
     * or a null result becomes a default RentPrice. A disabled plan is stored as a null value, so
     * the row shows its no-value text.
     */
    private static PushElement priceElement(String tag, final String title, final int priceType, String str, final FragmentActivity activity) {
        Gson gson = new Gson();
        RentPrice rentPrice = null;
        try {
            rentPrice = gson.fromJson(str, RentPrice.class);
        } catch (Exception ex) {

        }
        if (rentPrice == null) {

            rentPrice = new RentPrice();
        }

        return (PushElement) PushElement.<RentPrice>createElement(tag)
                .onClick(c -> {
                    // The clicked row itself goes into the bundle as a Serializable, together with
                    // priceType, so the opened fragment receives this element.
                    PushElement previous = (PushElement) c;
                    HousePriceFragment fragment = new HousePriceFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("priceType", priceType);
                    bundle.putSerializable("pushElement", previous);
                    fragment.setArguments(bundle);
                    // Hides the current top fragment and adds the price screen into frameLayout.
                    // The transaction goes on the back stack under price, so back pops the new
                    // screen and shows the hidden one again.
                    activity.getSupportFragmentManager()
                            .beginTransaction()
                            .hide(getTopFragment(activity))
                            .addToBackStack("price")
                            .add(R.id.frameLayout, fragment)
                            .commit();
                })
                .setTitle(title)
                .setValue(!rentPrice.getEnable() ? null : rentPrice)
                .setNoValueDisplayText("未开启")
                .setDisplayValue(c -> {

                    // Fee type 2 shows the fee as an amount, and 3 shows the fee followed by %.
                    // Any other type shows 0%. The result is price + fee text.
                    int feeType = c.getFeeType();
                    String feeTxt = "0%";
                    switch (feeType) {

                        case 2:
                            feeTxt = String.valueOf(c.getFee());
                            break;
                        case 3:
                            feeTxt = String.valueOf(c.getFee()) + "%";
                    }
                    return c.getPrice() + " + " + feeTxt;
                })

                .setValueToServer((value) -> new HashMap<String, Object>() {{
                    // The whole plan is stored as a JSON string under the row's tag.
                    put(value.getTag(), new Gson().toJson(value.getValue()));
                }});
    }

    /**
     * The tags tie each element to the response field it shows. The short-rent tags reuse the
     * generic names enable, fee and price.
     */
    public class ElementTagConstants {

        static final String ELEMENT_DEPOSIT_TYPE = "depositType";
        static final String ELEMENT_DEPOSIT = "deposit";
        static final String ELEMENT_MIN_RENT = "minRent";
        static final String ELEMENT_MAX_RENT = "maxRent";
        static final String ELEMENT_WHOLE = "whole";
        static final String ELEMENT_MONTH_RE = "monthRe";
        static final String ELEMENT_QUARTER_RE = "quarterRe";
        static final String ELEMENT_HALF_YEAR_RE = "halfYearRe";
        static final String ELEMENT_YEAR_RE = "yearRe";
        static final String ELEMENT_ADVANCE_TYPE = "advanceType";

        public static final String ELEMENT_SHORT_RENT = "shortRent";
        public static final String ELEMENT_SHORT_ENABLE = "enable";
        public static final String ELEMENT_SHORT_DEPOSIT = "SHORT_DEPOSIT";
        public static final String ELEMENT_SHORT_FEE = "fee";
        public static final String ELEMENT_SHORT_PRICE = "price";
    }

    /**
     * Takes the last entry of the support fragment manager's list as the top fragment. An empty
     * list yields null.
     */
    private static Fragment getTopFragment(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if (fragments.size() > 0) {
            return fragments.get(fragments.size() - 1);
        }
        return null;
    }
}
