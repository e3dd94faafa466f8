/*
 * A String-valued form element whose behaviour comes entirely from CommonElement.
 */
package com.brarato.form.model;

import com.brarato.form.Constant;

public final class TextElement extends CommonElement<String> {
    public static TextElement createInstance(String title){
        return new TextElement(title);
    }

    public TextElement(String displayName) {
        super(displayName, Constant.FORM_TYPE_TEXT);
    }
}
