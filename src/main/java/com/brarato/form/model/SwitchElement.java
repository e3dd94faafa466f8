/*
 * Binds a boolean value to a toggle button. The toggle shows the stored value when there is one,
 * cannot be clicked while the element is disabled, and writes each change back through setValue.
 */
package com.brarato.form.model;

import com.brarato.form.Constant;
import android.widget.ToggleButton;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.R;

public class SwitchElement extends Element<Boolean> {

    private SwitchElement(String tag) {
        super(tag, Constant.FORM_TOGGLE_BUTTON);
        setLayoutId(R.layout.form_switch_layout);
    }

    public static SwitchElement newInstance(String tag) {
        return new SwitchElement(tag);
    }


    @Override
    public void convert(BaseViewHolder helper) {
        super.convert(helper);
        helper.setText(R.id.elementTitle, getTitle());

        ToggleButton toggleButton = helper.getView(R.id.element_switch);
        toggleButton.setClickable(!isDisabled());
        if (getValue() != null) {
            toggleButton.setChecked(getValue());
        }
        // The state read from the button is stored as true or false, so after the first toggle the
        // value is no longer null.
        toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isChecked()) {
                setValue(true);
            } else {
                setValue(false);
            }
        });
    }
}
