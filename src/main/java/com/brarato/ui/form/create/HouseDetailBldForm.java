/*
 * Builds the house or room detail form and installs it into the given Form. The sections are
 * images, an optional pricing shortcut, apartment type, orientation, area, amenities, features and
 * description. When editable is true, an address section is appended. In that section, city,
 * estate, business area, address, floor, building and room number are wired together through
 * element tags. The city picker clears the estate when it changes, the estate search is limited to
 * the selected city, and picking an estate fills the business area and address. Options come from
 * LitePal tables and from UserManager preferences.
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
import com.brarato.form.model.helpers.DoubleValue;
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

import static com.brarato.ui.form.create.HouseDetailBldForm.ElementTagConstants.*;

public class HouseDetailBldForm {
    /**
     * Tags used by getElementByTag lookups and hidden conditions. Most are also server keys; the
     * floor picker sends its own keys.
     */
    public class ElementTagConstants {
        static final String ELEMENT_IMAGES = "images";
        static final String ELEMENT_ORIENTATION = "orientation";
        static final String ELEMENT_SPACE = "space";
        static final String ELEMENT_AMENITIES = "amenities";//配备
        static final String ELEMENT_SPECIALS = "specials";//特色
        static final String ELEMENT_DESCRIPTION = "description";
        static final String ELEMENT_CITY = "cityId";
        static final String ELEMENT_ESTATE_NAME = "estate";
        static final String ELEMENT_BUSINESS = "ELEMENT_BUSINESS";
        static final String ELEMENT_ADDRESS = "ELEMENT_ADDRESS";
        static final String ELEMENT_FLOOR = "ELEMENT_FLOOR";
        static final String ELEMENT_BUILDING = "building";
        static final String ELEMENT_HOUSE_ROOM = "room";
    }


    public static void create(Form form, int houseId, int roomId, int bizType, boolean editable) {
        // Empties the form before the new list is built, so elements from an earlier build are
        // dropped first.
        form.replaceElements(new ArrayList<>());

        List<Element<?>> list = new ArrayList<>();
        //图片
        list.add(ImagePreviewSelectorElement.createInstance(ELEMENT_IMAGES)
                .setTitle(form.getContext().getString(R.string.btn_image_select))
                .disable(editable));

        // The pricing row appears only when both editable is true and the user has the SPACE_E
        // permission.
        if (editable && UserManager.getInstance().hasPermission("SPACE_E")) {
            list.add(Header.blank());
            // A null tag is acceptable because nothing looks this row up. It only opens the price
            // screen.
            list.add(ItemCheckElement.createInstance(null)
                            .setTitle("定价管理")
                            .setValue("修改")
                            .onClick(element -> {
                                Intent intent = new Intent(form.getContext(), HouseRentPriceActivity.class);
                                Bundle bundle = new Bundle();
                                // The three IDs given to create are passed to
                                // HouseRentPriceActivity as bundle extras under these keys.
                                bundle.putInt("houseId", houseId);//房源houseId
                                bundle.putInt("roomId", roomId);//房间roomId
                                bundle.putInt("bizType", bizType);//业务bizType
                                intent.putExtras(bundle);
                                form.getContext().startActivity(intent);
                            })
            );
        }

        list.add(Header.blank());

        //公寓类型
        list.add(ApartmentElement.newInstance()
                .disable(editable));

        //朝向
        List<OrientationData> orientationList = DataSupport.findAll(OrientationData.class);
        // Options are every OrientationData row stored locally. The server receives orientationId
        // under the tag, and only when a value is chosen.
        list.add(PickerElement.<OrientationData>createInstance(ELEMENT_ORIENTATION)
                .setOptions(orientationList)
                .setOptionToString(OrientationData::getName)
                .setNoValueDisplayText("请选择")
                .setTitle("朝向")
                .setValueToServer(value -> new HashMap<String, Object>() {
                    {
                        if (value.getValue() != null)
                            put(value.getTag(), value.getValue().getOrientationId());
                    }
                })
                .disable(editable));

        //面积
        list.add(EditElement.eFloat(ELEMENT_SPACE)
                .setHint("必填")
                .addRule(Rule.minFloat(0, "面积要大于0", "请填写面积"))
                .setTitle("面积(㎡)")
                .disable(editable));

        //配备
        list.add(Header.common("房源"));
        // The picker gets a separate list filled with entity.clone() results instead of the
        // preference list itself.
        List<PreferencesResponse.BldAmenityBean> amenityBeanList = new ArrayList<>();
        List<PreferencesResponse.BldAmenityBean> bldAmenityList = UserManager.getInstance().getPreference().getBldAmenity();
        for (PreferencesResponse.BldAmenityBean entity : bldAmenityList) {
            amenityBeanList.add(entity.clone());
        }
        // The option filter shows only entries whose status is 1. The selection is sent as one
        // string produced by StringUtils.arrayToString.
        list.add(MultiPickerElement.<PreferencesResponse.BldAmenityBean>createElement(ELEMENT_AMENITIES)
                .setOptionFilter(it -> it.getStatus() == 1)
                .setOptions(amenityBeanList)
                .setTitle("房间配备")
                .setValueToServer(value -> new HashMap<String, Object>() {
                    {
                        put(value.getTag(), StringUtils.arrayToString(value.getValue()));
                    }
                })
                .disable(editable));

        //特色
        List<PreferencesResponse.BldFeatureBean> featureBeanList = new ArrayList<>();
        // The features use the same clone-into-a-new-list approach as the amenities above.
        List<PreferencesResponse.BldFeatureBean> bldFeatureList = UserManager.getInstance().getPreference().getBldFeature();
        for (PreferencesResponse.BldFeatureBean entity : bldFeatureList) {
            featureBeanList.add(entity.clone());
        }
        // Same filtering and server encoding as the amenities picker, applied to features.
        list.add(MultiPickerElement.<PreferencesResponse.BldFeatureBean>createElement(ELEMENT_SPECIALS)
                .setOptionFilter(it -> it.getStatus() == 1)
                .setOptions(featureBeanList)
                .setTitle("特色")
                .setValueToServer(value -> new HashMap<String, Object>() {
                    {
                        put(value.getTag(), StringUtils.arrayToString(value.getValue()));
                    }
                })
                .disable(editable));

        //描述
        list.add(Header.blank());
        list.add(TextAreaElement.createInstance(ELEMENT_DESCRIPTION)
                .setHint("补充说明写在这里吧！想怎么写都行，有房，任性！")
                .disable(editable));

        // Everything in this block exists only when editable is true, and each element in it is
        // created disabled.
        if (editable) {
            //地址
            list.add(Header.common("地址"));
            //城市
            List<CityData> cityDataList = DataSupport.findAll(CityData.class);
            // The default comes from UserManager.getDefaultCity, and the picker sends cityId under
            // the "cityId" tag.
            list.add(PickerElement.<CityData>createInstance(ELEMENT_CITY)
                    .setOptions(cityDataList)
                    .setOptionToString(CityData::getChName)
                    .setDisplayValue(CityData::getChName)
                    .setValue(UserManager.getDefaultCity())
                    .setValueToServer(e -> new HashMap<String, Object>() {
                        {
                            if (e.getValue() != null)
                                put(e.getTag(), e.getValue().getCityId());
                        }
                    })
                    .valueChange(element -> {
                        // The null check skips this work while the element is not attached to a
                        // form.
                        if (element.getForm() != null) {
                            // The estate element must be in the same form. Its absence is treated
                            // as a broken invariant and raises AssertionError.
                            SearchElement addressElement = (SearchElement) element.getForm().getElementByTag(ELEMENT_ESTATE_NAME);
                            if (addressElement == null) {
                                throw new AssertionError("Compound Element is Null");
                            }
                            // An estate belongs to one city, so a city change on an enabled picker
                            // clears the old estate choice.
                            if (!element.isDisabled()) {
                                addressElement.setValue(null);
                            }
                        }
                    })
                    .addRule(Rule.required("请选择城市"))
                    .setTitle("城市")
                    .disable(true));

            //小区
            //小区选择
            list.add(SearchElement.<Compound>newInstance(ELEMENT_ESTATE_NAME)
                    .setResponseItemToString((Compound::getName))
                    .setFlatMapSearchKey((input) -> {
                        // Searches go to CompoundService.search with the selected city's ID and
                        // the typed input. When no city is selected, null is returned instead of a
                        // request.
                        CityData cityData = null;
                        PickerElement<CityData> cityElement = (PickerElement<CityData>) form.getElementByTag(ELEMENT_CITY);
                        if (cityElement != null && cityElement.getValue() != null) {
                            cityData = cityElement.getValue();
                            return BaseHttpMethod.getInstance().create(CompoundService.class)
                                    .search(cityData.getCityId(), input);
                        } else {
                            return null;
                        }
                    })
                    .hidden(form1 -> form1.getElementByTag(ELEMENT_CITY).getValue() == null, ELEMENT_CITY)
                    .valueChange(element -> {
                        // A chosen compound fills two other elements: the business area gets town
                        // name, a space, then district name, and the address gets the compound's
                        // address.
                        Compound compound = element.getValue();
                        if (compound != null && element.getForm() != null) {
                            TextElement business = (TextElement) element.getForm().getElementByTag(ELEMENT_BUSINESS);
                            if (business != null) {
                                business.setValue(compound.getTownName() + " " + compound.getDistrictName());
                                //地址
                                TextElement address = (TextElement) element.getForm().getElementByTag(ELEMENT_ADDRESS);
                                // The address is written only when the business element exists,
                                // because this lookup is nested inside that check.
                                if (address != null)
                                    address.setValue(compound.getAddress());
                            }
                        }
                    })
                    .setDisplayValue(Compound::getName)
                    .setTitle("小区")
                    .setNoValueDisplayText("请选择")
                    .addRule(Rule.required("请选择小区"))
                    .disable(true)
            );


            //商圈
            list.add(TextElement.createInstance(ELEMENT_BUSINESS)
                    .setTitle("商圈")
                    .disable(true)
                    .hidden(formState -> formState.getElementByTag(ELEMENT_ESTATE_NAME).getValue() == null
                            , ELEMENT_ESTATE_NAME)
            );

            list.add(TextElement.createInstance(ELEMENT_ADDRESS)
                    .setTitle("地址")
                    .hidden(formState -> formState.getElementByTag(ELEMENT_ESTATE_NAME).getValue() == null, ELEMENT_ESTATE_NAME)
                    .disable(true))
            ;

            //楼层
            List<Integer> left = new ArrayList<>();
            // The left column offers floors 1 to 50.
            for (int i = 1; i <= 50; i++) left.add(i);
            list.add(DoublePickerElement.<Integer, Integer>createInstance(ELEMENT_FLOOR, left)
                    .setLeftOptionToString((integer) -> "第" + String.valueOf(integer) + "楼")
                    .setRightOptionToString((integer -> "共" + String.valueOf(integer) + "层"))
                    .setRightData(Arrays.asList(1, 2, 3, 4, 5))
                    .onLeftSelected(element -> {
                        // Total floors are rebuilt to start at the chosen floor and run for 20
                        // values. For floor 7, the options are 7 to 26, so the total can never be
                        // below the floor.
                        Integer left1 = element.getLeftValue();
                        List<Integer> right1 = new ArrayList<>();
                        for (int i = left1; i < left1 + 20; i++) right1.add(i);
                        element.setRightData(right1);
                    })
                    .setValueToServer(e -> new HashMap<String, Object>() {
                        {
                            if (e.getValue() != null) {
                                // Ignores the tag and sends two fields: floor from the left value
                                // and totalFloor from the right.
                                put("floor", ((DoubleValue) e.getValue()).getL());
                                put("totalFloor", ((DoubleValue) e.getValue()).getR());
                            }
                        }
                    })
                    .setDisplayValue(value -> String.valueOf(value.getL()) + "层" + "/共" + String.valueOf(value.getR()) + "层")
                    .setNoValueDisplayText("请选择")
                    .addRule(Rule.required("请选择楼层"))
                    .setTitle("楼层")
                    .disable(true)
            );

            //号/座/栋
            list.add(EditElement.eText(ELEMENT_BUILDING)
                    .setHint("选填")
                    .setTitle("号/座/栋")
                    .disable(true)
            );

            //房间号
            list.add(EditElement.eText(ELEMENT_HOUSE_ROOM)
                    .setHint("必填")
                    .addRule(Rule.required("请填写房间号"))
                    .setTitle("房间号")
                    .disable(true)
            );
        }

        // A blank header closes the list. The list then replaces the form's elements in the order
        // built.
        list.add(Header.blank());

        form.replaceElements(list);
    }
}
