package com.brarato.ui.form;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.form.model.Element;

/**
 * A read-only row of three texts: the title and two more columns, such as the captions above a
 * group of rows.
 */
public class TextThreeElement extends Element<String> {
    private final String text1;
    private final String text2;

    protected TextThreeElement(String tag, int type, String title, String text1, String text2) {
        super(tag, type);
        setLayoutId(R.layout.form_text_three_element);
        setTitle(title);
        this.text1 = text1;
        this.text2 = text2;
    }

    public static TextThreeElement createInstance(String tag, String title, String text1, String text2) {
        return new TextThreeElement(tag, 22, title, text1, text2);
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        holder.setText(R.id.elementTitle, getTitle())
                .setText(R.id.elementValue1, text1)
                .setText(R.id.elementValue2, text2);
    }
}
