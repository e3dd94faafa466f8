package com.brarato.ui.form;

import com.brarato.form.Constant;
import com.brarato.form.model.CommonElement;

/**
 * The row that shows the app's version; taps reach its onClick subscribers.
 */
public class ItemVersionElement extends CommonElement<String> {

    private ItemVersionElement() {
        super(null, Constant.FORM_ITEM_VERSION);
    }

    public static ItemVersionElement createInstance() {
        return new ItemVersionElement();
    }
}
