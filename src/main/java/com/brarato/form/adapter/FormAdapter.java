package com.brarato.form.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.model.Element;

import java.util.List;

/**
 * The adapter of a Form: one view type per element item type, with the layout the Form registers
 * for it; each element binds its own row.
 */
public class FormAdapter extends BaseMultiItemQuickAdapter<Element<?>, BaseViewHolder> {

    public FormAdapter(List<Element<?>> data) {
        super(data);
    }

    @Override
    public void addItemType(int type, @LayoutRes int layoutResId) {
        super.addItemType(type, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Element<?> item) {
        item.convert(helper);
    }
}
