/*
 * Stand-in for SpringView's com.liaoinstan.springview.container.DefaultHeader: the pull-to-refresh
 * header.
 */
package com.liaoinstan.springview.container;

import android.content.Context;

public class DefaultHeader extends TextHander {

    public DefaultHeader(Context context) {
        super(context, "下拉刷新", "松开刷新", "正在刷新...");
    }
}
