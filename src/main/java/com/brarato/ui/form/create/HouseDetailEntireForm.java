/*
 * Builds the form for editing an entire-apartment listing by assembling a list of elements and
 * installing it on the given Form in one replaceElements call. The list covers photos, an optional
 * pricing link, layout, orientation and area, amenity and feature pickers, a description, and an
 * address block. The address elements are chained through form lookups by tag: the city picker
 * clears the compound search, the compound search is keyed by the chosen city, and a chosen
 * compound fills the business-area and address text elements. Every editable element receives the
 * same canModify flag through disable().
 */
package com.brarato.ui.form.create;

import android.content.Intent;
import android.os.Bundle;

import com.brarato.R;
import com.brarato.form.helper.Form;
import com.brarato.form.model.DoublePickerElement;
import com.brarato.form.model.EditElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.MultiPickerElement;
import com.brarato.form.model.PickerElement;
import com.brarato.form.model.TextAreaElement;
import com.brarato.form.model.TextElement;
import com.brarato.form.rule.Rule;
import com.brarato.service.api.CompoundService;
import com.brarato.service.entity.litepal.CityData;
import com.brarato.service.entity.litepal.OrientationData;
import com.brarato.service.entity.response.PreferencesResponse;
import com.brarato.service.manager.UserManager;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.house.detail.HouseRentPriceActivity;
import com.brarato.ui.form.ApartmentElement;
import com.brarato.ui.form.ImagePreviewSelectorElement;
import com.brarato.ui.form.ItemCheckElement;
import com.brarato.ui.form.SearchElement;
import com.brarato.ui.form.model.Compound;
import com.brarato.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Description 全租房
 */
public class HouseDetailEntireForm {

    /**
     * Tag strings used with getElementByTag to find elements. Where a value mapper uses getTag,
     * the tag is also the request key, so "cityId" or "orientation" reach the server as written.
     * The floor mapper writes its own keys, so ELEMENT_FLOOR is only a lookup id.
     */
    public class ElementTagConstants {
        final static String ELEMENT_IMAGES = "images";
        final static String ELEMENT_AMENITIES = "amenities";
        final static String ELEMENT_SPECIALS = "specials";
        final static String ELEMENT_DESCRIPTION = "description";
        final static String ELEMENT_ORIENTATION = "orientation";
        final static String ELEMENT_SPACE = "space";

        final static String ELEMENT_CITY = "cityId";
        final static String ELEMENT_FLOOR = "ELEMENT_FLOOR";
        final static String ELEMENT_BUILDING = "building";
        final static String ELEMENT_HOUSE_ROOM = "room";
        final static String ELEMENT_BUSINESS = "ELEMENT_BUSINESS";
        final static String ELEMENT_ESTATE_NAME = "estate";
        final static String ELEMENT_ADDRESS = "ELEMENT_ADDRESS";
    }

    /**
     * Runs synchronously and reads LitePal tables and UserManager preferences on the calling
     * thread. houseId, roomId and bizType are used only by the pricing entry's click handler.
     */
    public static void create(Form form, int houseId, int roomId, int bizType, boolean canModify) {
        // Empties the form first, so it holds no elements until the complete list is installed by
        // the final replaceElements call.
        form.replaceElements(new ArrayList<>());

        List<Element<?>> elements = new ArrayList<>();

        elements.add(ImagePreviewSelectorElement.createInstance(ElementTagConstants.ELEMENT_IMAGES)
                .setTitle(form.getContext().getString(R.string.btn_image_select))
                .disable(canModify));

        // 租金管理入口
        if (canModify && UserManager.getInstance().hasPermission("SPACE_E")) {
            // The pricing entry, and the blank header above it, are added only when canModify is
            // true and the user holds the "SPACE_E" permission.
            elements.add(Header.blank());
            elements.add(ItemCheckElement.createInstance(null)
                    .setTitle("定价管理")
                    .setValue("修改")
                    .onClick(element -> {
                        // Passes the captured house, room and business-type ids to the pricing
                        // screen as Bundle extras under those exact keys, and starts it from the
                        // form's context.
                        Intent intent = new Intent(form.getContext(), HouseRentPriceActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("houseId", houseId);
                        bundle.putInt("roomId", roomId);
                        bundle.putInt("bizType", bizType);
                        intent.putExtras(bundle);

                        form.getContext().startActivity(intent);
                    }));
        }

        elements.add(Header.blank());
        elements.add(ApartmentElement.newInstance()
                .disable(canModify));

        // Every stored orientation row becomes an option, in the order findAll returns them.
        List<OrientationData> orientationDataList = DataSupport.findAll(OrientationData.class);
        elements.add(PickerElement.<OrientationData>createInstance(ElementTagConstants.ELEMENT_ORIENTATION)
                .setOptions(orientationDataList)
                .setOptionToString(OrientationData::getName)
                .setNoValueDisplayText("请选择")
                .setTitle("朝向")
                .setValueToServer(v -> new HashMap<String, Object>() {
                    {
                        // When nothing is picked, the map stays empty and no orientation key is
                        // sent; otherwise the tag "orientation" maps to the picked row's
                        // orientationId.
                        if (v.getValue() != null)
                            put(v.getTag(), v.getValue().getOrientationId());
                    }
                })
                .disable(canModify));


        // The minFloat rule uses the first message for a value not above 0 and the second for an
        // empty field.
        elements.add(EditElement.eFloat(ElementTagConstants.ELEMENT_SPACE)
                .setHint("必填")
                .addRule(Rule.minFloat(0, "面积要大于0", "请填写面积"))
                .setTitle("面积(㎡)")
                .disable(canModify));

        /*houseinfo*/
        elements.add(Header.common("房源"));

        // Each preference bean goes through clone(), and the picker gets this new list rather than
        // the preference list itself. Unlike the shared-room form, a null amenity list is not
        // guarded against here.
        List<PreferencesResponse.AptAmenityBean> aptAmenityList1 = new ArrayList<>();
        for (PreferencesResponse.AptAmenityBean aptAmenityBean : UserManager.getInstance().getPreference().getAptAmenity()) {
            aptAmenityList1.add(aptAmenityBean.clone());
        }

        // The option filter keeps only beans whose status is 1, so the other entries in the list
        // are not offered.
        elements.add(MultiPickerElement.<PreferencesResponse.AptAmenityBean>createElement(ElementTagConstants.ELEMENT_AMENITIES)
                .setOptionFilter(op -> op.getStatus() == 1)
                .setOptions(aptAmenityList1)
                .setTitle("配备")
                .setValueToServer(v -> new HashMap<String, Object>() {
                    {
                        // Sends the selection as one string produced by StringUtils.arrayToString
                        // under the tag "amenities".
                        put(v.getTag(), StringUtils.arrayToString(v.getValue()));
                    }
                })
                .disable(canModify));

        // The same clone-into-new-list step as for amenities, applied to the apartment feature
        // beans.
        List<PreferencesResponse.AptFeatureBean> aptFeatures = new ArrayList<>();
        for (PreferencesResponse.AptFeatureBean featureBean : UserManager.getInstance().getPreference().getAptFeature()) {
            aptFeatures.add(featureBean.clone());
        }
        elements.add(MultiPickerElement.<PreferencesResponse.AptFeatureBean>createElement(ElementTagConstants.ELEMENT_SPECIALS)
                .setOptionFilter(op -> op.getStatus() == 1)
                .setOptions(aptFeatures)
                .setTitle("特色")
                .setValueToServer(v -> new HashMap<String, Object>() {
                    {
                        // Sends the selected features as one string under the key "specials".
                        put(v.getTag(), StringUtils.arrayToString(v.getValue()));
                    }
                })
                .disable(canModify));

        elements.add(Header.blank());

        elements.add(TextAreaElement.createInstance(ElementTagConstants.ELEMENT_DESCRIPTION)
                .setHint("补充说明写在这里吧！想怎么写都行，有房，任性！")
                .disable(canModify));


        elements.add(Header.common("地址"));
        // Every stored city row becomes an option. The picker starts at UserManager's default city
        // and is disabled with a constant true.
        List<CityData> cityDataList = DataSupport.findAll(CityData.class);

        elements.add(PickerElement.<CityData>createInstance(ElementTagConstants.ELEMENT_CITY)
                .setOptions(cityDataList)
                .setOptionToString(CityData::getChName)
                .setDisplayValue(CityData::getChName)
                .setValue(UserManager.getDefaultCity())
                .setValueToServer(e -> new HashMap<String, Object>() {
                    {
                        // Sends the selected city's cityId under "cityId", and sends nothing when
                        // no city is set.
                        if (e.getValue() != null)
                            put(e.getTag(), e.getValue().getCityId());
                    }
                })
                .valueChange(element -> {
                    // The compound element is looked up only once the element is attached to a
                    // form. The missing-element check comes before the disabled check, so a form
                    // without the compound element throws even while the city picker is disabled.
                    if (element.getForm() != null) {
                        SearchElement<Compound> compoundNameElement = (SearchElement) element.getForm().getElementByTag(ElementTagConstants.ELEMENT_ESTATE_NAME);
                        if (compoundNameElement != null) {
                            if (element.isDisabled())
                                return;
                            // Clears the chosen compound, because it was searched within the
                            // previous city.
                            compoundNameElement.setValue(null);
                        } else {
                            throw new AssertionError("Compound Element is Null");
                        }
                    }
                })
                .addRule(Rule.required("请选择城市"))
                .setTitle("城市")
                .disable(true));


        // Compound search is scoped to the current city. It is hidden while the city picker has no
        // value, and the hidden() call names the city tag as the element its predicate reads.
        elements.add(SearchElement.<Compound>newInstance(ElementTagConstants.ELEMENT_ESTATE_NAME)
                .setResponseItemToString(Compound::getName)
                .setFlatMapSearchKey(s -> {
                    // Reads the city at the moment of each search, not when the form is built.
                    PickerElement<CityData> cityElement = (PickerElement<CityData>) form.getElementByTag(ElementTagConstants.ELEMENT_CITY);
                    if (cityElement != null && cityElement.getValue() != null) {
                        // Calls CompoundService.search with the city id and the typed key.
                        return BaseHttpMethod
                                .getInstance()
                                .create(CompoundService.class)
                                .search(cityElement.getValue().getCityId(), s);
                    }
                    // Without a selected city, no request is built and null is returned to the
                    // search element.
                    return null;
                })
                .hidden(f -> f.getElementByTag(ElementTagConstants.ELEMENT_CITY).getValue() == null, ElementTagConstants.ELEMENT_CITY)
                .valueChange(element -> {
                    // A cleared compound (null) changes nothing, so the business and address text
                    // keep their last values.
                    Compound compound = element.getValue();
                    if (compound != null && element.getForm() != null) {
                        TextElement businessElement = (TextElement) element.getForm().getElementByTag(ElementTagConstants.ELEMENT_BUSINESS);
                        if (businessElement != null) {
                            // Joins town and district with one space; for example, town "X" and
                            // district "Y" give "X Y".
                            businessElement.setValue(compound.getTownName() + " " + compound.getDistrictName());
                            // The address is only looked up and filled when the business element
                            // was found.
                            TextElement addressElement = (TextElement) element.getForm().getElementByTag(ElementTagConstants.ELEMENT_ADDRESS);
                            if (addressElement != null) {
                                addressElement.setValue(compound.getAddress());
                            }
                        }
                    }
                })
                .setDisplayValue(Compound::getName)
                .setTitle("小区")
                .setNoValueDisplayText("请选择")
                .addRule(Rule.required("请选择小区"))
                .disable(canModify));

        // Stays hidden until a compound is chosen, because its text comes from the compound's
        // valueChange handler.
        elements.add(TextElement.createInstance(ElementTagConstants.ELEMENT_BUSINESS)
                .setTitle("商圈")
                .disable(true)
                .hidden(f -> f.getElementByTag(ElementTagConstants.ELEMENT_ESTATE_NAME).getValue() == null, ElementTagConstants.ELEMENT_ESTATE_NAME)
                .disable(canModify));

        elements.add(TextElement.createInstance(ElementTagConstants.ELEMENT_ADDRESS)
                .setTitle("地址")
                .hidden(f -> f.getElementByTag(ElementTagConstants.ELEMENT_ESTATE_NAME).getValue() == null, ElementTagConstants.ELEMENT_ESTATE_NAME)
                .disable(true)
                .disable(canModify));

        // Current-floor options run from 1 to 50.
        List<Integer> floorLeft = new ArrayList<>();
        for (int i = 1; i <= 50; i++) {
            floorLeft.add(i);
        }
        // Right-hand total-floor options start as 1 to 5 until a current floor is picked.
        elements.add(DoublePickerElement.<Integer, Integer>createInstance(ElementTagConstants.ELEMENT_FLOOR, floorLeft)
                .setLeftOptionToString(i -> "第" + String.valueOf(i) + "楼")
                .setRightOptionToString(i -> "共" + String.valueOf(i) + "层")
                .setRightData(Arrays.asList(1, 2, 3, 4, 5))
                .onLeftSelected(el -> {
                    // Rebuilds the total-floor options as 20 values starting at the picked floor.
                    // Picking floor 7, for example, offers totals 7 to 26, so the total cannot be
                    // set below the current floor.
                    Integer leftValue = el.getLeftValue();
                    List<Integer> rightFloors = new ArrayList<>();
                    for (int i = leftValue; i < leftValue + 20; i++) {
                        rightFloors.add(i);
                    }
                    el.setRightData(rightFloors);
                })
                .setValueToServer(e -> new HashMap<String, Object>() {
                    {
                        // Sends the pair under "floor" and "totalFloor" instead of the tag. A pick
                        // of floor 3 of 12 sends floor=3 and totalFloor=12 and displays "3层/共12层".
                        if (e.getValue() != null) {
                            put("floor", e.getValue().getL());
                            put("totalFloor", e.getValue().getR());
                        }
                    }
                })
                .setDisplayValue(value -> String.valueOf(value.getL()) + "层/共" + String.valueOf(value.getR()) + "层")
                .setNoValueDisplayText("请选择")
                .addRule(Rule.required("请选择楼层"))
                .setTitle("楼层")
                .disable(canModify));

        elements.add(EditElement.eText(ElementTagConstants.ELEMENT_BUILDING)
                .setHint("选填")
                .setTitle("号/座/栋")
                .disable(canModify));

        // The room number is required, while the building field above it is optional and has no
        // rule.
        elements.add(EditElement.eText(ElementTagConstants.ELEMENT_HOUSE_ROOM)
                .setHint("必填")
                .addRule(Rule.required("请填写房间号"))
                .setTitle("房间号")
                .disable(canModify));

        elements.add(Header.blank());

        // Installs the whole list on the form in one call. Cross-element lookups by tag in the
        // handlers above only find elements after this point.
        form.replaceElements(elements);
    }
}
