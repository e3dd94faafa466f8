/*
 * Builds the input form for a new apartment's location: a city picker, a two-level area-and-road
 * picker, and required text fields for apartment name and address. The two pickers are linked
 * through the area element's tag: when the city changes, the city listener looks that element up
 * in the form and reloads its lists and value. Both pickers start from UserManager's default city.
 * Each picker's value-to-server mapper decides which request keys it contributes.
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
import com.brarato.form.model.helpers.DoubleValue;
import com.brarato.form.rule.Rule;
import com.brarato.service.entity.litepal.CityAreaData;
import com.brarato.service.entity.litepal.CityAreaRoadData;
import com.brarato.service.entity.litepal.CityData;
import com.brarato.service.manager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CreateBuildAddressDetailForm {

    /**
     * Tags identify elements in the form; the city tag is also its request key, because the city
     * mapper writes under getTag().
     */
    public class ElementTagConstants {
        static final String ELEMENT_FLAT_NAME = "flatname";
        static final String ELEMENT_CITY = "cityId";
        static final String ELEMENT_BUSINESS = "ELEMENT_BUSINESS";
        static final String ELEMENT_ADDRESS = "address";
    }


    public static void create(Form form) {
        List<Element<?>> elements = new ArrayList<>();
        Context context = form.getContext();

        // The header's config fills the two tip views from string resources, using the context
        // read from the form.
        elements.add(Header.createInstance("createPrice header", Constant.FORM_HEADER_CUSTOM_1, R.layout.create_form_header)
                .setConfig((helper, header) -> {
                    helper.setText(R.id.tip_one, context.getResources().getString(R.string.tip_create_house_one));
                    helper.setText(R.id.tip_two, context.getResources().getString(R.string.tip_create_house_two));
                }));

        List<CityData> all = DataSupport.findAll(CityData.class);
        CityData defaultCity = UserManager.getDefaultCity();
        elements.add(PickerElement.<CityData>createInstance(ElementTagConstants.ELEMENT_CITY)
                .setOptions(all)
                .setOptionToString(CityData::getChName)
                .setDisplayValue(CityData::getChName)
                .setValueToServer(cityDataElement -> new HashMap<String, Object>() {{
                    // With no city selected the map stays empty, so no cityId is sent.
                    if (cityDataElement.getValue() != null) put(cityDataElement.getTag(),
                            cityDataElement.getValue().getCityId());
                }})
                .setValue(defaultCity)
                .valueChange(element -> {
                    // On a city change the left list becomes that city's areas and the right list
                    // the roads of its first area, or an empty list; the value is preset to the
                    // first area and road, or cleared when there are no roads. If the area element
                    // is not found in the form, nothing is changed.
                    if (element.getValue() != null) {
                        List<CityAreaData> leftData = element.getValue().getCityAreaDataList();
                        DoublePickerElement businessElement = (DoublePickerElement) form.getElementByTag(ElementTagConstants.ELEMENT_BUSINESS);
                        if (businessElement != null) {
                            businessElement.setLeftData(leftData);
                            //右侧的数据的变化
                            CityAreaData cityAreaData = leftData != null && !leftData.isEmpty() ? leftData.get(0) : null;
                            List<CityAreaRoadData> roads = cityAreaData != null ? cityAreaData.getCityAreaRoadDataList() : new ArrayList<>();
                            businessElement.setRightData(roads);
                            businessElement.setValue(!roads.isEmpty()
                                    ? DoubleValue.fromLR(cityAreaData, roads.get(0)) : null);
                        }
                    }
                }).addRule(Rule.required("请选择城市")).setTitle("城市"));

        //默认城市的商圈
        List<CityAreaData> leftData = null;
        // Initial lists follow the same first-area rule as the listener, but the value below is
        // set to null, so the user still has to pick an area.
        List<CityAreaRoadData> rightData = null;
        if (defaultCity != null) {
            leftData = defaultCity.getCityAreaDataList();
            if (leftData != null && !leftData.isEmpty()) {
                //右侧的数据的变化
                CityAreaData cityAreaData = leftData.get(0);
                rightData = cityAreaData.getCityAreaRoadDataList();
            }
        }
        elements.add(DoublePickerElement.<CityAreaData, CityAreaRoadData>createInstance(ElementTagConstants.ELEMENT_BUSINESS, leftData)
                .setLeftOptionToString(CityAreaData::getName)
                .onLeftSelected(element -> element.setRightData(element.getLeftValue().getCityAreaRoadDataList()))
                .setRightData(rightData)
                .setRightOptionToString(CityAreaRoadData::getName)
                .setDisplayValue(doubleValue -> doubleValue.getL().getName() + " " + doubleValue.getR().getName())
                .setValueToServer(doubleValueElement -> new HashMap<String, Object>() {{
                    // Sends the area ID as townId and the road ID as districtId instead of under
                    // the element's tag; nothing is sent when no value is set.
                    if (doubleValueElement.getValue() != null) {
                        put("townId", doubleValueElement.getValue().getL().getAreaId());
                        put("districtId", doubleValueElement.getValue().getR().getRoadId());
                    }
                }}).setTitle("商圈").setValue(null)
                .addRule(Rule.required("请选择房源所在商圈")));

        elements.add(EditElement.eText(ElementTagConstants.ELEMENT_FLAT_NAME)
                .setHint("必填")
                .setTitle("公寓名")
                .addRule(Rule.required("请填写公寓名")));
        elements.add(EditElement.eText(ElementTagConstants.ELEMENT_ADDRESS)
                .setHint("必填")
                .setTitle("地址")
                .addRule(Rule.required("请填写地址")));
        form.replaceElements(elements);
    }

}
