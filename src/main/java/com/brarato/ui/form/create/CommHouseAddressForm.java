/*
 * Builds the address step of a house-creation form and swaps it into the given Form. A city
 * picker, filled from the local city table and preset to the user's default city, drives a
 * compound search that queries the server with that city's id and stays hidden until a city is
 * chosen. Changing the city clears the compound. Choosing a compound fills the read-only
 * business-area and address fields, which show only while a compound is set. A floor/total-floor
 * double picker follows, where the total-floor options are rebuilt from the chosen floor, then
 * building and room text fields.
 */
package com.brarato.ui.form.create;

import com.brarato.form.Constant;
import android.content.Context;

import com.brarato.R;
import com.brarato.form.helper.Form;
import com.brarato.form.model.DoublePickerElement;
import com.brarato.form.model.EditElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.PickerElement;
import com.brarato.form.model.TextElement;
import com.brarato.form.rule.Rule;
import com.brarato.service.api.CompoundService;
import com.brarato.service.entity.litepal.CityData;
import com.brarato.service.manager.UserManager;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.form.SearchElement;
import com.brarato.ui.form.model.Compound;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CommHouseAddressForm {
    /**
     * Tags are the keys that getElementByTag uses to link the elements below. The city tag also
     * serves as the server key in its setValueToServer map.
     */
    public class ElementTagsConstant {
        static final String ELEMENT_CITY = "cityId";
        static final String ELEMENT_ESTATE_NAME = "estate";
        static final String ELEMENT_BUSINESS = "ELEMENT_BUSINESS";
        static final String ELEMENT_ADDRESS = "ELEMENT_ADDRESS";

        static final String ELEMENT_FLOOR = "ELEMENT_FLOOR";
        static final String ELEMENT_BUILDING = "building";
        static final String ELEMENT_HOUSE_ROOM = "room";
    }

    public static void create(Form form) {
        Context context = form.getContext();
        List<Element<?>> newElements = new ArrayList<>();
        newElements.add(Header.createInstance("createPrice header", Constant.FORM_HEADER_CUSTOM_1, R.layout.create_form_header).setConfig((v, e) -> {
            v.setText(R.id.tip_one, context.getResources().getString(R.string.tip_create_house_one));
            v.setText(R.id.tip_two, context.getResources().getString(R.string.tip_create_house_two));
        }));
        // Read synchronously from the local database on each call to create.
        List<CityData> cityList = DataSupport.findAll(CityData.class);
        // When no city is selected, the map sent to the server stays empty rather than holding a
        // null id.
        newElements.add(PickerElement.<CityData>createInstance(ElementTagsConstant.ELEMENT_CITY).setOptions(cityList).setOptionToString(CityData::getChName).setDisplayValue(CityData::getChName).setValue(UserManager.getDefaultCity()).setValueToServer(element -> new HashMap<String, Object>() {{
            if (element.getValue() != null)
                put(element.getTag(), element.getValue().getCityId());
        }}).valueChange(element -> {
            // Skipped while the element is not attached to a form, since then there is no sibling
            // to clear.
            if (element.getForm() != null) {
                SearchElement forward = (SearchElement) element.getForm().getElementByTag(ElementTagsConstant.ELEMENT_ESTATE_NAME);
                // The compound search must sit in the same form under the estate tag; without it
                // this throws rather than silently skipping.
                if (forward == null)
                    throw new AssertionError("Compound Element is Null");
                // Clearing the compound keeps one from another city from staying selected. It also
                // hides the business and address fields through their hidden rules.
                forward.setValue(null);
            }
        }).addRule(Rule.required("请选择城市")).setTitle("城市"));
        newElements.add(SearchElement.<Compound>newInstance(ElementTagsConstant.ELEMENT_ESTATE_NAME).setResponseItemToString(Compound::getName)
                .setFlatMapSearchKey((String searchKey) -> {
                    PickerElement<CityData> city;
                    // Needs the city element to exist and have a value. Otherwise the search
                    // mapping returns null instead of a request.
                    if ((city = (PickerElement<CityData>) form.getElementByTag(ElementTagsConstant.ELEMENT_CITY)) != null && city.getValue() != null) {
                        return BaseHttpMethod.getInstance().create(CompoundService.class).search(city.getValue().getCityId(), searchKey);
                    }
                    return null;
                }).hidden((form1) -> form1.getElementByTag(ElementTagsConstant.ELEMENT_CITY).getValue() == null, ElementTagsConstant.ELEMENT_CITY).valueChange((v) -> {
                    Compound compound;
                    // When the compound is cleared to null, the business and address texts are
                    // left as they were; they are hidden instead.
                    if ((compound = v.getValue()) != null && v.getForm() != null) {
                        TextElement business = (TextElement) v.getForm().getElementByTag(ElementTagsConstant.ELEMENT_BUSINESS);
                        if (business != null) {
                            // Town and district names joined by one space, e.g. town "A" and
                            // district "B" give "A B".
                            business.setValue(compound.getTownName() + " " + compound.getDistrictName());
                            // The address is filled only if the business element was found.
                            TextElement address = (TextElement) v.getForm().getElementByTag(ElementTagsConstant.ELEMENT_ADDRESS);
                            if (address != null)
                                address.setValue(compound.getAddress());
                        }
                    }
                }).setDisplayValue(Compound::getName)
                .setTitle("小区")
                .setNoValueDisplayText("请选择")
                .addRule(Rule.required("请选择小区")));

        // Read-only, and shown only once a compound is chosen.
        newElements.add(TextElement.createInstance(ElementTagsConstant.ELEMENT_BUSINESS).setTitle("商圈").disable(true).hidden((form1) -> form1.getElementByTag(ElementTagsConstant.ELEMENT_ESTATE_NAME).getValue() == null, ElementTagsConstant.ELEMENT_ESTATE_NAME));

        newElements.add(TextElement.createInstance(ElementTagsConstant.ELEMENT_ADDRESS).setTitle("地址").hidden((form1) -> form1.getElementByTag(ElementTagsConstant.ELEMENT_ESTATE_NAME).getValue() == null, ElementTagsConstant.ELEMENT_ESTATE_NAME).disable(true));
        // Floor choices run from 1 to 50 inclusive.
        List<Integer> floors = new ArrayList<>();
        for (int i = 1; i <= 50; i++)
            floors.add(i);
        newElements.add(DoublePickerElement.<Integer, Integer>createInstance(ElementTagsConstant.ELEMENT_FLOOR, floors)
                .setLeftOptionToString(num -> "第" + String.valueOf(num) + "楼")
                .setRightOptionToString(num -> "共" + String.valueOf(num) + "层")
                .setRightData(Arrays.asList(1, 2, 3, 4, 5))
                .onLeftSelected((v) -> {
                    Integer leftValue = v.getLeftValue();
                    List<Integer> rightData = new ArrayList<>();
                    // Builds 20 options starting at the chosen floor, e.g. floor 7 gives 7 to 26,
                    // so the total can never be below the floor.
                    for (int i = leftValue; i < leftValue + 20; i++)
                        rightData.add(i);
                    v.setRightData(rightData);
                }).setValueToServer(element -> new HashMap<String, Object>() {{
                    if (element.getValue() != null) {
                        put("floor", element.getValue().getL());
                        put("totalFloor", element.getValue().getR());
                    }
                }})
                .setDisplayValue(v -> String.valueOf(v.getL()) + "层/共" + String.valueOf(v.getR()) + "层")
                .setNoValueDisplayText("请选择")
                .addRule(Rule.required("请选择楼层"))
                .setTitle("楼层"));

        // Optional, with no rule.
        newElements.add(EditElement.eText(ElementTagsConstant.ELEMENT_BUILDING).setHint("选填").setTitle("号/座/栋"));

        newElements.add(EditElement.eText(ElementTagsConstant.ELEMENT_HOUSE_ROOM).setHint("必填").addRule(Rule.required("请填写房间号")).setTitle("房间号"));

        // Replaces whatever elements the form held before, so each call rebuilds the whole step.
        form.replaceElements(newElements);
    }
}
