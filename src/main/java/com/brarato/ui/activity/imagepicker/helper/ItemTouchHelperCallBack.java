/*
 * Callbacks that an adapter implements so drag moves and swipe dismissals reach its data.
 */
package com.brarato.ui.activity.imagepicker.helper;

public interface ItemTouchHelperCallBack {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
