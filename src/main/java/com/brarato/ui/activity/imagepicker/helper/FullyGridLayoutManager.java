package com.brarato.ui.activity.imagepicker.helper;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that, inside a scrolling parent, takes the full height of its rows: RecyclerView's
 * auto-measure does that for a wrap_content grid.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
