package com.brarato.form.model;

import com.brarato.form.Constant;

/**
 * A picker row with no dialog of its own: it shows its value with an arrow, and its onClick
 * subscribers decide what a tap does. Disabled, it is a plain read-only row.
 */
public class TextPickerElement<T> extends BasePickerElement<T> {

    private TextPickerElement(String tag) {
        super(tag, Constant.FORM_TYPE_TEXT_PICKER);
    }

    public static <T> TextPickerElement<T> createInstance(String tag) {
        return new TextPickerElement<>(tag);
    }
}
