package com.brarato.ui.adapter.decoration;

/**
 * Tells PinnedSectionDecoration which group a row belongs to and what its header shows. The
 * position may be -1 (no position) while rows are laid out.
 */
public interface DecorationCallback {
    long getGroupId(int position);

    String getGroupFirstLine(int position);

    String getGroupFirstLineCount(int position);
}
