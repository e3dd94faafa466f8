/*
 * Draws a one-pixel line under every list row that hasDivider accepts. getItemOffsets reserves
 * that pixel below the row, and onDraw paints into it starting at the child's bottom edge.
 * Subclasses override only hasDivider, and both methods call it, so a row's offset and its line
 * follow the same rule.
 */
package com.brarato.form.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarato.form.R;

/**
 * A one-pixel divider line under each row of a list.
 */
public class ElementDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    /**
     * Whether the row gets a divider under it.
     */
    protected boolean hasDivider(RecyclerView parent, View child) {
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A bottom offset of 1 px leaves room for the line, and 0 px leaves rows without a divider
        // flush with the next row.
        outRect.set(0, 0, 0, hasDivider(parent, view) ? 1 : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The colour is looked up on each draw through the parent's context.
        paint.setColor(ContextCompat.getColor(parent.getContext(), R.color.colorFormMasterDivider));
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent, child)) {
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + 1, paint);
            }
        }
    }
}
