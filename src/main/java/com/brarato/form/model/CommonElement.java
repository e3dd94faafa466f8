package com.brarato.form.model;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.R;

/**
 * Read-only row: the title on the left and the display value on the right, grey when disabled or
 * empty.
 */
public class CommonElement<T> extends Element<T> {

    protected CommonElement(String tag, int type) {
        super(tag, type);
        setLayoutId(R.layout.form_common_element);
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        holder.setText(R.id.title, getTitle())
                .setText(R.id.value, getDisplayValue())
                .setTextColor(R.id.value, isDisabled() || getValue() == null ? Color.GRAY : Color.BLACK);
    }
}
