/*
 * Builds a read-only form row that only createInstance can create, with a fixed form type and
 * layout. convert runs the base binding first and then sets the title and the CharSequence value
 * itself.
 */
package com.brarato.form.model;

import com.brarato.form.Constant;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.R;

/**
 * Read-only row whose value is styled text (for example Html.fromHtml), shown large under its
 * title.
 */
public class TextCharSequenceElement extends Element<CharSequence> {

    private TextCharSequenceElement(String tag) {
        super(tag, Constant.FORM_TYPE_TEXT_CHARSEQUENCE);
        setLayoutId(R.layout.form_text_charsequence_element);
    }

    public static TextCharSequenceElement createInstance(String tag) {
        return new TextCharSequenceElement(tag);
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        // Passing the CharSequence itself keeps its spans; converting it with toString would drop
        // them.
        holder.setText(R.id.title, getTitle())
                .setText(R.id.value, getValue());
    }
}
