/*
 * Stand-in for com.github.chrisbanes.photoview.PhotoView (PhotoView 2.x, served only by JitPack):
 * the same zoomable image view as served in com.github.chrisbanes.photoview:library:1.2.4, which
 * names it uk.co.senab.photoview.PhotoView.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
