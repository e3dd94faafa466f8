/*
 * Binds checkable items to rows showing their description and a checkbox, with an optional cap on
 * how many may be checked, counted over the whole list by selectedSize.
 */
package com.brarato.form.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.R;
import com.brarato.form.model.helpers.CheckModule;
import com.brarato.form.model.helpers.SmoothCheckBox;

import java.util.List;

public class MultiPickerAdapter<T extends CheckModule> extends BaseQuickAdapter<T, BaseViewHolder> {

    private List<T> data;
    /**
     * -1 turns the cap off; any other value is the largest number of items allowed to be checked.
     */
    private int maxSize;

    public MultiPickerAdapter(int layoutResId, @Nullable List<T> data, int maxSize) {
        super(layoutResId, data);
        this.data = data;
        this.maxSize = maxSize;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final T item) {

        final TextView text = helper.getView(R.id.tx_title);
        final SmoothCheckBox checkBox = helper.getView(R.id.smooth_checkbox);
        text.setText(item.getDescribe());

        checkBox.setOnClickListener(v -> {
            // Only a click that would check a new box is refused once the cap is reached;
            // unchecking always goes through. Example: with maxSize 2 and two checked, a third box
            // stays unchecked.
            if (maxSize != -1 && selectedSize() >= maxSize && !checkBox.isChecked()) {
                return;
            }
            checkBox.onClick();
        });
        // Replaced on every bind, so a recycled row writes to the item now bound to it.
        checkBox.setOnCheckedChangeListener((view, isChecked) -> item.setChecked(isChecked));
        checkBox.setChecked(item.isChecked(), false);
    }

    /**
     * 选择的标签的数量
     */
    public int selectedSize() {
        int size = 0;
        for (T obj : data) {
            if (obj.isChecked()) {
                size++;
            }
        }
        return size;
    }
}
