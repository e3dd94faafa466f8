/*
 * Builds the form for one room in a shared rental using the same pattern as the entire-apartment
 * form: build a list of elements, then install it with a single replaceElements call. It includes
 * photos, an optional pricing link, a read-only address, a required name, room type, area,
 * orientation, and room amenity and feature pickers. The canModify flag decides whether the
 * address and trailing header are added and is passed to each editable element's disable().
 */
package com.brarato.ui.form.create;

import android.content.Intent;
import android.os.Bundle;

import com.brarato.R;
import com.brarato.form.helper.Form;
import com.brarato.form.model.EditElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.MultiPickerElement;
import com.brarato.form.model.PickerElement;
import com.brarato.form.model.TextElement;
import com.brarato.form.rule.RequiredRule;
import com.brarato.form.rule.Rule;
import com.brarato.service.entity.litepal.OrientationData;
import com.brarato.service.entity.response.PreferencesResponse;
import com.brarato.service.manager.UserManager;
import com.brarato.ui.activity.house.detail.HouseRentPriceActivity;
import com.brarato.ui.form.ImagePreviewSelectorElement;
import com.brarato.ui.form.ItemCheckElement;
import com.brarato.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Description 合租
 */
public class HouseDetailSharedForm {

    /**
     * Tags double as request keys wherever a value mapper uses getTag, for example "orientation",
     * "amenities" and "specials".
     */
    public class ElementTagConstants {
        final static String ELEMENT_IMAGES = "images";
        final static String ELEMENT_SPACE = "space";
        final static String ELEMENT_ROOM_TYPE = "roomType";
        final static String ELEMENT_ROOM_ADDRESS = "address";
        final static String ELEMENT_AMENITIES = "amenities";
        final static String ELEMENT_SPECIALS = "specials";
        final static String ELEMENT_SERIAL_NUM = "serialNum";
        final static String ELEMENT_ORIENTATION = "orientation";

    }

    public static void create(Form form, int houseId, int roomId, int bizType, boolean canModify) {

        // Clears the form before the new element list is built and installed at the end.
        form.replaceElements(new ArrayList<>());

        List<Element<?>> elements = new ArrayList<>();

        elements.add(ImagePreviewSelectorElement.createInstance(ElementTagConstants.ELEMENT_IMAGES)
                .setTitle(form.getContext().getString(R.string.btn_image_select))
                .disable(canModify)
        );
        // 租金管理入口
        if (canModify && UserManager.getInstance().hasPermission("SPACE_E")) {
            // The pricing entry appears only when canModify is true and the user has the "SPACE_E"
            // permission. Its click handler sends houseId, roomId and bizType as extras to the
            // pricing screen.
            elements.add(Header.blank());
            elements.add(ItemCheckElement.createInstance(null)
                    .setTitle("定价管理")
                    .setValue("修改")
                    .onClick(element -> {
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

        // The read-only address row exists only when canModify is true; otherwise no element with
        // tag "address" is in the form.
        if (canModify) {
            elements.add(
                    TextElement.createInstance(ElementTagConstants.ELEMENT_ROOM_ADDRESS)
                            .setTitle("地址")
                            .disable(true)
            );
        }

        elements.add(EditElement.eText(ElementTagConstants.ELEMENT_SERIAL_NUM)
                .setHint("必填")
                .addRule(RequiredRule.rule("请填写名称"))
                .setTitle("名称")
                .disable(canModify));

        elements.add(Header.blank());

        List<String> roomTypes = Arrays.asList("主卧", "次卧", "客卧");
        // Room types are stored as codes 1 to 3, and each code is shown by its position in
        // roomTypes. For example, code 2 shows "次卧", and any code outside 1 to 3 shows an empty
        // string.
        elements.add(PickerElement.<Integer>createInstance(ElementTagConstants.ELEMENT_ROOM_TYPE)
                .setOptions(Arrays.asList(1, 2, 3))
                .setOptionToString(op -> (op <= roomTypes.size() && op >= 1) ? roomTypes.get(op - 1) : "")
                .setTitle("户型")
                .disable(canModify));

        // Loaded before the area field is added, then used only by the orientation picker below.
        List<OrientationData> orientationDataList = DataSupport.findAll(OrientationData.class);

        elements.add(EditElement.eFloat(ElementTagConstants.ELEMENT_SPACE)
                .setHint("必填")
                .addRule(Rule.minFloat(0, "面积要大于0", "请填写面积"))
                .setTitle("面积(㎡)")
                .disable(canModify));


        elements.add(PickerElement.<OrientationData>createInstance(ElementTagConstants.ELEMENT_ORIENTATION)
                .setOptions(orientationDataList)
                .setOptionToString(OrientationData::getName)
                .setNoValueDisplayText("请选择")
                .setTitle("朝向")
                .setValueToServer(v -> new HashMap<String, Object>() {
                    {
                        // Sends the picked orientationId under "orientation", and sends nothing
                        // when no orientation is chosen.
                        if (v.getValue() != null)
                            put(v.getTag(), v.getValue().getOrientationId());
                    }
                })
                .disable(canModify));

        elements.add(Header.blank());

        List<PreferencesResponse.RoomAmenityBean> roomAmenities = new ArrayList<>();
        // A null room amenity list from the preferences leaves the picker with an empty option
        // list instead of failing the loop.
        List<PreferencesResponse.RoomAmenityBean> roomAmenity = UserManager.getInstance().getPreference().getRoomAmenity();
        if (roomAmenity != null) {
            for (PreferencesResponse.RoomAmenityBean roomAmenityBean : roomAmenity) {
                roomAmenities.add(roomAmenityBean.clone());
            }
        }
        // Only beans with status 1 pass the option filter. The selection is sent as one
        // arrayToString result under "amenities".
        elements.add(MultiPickerElement.<PreferencesResponse.RoomAmenityBean>createElement(ElementTagConstants.ELEMENT_AMENITIES)
                .setOptionFilter(op -> op.getStatus() == 1)
                .setOptions(roomAmenities)
                .setTitle("房间配备")
                .setValueToServer(v -> new HashMap<String, Object>() {
                    {
                        put(v.getTag(), StringUtils.arrayToString(v.getValue()));
                    }
                })
                .disable(canModify));

        List<PreferencesResponse.RoomFeatureBean> roomFeatures = new ArrayList<>();
        // The same null guard and clone() copy as for amenities, applied to room features.
        List<PreferencesResponse.RoomFeatureBean> roomFeature = UserManager.getInstance().getPreference().getRoomFeature();
        if (roomFeature != null) {
            for (PreferencesResponse.RoomFeatureBean featureBean : roomFeature) {
                roomFeatures.add(featureBean.clone());
            }
        }
        elements.add(MultiPickerElement.<PreferencesResponse.RoomFeatureBean>createElement(ElementTagConstants.ELEMENT_SPECIALS)
                .setOptionFilter(op -> op.getStatus() == 1)
                .setOptions(roomFeatures)
                .setTitle("特色")
                .setValueToServer(v -> new HashMap<String, Object>() {
                    {
                        put(v.getTag(), StringUtils.arrayToString(v.getValue()));
                    }
                })
                .disable(canModify));

        // 查看模式
        if (canModify) {
            elements.add(Header.blank());
        }

        // Installs all built elements at once, replacing the empty list set at the start.
        form.replaceElements(elements);
    }
}
