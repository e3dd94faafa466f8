/*
 * Builds the element list for a house or room detail form and installs it into the given Form with
 * one replaceElements call at the end, after first emptying the form. Two flags shape the list.
 * isDisable adds a pricing entry and is passed to every element's disable call. isApartment swaps
 * the address, name and room-type fields for an apartment element, a description area and, in most
 * cases, a city, estate and floor block. The business type read from shared preferences picks
 * which amenity and feature option lists are loaded. Elements in the address block find each other
 * by tag at run time, so picking a city or an estate updates the fields that depend on it.
 */
package com.brarato.ui.form.create;

import android.content.Intent;
import android.os.Bundle;

import com.brarato.R;
import com.brarato.app.enumpackage.HouseBizTypeEnum;
import com.brarato.form.helper.Form;
import com.brarato.form.model.DoublePickerElement;
import com.brarato.form.model.EditElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.MultiPickerElement;
import com.brarato.form.model.PickerElement;
import com.brarato.form.model.TextAreaElement;
import com.brarato.form.model.TextElement;
import com.brarato.form.rule.RequiredRule;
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
import com.brarato.utils.SharedPreferencesUtils;
import com.brarato.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * <h3>创建公寓信息表单</h3>
 */

public class CreateHouseDetailForm {

    /**
     * Tags identify elements for getElementByTag lookups. The orientation, city, amenity and
     * feature elements also use their tag as the key in the map built by setValueToServer.
     */
    public class ElementTagConstants {
        public static final String ELEMENT_IMAGES = "images";

        public static final String ELEMENT_SERIAL_NUM = "serialNum";
        public static final String ELEMENT_ROOM_ADDRESS = "address";

        public static final String ELEMENT_ROOM_TYPE = "roomType";
        public static final String ELEMENT_ORIENTATION = "orientation";
        public static final String ELEMENT_SPACE = "space";
        public static final String ELEMENT_SPECIALS = "specials";
        public static final String ELEMENT_AMENITIES = "amenities";
        public static final String ELEMENT_DESCRIPTION = "description";

        public static final String ELEMENT_CITY = "cityId";
        public static final String ELEMENT_ESTATE_NAME = "estate";
        /**
         * These two tags have package visibility, unlike the rest. ELEMENT_ADDRESS is a different
         * tag from ELEMENT_ROOM_ADDRESS: the first is the estate address filled from a search
         * result, the second is the read-only address shown for non-apartments.
         */
        static final String ELEMENT_BUSINESS = "ELEMENT_BUSINESS";
        static final String ELEMENT_ADDRESS = "ELEMENT_ADDRESS";
        public static final String ELEMENT_FLOOR = "ELEMENT_FLOOR";
        public static final String ELEMENT_BUILDING = "building";
        public static final String ELEMENT_HOUSE_ROOM = "room";
    }

    /**
     * houseId, roomId and bizType are used only as extras for the pricing screen. Which amenity
     * and feature lists appear comes from the stored enum, not from bizType. For example, with
     * isApartment true, isDisable false and a BUILDING enum, the description is added but the
     * address block is skipped.
     */
    public static void create(Form form, int houseId, int roomId, int bizType, boolean isDisable, boolean isApartment) {

        // The form is emptied first. The new list is only installed at the end, so nothing from an
        // earlier call remains while the elements are rebuilt.
        form.replaceElements(new ArrayList<Element<?>>());

        List<Element<?>> elements = new ArrayList<>();

        // This is read from shared preferences under "bizTypeEnum" and cast. If it is null or none
        // of HOUSE, ROOM or BUILDING, no amenity or feature picker is added at all.
        final HouseBizTypeEnum bizTypeEnum = (HouseBizTypeEnum) SharedPreferencesUtils.getObject(form.getContext(), "bizTypeEnum");

        //图片
        elements.add(
                ImagePreviewSelectorElement.createInstance(ElementTagConstants.ELEMENT_IMAGES)
                        .setTitle(form.getContext().getString(R.string.btn_image_select))
                        .disable(isDisable));

        // 点击定价管理
        if (isDisable) {
            // Only the read-only mode (isDisable true) gets the pricing entry.
            elements.add(Header.blank());
            elements.add(
                    ItemCheckElement.createInstance(null)
                            .setTitle("定价管理")
                            .setValue("修改")
                            .onClick(element -> {
                                // On click, the three ids are put in a Bundle and the rent price
                                // activity is started from the form's context.
                                Intent intent = new Intent(form.getContext(), HouseRentPriceActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("houseId", houseId);
                                bundle.putInt("roomId", roomId);
                                bundle.putInt("bizType", bizType);
                                intent.putExtras(bundle);
                                form.getContext().startActivity(intent);
                            }));
        }

        //地址、名称
        if (!isApartment) {
            // For non-apartments, the address is always disabled because it is display only. The
            // name carries a required rule and follows isDisable.
            elements.add(Header.blank());
            elements.add(EditElement.eText(ElementTagConstants.ELEMENT_ROOM_ADDRESS).setTitle("地址").disable(true));
            elements.add(EditElement.eText(ElementTagConstants.ELEMENT_SERIAL_NUM)
                    .setHint("必填")
                    .addRule(RequiredRule.rule("请填写名称"))
                    .setTitle("名称").disable(isDisable));
        }

        elements.add(Header.blank());

        // Apartments get a single ApartmentElement in place of the room-type picker.
        if (isApartment) {
            elements.add(ApartmentElement.newInstance().disable(isDisable));
        } else {
            //房型
            final List<String> roomTypes = Arrays.asList("主卧", "次卧", "客卧");
            // The options are the integers 1 to 3, shown by index value - 1. For example, 2 shows
            // roomTypes.get(1). A value of 0 or 4 would show an empty string instead of throwing.
            elements.add(
                    PickerElement.<Integer>createInstance(ElementTagConstants.ELEMENT_ROOM_TYPE)
                            .setOptions(Arrays.asList(1, 2, 3))
                            .setOptionToString(value -> {
                                if (value > roomTypes.size() || value < 1) {
                                    return "";
                                }
                                return roomTypes.get(value - 1);
                            })
                            .setTitle("户型")
                            .disable(isDisable));
        }

        // 朝向
        List<OrientationData> orientationDatas = DataSupport.findAll(OrientationData.class);

        // The options are every OrientationData row in the local LitePal table. Only the
        // orientationId is sent, under the "orientation" key.
        elements.add(PickerElement.<OrientationData>createInstance(ElementTagConstants.ELEMENT_ORIENTATION)
                .setOptions(orientationDatas)
                .setOptionToString(OrientationData::getName)
                .setNoValueDisplayText("请选择")
                .setTitle("朝向")
                .setValueToServer(e -> new HashMap<String, Object>() {{
                    // With no selection the map stays empty, so no orientation key is sent.
                    if (e.getValue() != null)
                        put(e.getTag(), e.getValue().getOrientationId());
                }})
                .disable(isDisable));

        // The area is a float field checked by minFloat with a bound of 0. The two messages cover
        // a non-positive value and an empty field.
        elements.add(EditElement.eFloat(ElementTagConstants.ELEMENT_SPACE)
                .setHint("必填")
                .addRule(Rule.minFloat(0, "面积要大于0", "请填写面积"))
                .setTitle("面积(㎡)").disable(isDisable));

        // Apartments get a titled header before the amenity and feature pickers; other forms get a
        // blank separator.
        if (isApartment) {
            elements.add(Header.common("房源"));
        } else {
            elements.add(Header.blank());
        }
        // 房间配备
        if (HouseBizTypeEnum.HOUSE.equals(bizTypeEnum)) {
            // The options are filled with each preference bean's clone() result rather than the
            // preference objects held by UserManager.
            List<PreferencesResponse.AptAmenityBean> aptAmenities = new ArrayList<>();
            for (PreferencesResponse.AptAmenityBean aptAmenityBean : UserManager.getInstance().getPreference().getAptAmenity()) {
                aptAmenities.add(aptAmenityBean.clone());
            }
            // The option filter offers only items whose status is 1. The selection is sent as
            // StringUtils.arrayToString of the values, under the "amenities" key.
            elements.add(MultiPickerElement
                    .<PreferencesResponse.AptAmenityBean>createElement(ElementTagConstants.ELEMENT_AMENITIES)
                    .setOptionFilter(item -> item.getStatus() == 1)
                    .setOptions(aptAmenities)
                    .setTitle("配备")
                    .setValueToServer(item -> new HashMap<String, Object>() {{
                        put(item.getTag(), StringUtils.arrayToString(item.getValue()));
                    }})
                    .disable(isDisable));
        } else if (HouseBizTypeEnum.ROOM.equals(bizTypeEnum)) {
            // The same pattern applies to the room amenity list from the user's preferences.
            List<PreferencesResponse.RoomAmenityBean> roomAmenities = new ArrayList<>();
            for (PreferencesResponse.RoomAmenityBean roomAmenityBean : UserManager.getInstance().getPreference().getRoomAmenity()) {
                roomAmenities.add(roomAmenityBean.clone());
            }
            elements.add(MultiPickerElement
                    .<PreferencesResponse.RoomAmenityBean>createElement(ElementTagConstants.ELEMENT_AMENITIES)
                    .setOptionFilter(item -> item.getStatus() == 1)
                    .setOptions(roomAmenities)
                    .setTitle("房间配备")
                    .setValueToServer(item -> new HashMap<String, Object>() {{
                        put(item.getTag(), StringUtils.arrayToString(item.getValue()));
                    }})
                    .disable(isDisable));
        }  else if (HouseBizTypeEnum.BUILDING.equals(bizTypeEnum)) {
            // The building amenity list follows the same pattern and reuses the room title.
            List<PreferencesResponse.BldAmenityBean> bldAmenities = new ArrayList<>();
            for (PreferencesResponse.BldAmenityBean bldAmenityBean : UserManager.getInstance().getPreference().getBldAmenity()) {
                bldAmenities.add(bldAmenityBean.clone());
            }
            elements.add(MultiPickerElement
                    .<PreferencesResponse.BldAmenityBean>createElement(ElementTagConstants.ELEMENT_AMENITIES)
                    .setOptionFilter(item -> item.getStatus() == 1)
                    .setOptions(bldAmenities)
                    .setTitle("房间配备")
                    .setValueToServer(item -> new HashMap<String, Object>() {{
                        put(item.getTag(), StringUtils.arrayToString(item.getValue()));
                    }})
                    .disable(isDisable));
        }

        //特色
        if (HouseBizTypeEnum.HOUSE.equals(bizTypeEnum)) {
            // Feature pickers mirror the amenity pickers by business type, but send their value
            // under the "specials" key.
            List<PreferencesResponse.AptFeatureBean> aptFeatures = new ArrayList<>();
            for (PreferencesResponse.AptFeatureBean aptFeatureBean : UserManager.getInstance().getPreference().getAptFeature()) {
                aptFeatures.add(aptFeatureBean.clone());
            }
            elements.add(MultiPickerElement
                    .<PreferencesResponse.AptFeatureBean>createElement(ElementTagConstants.ELEMENT_SPECIALS)
                    .setOptionFilter(item -> item.getStatus() == 1)
                    .setOptions(aptFeatures)
                    .setTitle("特色")
                    .setValueToServer(item -> new HashMap<String, Object>() {{
                        put(item.getTag(), StringUtils.arrayToString(item.getValue()));
                    }})
                    .disable(isDisable));
        } else if (HouseBizTypeEnum.ROOM.equals(bizTypeEnum)) {
            List<PreferencesResponse.RoomFeatureBean> roomFeatures = new ArrayList<>();
            List<PreferencesResponse.RoomFeatureBean> roomFeature = UserManager.getInstance().getPreference().getRoomFeature();
            // A null room feature list leaves the options empty instead of failing the loop.
            if (roomFeature != null) {
                for (PreferencesResponse.RoomFeatureBean roomFeatureBean : roomFeature) {
                    roomFeatures.add(roomFeatureBean.clone());
                }
            }
            elements.add(MultiPickerElement
                    .<PreferencesResponse.RoomFeatureBean>createElement(ElementTagConstants.ELEMENT_SPECIALS)
                    .setOptionFilter(item -> item.getStatus() == 1)
                    .setOptions(roomFeatures)
                    .setTitle("特色")
                    .setValueToServer(item -> new HashMap<String, Object>() {{
                        put(item.getTag(), StringUtils.arrayToString(item.getValue()));
                    }})
                    .disable(isDisable));
        } else if (HouseBizTypeEnum.BUILDING.equals(bizTypeEnum)) {
            // The building feature list follows the same clone-and-filter pattern.
            List<PreferencesResponse.BldFeatureBean> bldFeatures = new ArrayList<>();
            for (PreferencesResponse.BldFeatureBean bldFeatureBean : UserManager.getInstance().getPreference().getBldFeature()) {
                bldFeatures.add(bldFeatureBean.clone());
            }
            elements.add(MultiPickerElement
                    .<PreferencesResponse.BldFeatureBean>createElement(ElementTagConstants.ELEMENT_SPECIALS)
                    .setOptionFilter(item -> item.getStatus() == 1)
                    .setOptions(bldFeatures)
                    .setTitle("特色")
                    .setValueToServer(item -> new HashMap<String, Object>() {{
                        put(item.getTag(), StringUtils.arrayToString(item.getValue()));
                    }})
                    .disable(isDisable));
        }

        // The free-text description is offered only for apartments.
        if (isApartment) {
            elements.add(Header.blank());

            elements.add(TextAreaElement.createInstance(ElementTagConstants.ELEMENT_DESCRIPTION)
                    .setHint("补充说明写在这里吧！想怎么写都行，有房，任性！")
                    .disable(isDisable));
        }
        // The block is added for apartments unless the form is editable and the type is BUILDING.
        // For example, apartment, editable and BUILDING gives !(true && true), which is false, so
        // the block is skipped. The same case in read-only mode gives !(false && true), which is
        // true, so it is added.
        if (isApartment && !(!isDisable && HouseBizTypeEnum.BUILDING.equals(bizTypeEnum))) {
            //地址


            elements.add(Header.common("地址"));
            // The city options are every CityData row in the local LitePal table.
            List<CityData> cityData = DataSupport.findAll(CityData.class);

            //城市
            elements.add(PickerElement.<CityData>createInstance(ElementTagConstants.ELEMENT_CITY)
                    .setOptions(cityData)
                    .setOptionToString(CityData::getChName)
                    .setDisplayValue(CityData::getChName)
                    .setValue(UserManager.getDefaultCity())
                    .setValueToServer(e -> new HashMap<String, Object>() {{
                        // Only the cityId is sent, under the "cityId" key, and only when a city is
                        // set.
                        if (e.getValue() != null)
                            put(e.getTag(), e.getValue().getCityId());
                    }})
                    .valueChange(element -> {
                        // The listener does nothing until the element belongs to a form.
                        if (element.getForm() != null) {
                            // The estate element is added in the same block right after the city
                            // element, so this lookup expects it. If it is absent, an
                            // AssertionError is thrown. The estate is cleared only when the city
                            // element itself is enabled.
                            SearchElement<Compound> compoundElement = (SearchElement<Compound>) element.getForm().getElementByTag(ElementTagConstants.ELEMENT_ESTATE_NAME);
                            if (compoundElement == null)
                                throw new AssertionError("Compound Element is Null");
                            if (!element.isDisabled())
                                compoundElement.setValue(null);
                        }
                    })
                    .addRule(Rule.required("请选择城市"))
                    .setTitle("城市")
                    .disable(true));

            // The estate is a search element. Each keyword is turned into a CompoundService search
            // scoped to the chosen city. It stays hidden while the city has no value, and the
            // second argument names the city tag that the predicate reads.
            elements.add(SearchElement.<Compound>newInstance(ElementTagConstants.ELEMENT_ESTATE_NAME)
                    .setResponseItemToString(Compound::getName)
                    .setFlatMapSearchKey(keyword -> {
                        // This lookup uses the form passed to create, captured by the lambda, not
                        // element.getForm().
                        PickerElement<CityData> cityElement = (PickerElement<CityData>) form.getElementByTag(ElementTagConstants.ELEMENT_CITY);
                        if (cityElement != null && cityElement.getValue() != null) {
                            CompoundService compoundService = BaseHttpMethod.getInstance().create(CompoundService.class);
                            return compoundService.search(cityElement.getValue().getCityId(), keyword);
                        } else {
                            // With no city chosen, no search request is built and null is
                            // returned.
                            return null;
                        }
                    })
                    .hidden(currentForm -> currentForm.getElementByTag(ElementTagConstants.ELEMENT_CITY).getValue() == null,
                            ElementTagConstants.ELEMENT_CITY)
                    .valueChange(element -> {
                        // Picking an estate fills the business text with town and district joined
                        // by a space, for example "A" and "B" give "A B". It also fills the estate
                        // address. The address is written only if the business element was found.
                        // Clearing the estate (a null value) leaves both texts as they were.
                        Compound compound = element.getValue();
                        if (compound != null && element.getForm() != null) {
                            TextElement business = (TextElement) element.getForm().getElementByTag(ElementTagConstants.ELEMENT_BUSINESS);
                            if (business != null) {
                                business.setValue(compound.getTownName() + " " + compound.getDistrictName());

                                TextElement address = (TextElement) element.getForm().getElementByTag(ElementTagConstants.ELEMENT_ADDRESS);
                                if (address != null) {
                                    address.setValue(compound.getAddress());
                                }
                            }
                        }

                    })
                    .setDisplayValue(Compound::getName)
                    .setTitle("小区")
                    .setNoValueDisplayText("请选择")
                    .addRule(Rule.required("请选择小区"))
                    .disable(isDisable));

            // The business text is display only and stays hidden until an estate is chosen.
            elements.add(TextElement.createInstance(ElementTagConstants.ELEMENT_BUSINESS)
                    .setTitle("商圈")
                    .disable(true)
                    .hidden(currentForm -> currentForm.getElementByTag(ElementTagConstants.ELEMENT_ESTATE_NAME).getValue() == null,
                            ElementTagConstants.ELEMENT_ESTATE_NAME)
                    .disable(isDisable));

            // The estate address is likewise shown only once an estate has a value.
            elements.add(TextElement.createInstance(ElementTagConstants.ELEMENT_ADDRESS)
                    .setTitle("地址")
                    .hidden(currentForm -> currentForm.getElementByTag(ElementTagConstants.ELEMENT_ESTATE_NAME).getValue() == null,
                            ElementTagConstants.ELEMENT_ESTATE_NAME)
                    .disable(true)
                    .disable(isDisable));


            // The left floor options are the integers 1 to 50, built in an instance initializer.
            final List<Integer> tempFloorList = new ArrayList<Integer>() {
                {
                    for (int i = 1; i <= 50; i++) {
                        add(i);
                    }
                }
            };


            //楼层
            elements.add(DoublePickerElement.<Integer, Integer>createInstance(ElementTagConstants.ELEMENT_FLOOR, tempFloorList)
                    .setLeftOptionToString(value -> "第" + String.valueOf(value) + "楼")
                    .setRightOptionToString(value -> "共" + String.valueOf(value) + "层")
                    .setRightData(Arrays.asList(1, 2, 3, 4, 5))
                    .onLeftSelected(element -> {
                        // Choosing a floor rebuilds the right-hand totals as 20 consecutive values
                        // starting at that floor. For example, floor 7 gives totals 7 to 26.
                        // Before any choice, the right-hand list is 1 to 5.
                        Integer itemValue = element.getLeftValue();
                        List<Integer> rightData = new ArrayList<>();
                        for (int i = itemValue; i < itemValue + 20; i++) {
                            rightData.add(i);
                        }
                        element.setRightData(rightData);
                    })
                    .setValueToServer(e -> new HashMap<String, Object>() {{
                        // The pair is sent under the fixed keys floor and totalFloor, not under
                        // the element tag. Nothing is sent when no value is set.
                        if (e.getValue() != null) {
                            put("floor", e.getValue().getL());
                            put("totalFloor", e.getValue().getR());
                        }
                    }})
                    .setDisplayValue(value -> value.getL() + "层/共" + value.getR() + "层")
                    .setNoValueDisplayText("请选择")
                    .addRule(Rule.required("请选择楼层"))
                    .setTitle("楼层").disable(isDisable));


            // The building or block number is optional.
            elements.add(EditElement.eText(ElementTagConstants.ELEMENT_BUILDING)
                    .setHint("选填")
                    .setTitle("号/座/栋")
                    .disable(isDisable));

            // The room number is required.
            elements.add(EditElement.eText(ElementTagConstants.ELEMENT_HOUSE_ROOM)
                    .setHint("必填")
                    .addRule(Rule.required("请填写房间号"))
                    .setTitle("房间号")
                    .disable(isDisable));
        }

        // The finished list replaces the emptied contents in one call.
        form.replaceElements(elements);
    }
}
