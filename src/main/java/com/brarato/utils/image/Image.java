package com.brarato.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.Serializable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * An image the forms show and upload: one on the server (URLImage) or one picked on the device
 * (UriImage). It travels in intents as a Parcelable and in request maps as a Serializable.
 */
public abstract class Image implements Parcelable, Serializable {

    /**
     * What Glide loads: the image's URL or Uri.
     */
    abstract Object model();

    public void loadBitmapTo(Context context, ImageView imageView) {
        Glide.with(context).load(model()).into(imageView);
    }

    /**
     * Decodes the image off the main thread, at most width x height, and emits it on the main
     * thread.
     */
    public Observable<Bitmap> loadBitmap(Context context, int width, int height) {
        Context appContext = context.getApplicationContext();
        return Observable.fromCallable(() -> Glide.with(appContext).load(model()).asBitmap().into(width, height).get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
