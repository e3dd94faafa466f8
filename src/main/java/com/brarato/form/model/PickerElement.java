/*
 * Single-choice field: a click opens a list dialog of the options rendered as text, and picking a
 * row stores the option at that position as the value. The same converter renders the stored value
 * in the row.
 */
package com.brarato.form.model;

import com.brarato.form.Constant;
import android.graphics.Color;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.form.adapter.ElementDecoration;
import com.brarato.form.model.helpers.Convert;
import com.brarato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PickerElement<T> extends BasePickerElement<T> {

    //可选择的集合
    private List<T> mOptions;
    /**
     * Renders both the dialog rows and the displayed value.
     */
    private Convert<T, String> optionToString;


    public PickerElement(String tag) {
        super(tag, Constant.FORM_PICKER_SINGLE);
        onClick(element -> showPicker());
    }

    public static <S> PickerElement<S> createInstance(String tag) {
        return new PickerElement<>(tag);
    }

    /**
     * 设置目标列表
     *
     * @param mOptions detail {@link T}
     * @return {@link PickerElement}
     */
    public PickerElement<T> setOptions(List<T> mOptions) {
        this.mOptions = mOptions;
        return this;
    }

    public PickerElement<T> setOptionToString(Convert<T, String> convert) {
        this.optionToString = convert;
        return this;
    }

    private void showPicker() {
        // With no option list, a toast is shown and no dialog opens.
        if (mOptions == null) {
            ToastUtils.showShort(getContext(), "无选项");
            return;
        }
        List<String> options = new ArrayList<>();
        for (T o : mOptions)
            options.add(optionToString == null ? o.toString() : optionToString.apply(o));
        if (optionToString == null) {
            throw new AssertionError("optionToString must not be null, tag:" + getTag());
        }
        final PickerElement<T> _this = this;
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(getTitle())
                .titleGravity(GravityEnum.CENTER)
                .itemsGravity(GravityEnum.CENTER)
                .itemsColor(Color.parseColor("#4d4d4d"))
                .items(options)
                .itemsCallback((dialog1, itemView, which, text) -> _this.setValue(mOptions.get(which)))
                .build();

        // indexOf gives -1 when there is no value or the value is not among the options, and -1 is
        // then passed as the selected index.
        dialog.setSelectedIndex(mOptions.indexOf(getValue()));
        dialog.getRecyclerView().addItemDecoration(new ElementDecoration());

        dialog.show();
    }

    @Override
    public String getDisplayValue() {

        // A null value falls back to Element's rules: null when disabled, otherwise the no-value
        // text.
        if (getValue() != null && optionToString != null) return optionToString.apply(getValue());
        return super.getDisplayValue();
    }
}
