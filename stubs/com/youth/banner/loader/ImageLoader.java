/*
 * Stand-in for com.youth.banner.loader.ImageLoader (youth Banner 1.4.x, not served pre-AndroidX):
 * the app's subclass shows one of Banner's images in the ImageView made for it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
