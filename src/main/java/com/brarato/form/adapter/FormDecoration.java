package com.brarato.form.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarato.form.model.Element;

/**
 * Dividers between the rows of a form, except under headers and hidden rows.
 */
public class FormDecoration extends ElementDecoration {

    @Override
    protected boolean hasDivider(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION || !(parent.getAdapter() instanceof FormAdapter)) return false;
        Element<?> element = ((FormAdapter) parent.getAdapter()).getItem(position);
        return element != null && !element.isHeader() && !element.isHidden();
    }
}
