/*
 * Builds the form for adding a room item and installs it into the given Form. The form has a
 * three-level cascading item picker, a switch that reports whether the item is intact, and an
 * optional description. The editable flag disables every input when false. The cascade is seeded
 * from the first setting item and its first child, so UserManager's setting items must be
 * non-empty at each of the first two levels.
 */
package com.brarato.ui.form.create;

import com.brarato.form.helper.Form;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.SwitchElement;
import com.brarato.form.model.TextAreaElement;
import com.brarato.form.model.TriplePickerElement;
import com.brarato.form.rule.Rule;
import com.brarato.service.entity.response.SettingItem;
import com.brarato.service.manager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.brarato.ui.form.create.CreateRoomItemForm.ElementTagConstants.*;

/**
 * 新建房源配置
 */

public class CreateRoomItemForm {
    /**
     * Element tags used as lookup keys and, by default, as server field names.
     */
    public class ElementTagConstants {
        public static final String ELEMENT_TYPE = "TYPE";
        public static final String ELEMENT_WAY = "way";
        public static final String ELEMENT_REMARK = "remark";
        public static final String ELEMENT_COUNT = "count";
    }

    public static void create(Form form, boolean editable) {
        List<Element<?>> list = new ArrayList<>();

        List<SettingItem> settingItems = UserManager.getInstance().getSettingItems();
        // The center and right columns start with the children of the first item and of its first
        // child. Without this, the columns would be empty until the user picks something.
        list.add(TriplePickerElement.<SettingItem, SettingItem.ChListBeanX, SettingItem.ChListBeanX.ChListBean>createInstance(ELEMENT_TYPE, settingItems)
                .setCenterData(settingItems.get(0).getChList())
                .setRightData(settingItems.get(0).getChList().get(0).getChList())
                .setLeftOptionToString(SettingItem::getName)
                .setCenterOptionToString(SettingItem.ChListBeanX::getName)
                .setRightOptionToString(SettingItem.ChListBeanX.ChListBean::getName)
                .onLeftSelected(element -> element.setCenterData(element.getLeftValue().getChList()))
                .onCenterSelected(element -> element.setRightData(element.getCenterValue().getChList()))
                .setDisplayValue(value -> value.getL().getName() + "/" + value.getC().getName() + "/" + value.getR().getName())
                .addRule(Rule.required("请选择物品"))
                .disable(!editable)
                .setTitle("物品"));

        list.add(SwitchElement.newInstance(ELEMENT_WAY)
                .setTitle("是否完好")
                .setValue(true)
                .disable(!editable)
                .setValueToServer(value -> new HashMap<String, Object>() {
                    {
                        // The switch value is sent as 1 for intact and 2 for not intact; a null
                        // value sends nothing.
                        if (value.getValue() != null)
                            put(value.getTag(), value.getValue() ? 1 : 2);
                    }
                })
        );


        list.add(Header.common("描述"));
        list.add(TextAreaElement.createInstance(ELEMENT_REMARK)
                .setHint("选填")
                .disable(!editable)
        );

        // Swaps the form's elements for this list in this order.
        form.replaceElements(list);
    }


}
