/*
 * Draws group headers into a RecyclerView from the callback's group ids. getItemOffsets leaves
 * headerHeight of space above each row that starts a group, and onDrawOver paints a header into
 * that space for every visible group start. It also draws one header for the topmost visible row,
 * which sticks to the top of the list. The callback supplies both the left and the right header
 * texts.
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
 * Group headers over a list: a header row above the first row of each group, showing the group's
 * name on the left and its count on the right; the header of the group at the top stays pinned
 * there until the next group's header pushes it up.
 */
public class PinnedSectionDecoration extends RecyclerView.ItemDecoration {
    private final DecorationCallback callback;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;
    private final int padding;

    public PinnedSectionDecoration(Context context, DecorationCallback callback) {
        this.callback = callback;
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.sectionColor));
        textPaint.setColor(ContextCompat.getColor(context, R.color.darkGrayColor));
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.text_size_small));
        headerHeight = context.getResources().getDimensionPixelSize(R.dimen.section_height);
        padding = context.getResources().getDimensionPixelSize(R.dimen.divider_inset);
    }

    /**
     * Position 0 always starts a group; any other row starts one when its id differs from the row
     * before, so a group is any run of equal ids.
     */
    private boolean isFirstInGroup(int position) {
        return position == 0 || callback.getGroupId(position - 1) != callback.getGroupId(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A row with no adapter position yet gets no extra space.
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            int bottom;
            // The first visible child draws its group's header even when it is not a group start.
            // Example with headerHeight 40: a child spanning -30 to 20 whose next row starts a new
            // group gives bottom 20, so the header fills -20 to 20 and ends where the next header
            // begins.
            if (i == 0) {
                // The top group's header stays at the top, pushed up by the next group's header.
                bottom = Math.max(headerHeight, child.getTop());
                int next = position + 1;
                if (next < state.getItemCount() && isFirstInGroup(next) && child.getBottom() < headerHeight) {
                    bottom = child.getBottom();
                }
            } else if (isFirstInGroup(position)) {
                bottom = child.getTop();
            } else {
                continue;
            }
            drawHeader(c, left, right, bottom, position);
        }
    }

    private void drawHeader(Canvas c, int left, int right, int bottom, int position) {
        int top = bottom - headerHeight;
        c.drawRect(left, top, right, bottom, backgroundPaint);
        // Centres the text size within the header height, then raises the baseline by half the
        // descent.
        float baseline = bottom - (headerHeight - textPaint.getTextSize()) / 2 - textPaint.descent() / 2;
        String first = callback.getGroupFirstLine(position);
        String count = callback.getGroupFirstLineCount(position);
        // A null name draws as empty text, and a null count is left out. A count is right-aligned
        // so that its end sits padding in from the right edge.
        c.drawText(first == null ? "" : first, left + padding, baseline, textPaint);
        if (count != null) {
            c.drawText(count, right - padding - textPaint.measureText(count), baseline, textPaint);
        }
    }
}
