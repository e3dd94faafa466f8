package com.brarato.form.model;

import com.brarato.form.Constant;
import com.brarato.form.R;

/**
 * An empty spacer row between groups of a form. It has no tag, so a form may hold many.
 */
public class BlankHeader extends Header<Void> {

    BlankHeader() {
        super(null, Constant.FORM_HEADER_BLANK, R.layout.form_blank_header_element);
    }

    public static BlankHeader blank() {
        return new BlankHeader();
    }
}
