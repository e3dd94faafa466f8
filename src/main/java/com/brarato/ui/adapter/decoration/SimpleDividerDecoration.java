/*
 * Draws a divider below every row: getItemOffsets reserves dividerHeight under each child, and
 * onDraw fills that gap with a rectangle running from the left padding plus any inset to the right
 * padding.
 */
package com.brarato.ui.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarato.R;

/**
 * A one-pixel line under each row. When inset is true the line starts a margin in from the left,
 * as in the grouped detail lists.
 */
public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int dividerHeight;
    private final int leftInset;

    public SimpleDividerDecoration(Context context, boolean inset) {
        paint.setColor(ContextCompat.getColor(context, R.color.dividerColor));
        // At least one pixel, even if the dimension resolves to zero.
        dividerHeight = Math.max(1, context.getResources().getDimensionPixelSize(R.dimen.divider_height));
        leftInset = inset ? context.getResources().getDimensionPixelSize(R.dimen.divider_inset) : 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftInset;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The rectangle starts at the child's bottom, inside the space reserved by
            // getItemOffsets, so it never covers the row itself.
            float top = child.getBottom();
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
