/*
 * Renders a picker row with a title and the value's display text. The text is gray when the
 * element is disabled or has no value, and black otherwise. Enabled rows get a right arrow icon;
 * disabled rows lose it and show 未添加 in place of an empty value.
 */
package com.brarato.form.model;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.R;

public class BasePickerElement<T> extends Element<T> {

    protected BasePickerElement(String tag, int viewType) {
        super(tag, viewType);
        setLayoutId(R.layout.form_picker_element);
        setNoValueDisplayText("请选择");
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);

        holder.setText(R.id.title, getTitle())
                .setText(R.id.value, getDisplayValue());

        TextView textView = holder.getView(R.id.value);

        if (isDisabled() || getValue() == null) {
            textView.setTextColor(Color.GRAY);
        } else {
            textView.setTextColor(Color.BLACK);
        }

        if (isDisabled()) {
            // Clears any arrow a reused row may still carry.
            textView.setCompoundDrawables(null, null, null, null);
            if (getValue() == null) {
                textView.setText("未添加");
            }
        } else {
            if (getForm() != null) {
                Drawable rightIcon = getForm().getContext().getResources().getDrawable(R.drawable.icon_right);
                // Bounds must be set, because setCompoundDrawables draws nothing for a drawable
                // without them.
                rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
                textView.setCompoundDrawables(null, null, rightIcon, null);
                textView.setText(getDisplayValue());
            }
        }

    }
}
