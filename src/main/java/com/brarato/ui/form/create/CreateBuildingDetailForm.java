/*
 * Builds the form for a new building's details: public-area images, a multi-select of shared
 * amenities, and a growable list of room style entries. Amenity options come from UserManager's
 * preference, while style rows after the first are produced by an AddElement factory. Tapping any
 * style row calls a helper that shows a tip once.
 */
package com.brarato.ui.form.create;

import android.content.Context;
import android.graphics.Color;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.form.helper.Form;
import com.brarato.form.model.AddElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.MultiPickerElement;
import com.brarato.service.entity.response.PreferencesResponse;
import com.brarato.service.manager.UserManager;
import com.brarato.ui.form.BuildingStyleElement;
import com.brarato.ui.form.ImagePreviewSelectorElement;
import com.brarato.ui.form.model.BuildIngStyleRule;
import com.brarato.utils.SharedPreferencesUtils;
import com.brarato.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreateBuildingDetailForm {

    public class ElementTagConstants {
        static final String ELEMENT_STYLE_LIST = "styleList";
        static final String ELEMENT_IMAGES = "images";
        static final String ELEMENT_AMENITIES = "amenities";
    }

    public static void create(Form form) {
        List<Element<?>> elements = new ArrayList<>();
        elements.add(ImagePreviewSelectorElement.createInstance(ElementTagConstants.ELEMENT_IMAGES)
                .setTitle("添加楼栋公共区域图片"));

        elements.add(Header.blank());
        // The picker gets clones of the preference beans, not the beans themselves; the filter
        // then shows only those with status 1.
        List<PreferencesResponse.BldCommAmenityBean> cloneList = new ArrayList<>();
        for (PreferencesResponse.BldCommAmenityBean bean : UserManager.getInstance().getPreference()
                .getBldCommAmenity()) {
            cloneList.add(bean.clone());
        }
        elements.add(MultiPickerElement.<PreferencesResponse.BldCommAmenityBean>createElement(ElementTagConstants.ELEMENT_AMENITIES)
                .setOptionFilter(bean -> bean.getStatus() == 1)
                .setOptions(cloneList)
                .setTitle("公共配备")
                .setValueToServer(arrayElement -> new HashMap<String, Object>() {{
                    // The selected amenities go under the element's tag as one string built by
                    // StringUtils.arrayToString.
                    put(arrayElement.getTag(), StringUtils.arrayToString(arrayElement.getValue()));
                }}));


        elements.add(Header.common("房源类型"));
        // The first style row is fixed: tag style_0, both numbers 0, and it cannot be deleted.
        elements.add(BuildingStyleElement.createInstance("style_0", 0, 0)
                .setCanDelete(false)
                .addRule(BuildIngStyleRule.rule())
                .onClick(element -> showTipAtFirstAdd((form.getContext()))));
        // Later rows are built from the current size with "1" appended after it in the tag, so
        // size 1 gives tag style_11 with both numbers set to 2.
        elements.add(AddElement.createElement(ElementTagConstants.ELEMENT_STYLE_LIST, size -> BuildingStyleElement.createInstance("style_" + size + "1", size + 1, size + 1)
                .addRule(BuildIngStyleRule.rule())
                .onClick(element -> showTipAtFirstAdd((form.getContext())))));
        form.replaceElements(elements);
    }

    private static void showTipAtFirstAdd(Context mContext) {
        // The tip shows only while the key is absent; the key is stored before the dialog opens,
        // so every later tap skips it.
        if (!SharedPreferencesUtils.contains(mContext, "shareFirstAddKEY")) {
            SharedPreferencesUtils.put(mContext, "shareFirstAddKEY", true);
            new MaterialDialog.Builder(mContext)
                    .title("提示")
                    .content("左滑可删除")
                    .negativeText("取消")
                    .negativeColor(Color.GRAY)
                    .positiveText("确定")
                    .show();
        }
    }
}
