package com.brarato.ui.form;

import com.brarato.form.Constant;
import com.brarato.form.model.BasePickerElement;

/**
 * A menu row: its title, an optional value such as "修改" and an arrow. Its onClick subscribers
 * decide what a tap does.
 */
public class ItemCheckElement extends BasePickerElement<String> {

    private ItemCheckElement(String tag) {
        super(tag, Constant.FORM_ITEM_SELECTOR);
        setNoValueDisplayText(null);
    }

    public static ItemCheckElement createInstance(String tag) {
        return new ItemCheckElement(tag);
    }

    public static ItemCheckElement createInstance() {
        return new ItemCheckElement(null);
    }
}
