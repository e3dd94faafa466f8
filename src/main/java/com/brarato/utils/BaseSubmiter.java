package com.brarato.utils;

import android.content.Context;

import com.brarato.service.callback.CommonSubscribe;
import com.brarato.utils.SubmitValueWithImagesToServer.DealImages;
import com.brarato.utils.SubmitValueWithImagesToServer.ImageKey;
import com.brarato.utils.SubmitValueWithImagesToServer.Service;
import com.brarato.utils.image.Uploader;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends a form with images from a screen: uploads and request run off the main thread behind a
 * progress dialog, a failure shows the error dialog, and the answer reaches onSucceed on the main
 * thread.
 */
public class BaseSubmiter {

    private BaseSubmiter() {
    }

    /**
     * Called with the request's answer.
     */
    public interface ISubmitSucceed<T> {
        void submitSucceed(T response);
    }

    public static ImageKey imageKey(String key, Uploader.Prefix prefix) {
        return new ImageKey(key, prefix);
    }

    /**
     * @param dealImages     null writes each key's uploaded files as JSON under the key
     * @param maxConcurrency how many keys upload at once
     */
    public static <T> void submit(Context context, Map<String, Object> values, Service<T> service,
                                  ISubmitSucceed<T> onSucceed, DealImages dealImages, int maxConcurrency,
                                  ImageKey... keys) {
        SubmitValueWithImagesToServer.submit(context, values, service, dealImages, maxConcurrency, keys)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CommonSubscribe.newInstance(context, onSucceed::submitSucceed));
    }
}
