/*
 * Shows a single-choice list in a RadioGroup and keeps the chosen option as the element's value.
 * Each bind in convert clears the group and rebuilds one full-width button per option from the
 * list given to setOptions, with a thin divider between neighbours, and registers a listener that
 * keeps the models' checked flags in step with the group.
 */
package com.brarato.form.model;

import com.brarato.form.Constant;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.R;
import com.brarato.form.model.helpers.RadioModel;
import com.brarato.utils.DensityUtils;

import java.util.List;

public class RadioButtonElement extends Element<RadioModel> {
    /**
     * Must be set before convert runs. Each model's id becomes its button's view id, so the
     * group's checkedId can be matched back to a model.
     */
    private List<RadioModel> options;
    private RadioButtonElement(String tag) {
        super(tag, Constant.FORM_RADIO_BUTTON);
        setLayoutId(R.layout.form_radio_button_element);
    }

    public static RadioButtonElement createInstance(String tag) {
        return new RadioButtonElement(tag);
    }

    @Override
    public void convert(BaseViewHolder helper) {
        RadioGroup radioGroup = helper.getView(R.id.radioGroup);
        // Clearing first keeps repeated binds of a recycled row from stacking a second copy of the
        // buttons and dividers.
        radioGroup.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            RadioModel radioModel = options.get(i);
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setId(radioModel.getId());
            radioButton.setChecked(radioModel.isChecked());
            radioButton.setText(radioModel.getTitle());
            Drawable checkDrawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_radio);
            if (checkDrawable != null) {
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size before it is attached on the right.
                checkDrawable.setBounds(0,0,checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
            }
            radioButton.setCompoundDrawables(null, null, checkDrawable,null);
            radioButton.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
            int height = DensityUtils.dip2px(getContext(), 45);
            // Hide the default radio indicator; the check mark is drawn on the right instead.
            StateListDrawable stateListDrawable = new StateListDrawable();
            radioButton.setButtonDrawable(stateListDrawable);
            RadioGroup.LayoutParams buttonLayoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, height);
            radioButton.setLayoutParams(buttonLayoutParams);
            radioGroup.addView(radioButton);
            // A divider follows every option but the last, so three options yield three buttons
            // and two divider views.
            if(i != options.size() - 1){
                View view = new View(getContext());
                RadioGroup.LayoutParams lineLayoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 1));
                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorFormMasterDivider));
                view.setLayoutParams(lineLayoutParams);
                radioGroup.addView(view);
            }
            // The group holds one listener, so each pass replaces the previous identical lambda.
            // On a check it makes the matching model the value and marks it checked, and clears
            // the flag on every other model so the next rebuild restores the same choice.
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                for (RadioModel radioModel1 : options) {
                    if (radioModel1.getId() == checkedId) {
                        setValue(radioModel1);
                        radioModel1.setChecked(true);
                    } else {
                        radioModel1.setChecked(false);
                    }
                }
            });
        }
    }

    public RadioButtonElement setOptions(List<RadioModel> options) {
        this.options = options;
        return this;
    }
}
