package com.brarato.utils.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows the app's images in a Banner, whose images are Image objects.
 */
public class ImageLoader extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ((Image) path).loadBitmapTo(context, imageView);
    }
}
