/*
 * Single callback that receives the view holder whose drag is to start.
 */
package com.brarato.ui.activity.imagepicker.helper;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
