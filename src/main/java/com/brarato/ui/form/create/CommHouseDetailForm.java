/*
 * Builds the detail step of a house-creation form, with isWhole switching between two layouts. The
 * whole-unit layout uses a resource title for images and adds an area field, apartment amenities,
 * apartment features and a closing blank header. The other layout titles images for public areas
 * and offers only shared-room amenities. Amenity and feature options come from the preference held
 * by UserManager, copied element by element through clone() into a new list for each picker. Each
 * multi-picker sends its selection to the server as one string built by StringUtils.arrayToString.
 */
package com.brarato.ui.form.create;

import com.brarato.R;
import com.brarato.form.helper.Form;
import com.brarato.form.model.EditElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.MultiPickerElement;
import com.brarato.form.model.TextAreaElement;
import com.brarato.form.rule.Rule;
import com.brarato.service.entity.response.PreferencesResponse;
import com.brarato.service.manager.UserManager;
import com.brarato.ui.form.ApartmentElement;
import com.brarato.ui.form.ImagePreviewSelectorElement;
import com.brarato.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommHouseDetailForm {

    /**
     * Tags double as server keys, because each setValueToServer below uses element.getTag().
     */
    public class ElementTagsConstant {
        static final String ELEMENT_IMAGES = "images";
        static final String ELEMENT_SPACE = "space";
        static final String ELEMENT_AMENITIES = "amenities";
        static final String ELEMENT_SPECIALS = "specials";
        static final String ELEMENT_DESCRIPTION = "description";
    }


    public static void create(Form form, boolean isWhole) {

        List<Element<?>> newElements = new ArrayList<>();

        // The title is the only difference in the image selector between the two layouts.
        newElements.add(ImagePreviewSelectorElement.createInstance(ElementTagsConstant.ELEMENT_IMAGES).setTitle(
                isWhole ? form.getContext().getString(R.string.btn_image_select) : "添加公共区域图片")
        );
        newElements.add(Header.blank());
        newElements.add(ApartmentElement.newInstance());
        if (isWhole) {
            newElements.add(Header.blank());
            // The area field exists only for whole units, so its required-style rule applies only
            // there.
            newElements.add(EditElement
                    .eFloat(ElementTagsConstant.ELEMENT_SPACE)
                    .setHint("必填")
                    .addRule(Rule.minFloat(0, "面积要大于0", "请填写面积"))
                    .setTitle("面积(㎡)")
            );
        }
        newElements.add(Header.blank());
        if (isWhole) {
            // A new list built from clone() results, so the picker does not hold the preference's
            // own list.
            List<PreferencesResponse.AptAmenityBean> aptAmenityBeans = new ArrayList<>();
            for (PreferencesResponse.AptAmenityBean a : UserManager.getInstance().getPreference().getAptAmenity()) {
                aptAmenityBeans.add(a.clone());
            }
            newElements.add(MultiPickerElement.<PreferencesResponse.AptAmenityBean>createElement(ElementTagsConstant.ELEMENT_AMENITIES)
                    .setOptionFilter((e) -> e.getStatus() == 1)
                    .setOptions(aptAmenityBeans)
                    .setTitle("配备")
                    .setValueToServer((element) -> new HashMap<String, Object>() {{
                        // Selected items are flattened into one string under the amenities tag.
                        put(element.getTag(), StringUtils.arrayToString(element.getValue()));
                    }}));
        } else {
            List<PreferencesResponse.RoomCommAmenityBean> comm = new ArrayList<>();
            for (PreferencesResponse.RoomCommAmenityBean a : UserManager.getInstance().getPreference().getRoomCommAmenity()) {
                comm.add(a.clone());
            }
            // Uses the same amenities tag as the whole-unit branch, so the server key is the same
            // in both layouts.
            newElements.add(MultiPickerElement.<PreferencesResponse.RoomCommAmenityBean>createElement(ElementTagsConstant.ELEMENT_AMENITIES)
                    .setOptionFilter((e) -> e.getStatus() == 1)
                    .setOptions(comm)
                    .setTitle("公共配备")
                    .setValueToServer((element) -> new HashMap<String, Object>() {{
                        put(element.getTag(), StringUtils.arrayToString(element.getValue()));
                    }}));
        }
        // Features are offered only for whole units; the other layout sends no specials key.
        if (isWhole) {
            List<PreferencesResponse.AptFeatureBean> aptFeatureBeans = new ArrayList<>();
            for (PreferencesResponse.AptFeatureBean a : UserManager.getInstance().getPreference().getAptFeature()) {
                aptFeatureBeans.add(a.clone());
            }
            newElements.add(MultiPickerElement.<PreferencesResponse.AptFeatureBean>createElement(ElementTagsConstant.ELEMENT_SPECIALS)
                    .setOptionFilter((e) -> e.getStatus() == 1)
                    .setOptions(aptFeatureBeans)
                    .setTitle("特色")
                    .setValueToServer((element) -> new HashMap<String, Object>() {{
                        put(element.getTag(), StringUtils.arrayToString(element.getValue()));
                    }}));
        }
        newElements.add(Header.blank());
        // Free text with no rule, so it may be left empty.
        newElements.add(TextAreaElement.createInstance(ElementTagsConstant.ELEMENT_DESCRIPTION).setHint("补充说明写在这里吧！想怎么写都行，有房，任性！"));
        // The closing blank header appears only in the whole-unit layout.
        if (isWhole)
            newElements.add(Header.blank());
        form.replaceElements(newElements);
    }


}
