/*
 * Stand-in for SpringView's com.liaoinstan.springview.container.BaseFooter: a footer that must be
 * pulled its own height to load more, and shows nothing else on the way. Subclasses give its view.
 */
package com.liaoinstan.springview.container;

import android.view.View;

import com.liaoinstan.springview.widget.SpringView;

public abstract class BaseFooter implements SpringView.DragHander {

    @Override
    public int getDragLimitHeight(View rootView) {
        return rootView.getMeasuredHeight();
    }

    @Override
    public void onLimitDes(View rootView, boolean pastLimit) {
    }

    @Override
    public void onStartAnim() {
    }

    @Override
    public void onFinishAnim() {
    }
}
