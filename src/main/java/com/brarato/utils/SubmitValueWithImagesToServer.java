package com.brarato.utils;

import android.content.Context;

import com.brarato.utils.image.Image;
import com.brarato.utils.image.ServerImage;
import com.brarato.utils.image.Uploader;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Sends a form whose values hold images: first the images under each key are uploaded, then each
 * upload's result is written back into the values (by default as the JSON of the uploaded files
 * under the same key), then the values are sent.
 */
public class SubmitValueWithImagesToServer {

    private SubmitValueWithImagesToServer() {
    }

    /**
     * The request that sends the values.
     */
    public interface Service<T> {
        Observable<T> get(Map<String, Object> values);
    }

    /**
     * Writes one key's upload result into the values, in place of the default.
     */
    public interface DealImages {
        void deal(Map<String, Object> values, UploadImageEntity uploadImageEntity);
    }

    /**
     * A key of the values that holds a list of images, and the server folder they go to.
     */
    public static class ImageKey {
        final String key;
        final Uploader.Prefix prefix;

        ImageKey(String key, Uploader.Prefix prefix) {
            this.key = key;
            this.prefix = prefix;
        }
    }

    /**
     * The uploaded files of one key.
     */
    public static class UploadImageEntity {
        public final String key;
        public final List<ServerImage> images;

        UploadImageEntity(String key, List<ServerImage> images) {
            this.key = key;
            this.images = images;
        }

        public List<ServerImage> getImages() {
            return images;
        }
    }

    /**
     * Keys without a value are skipped; at most maxConcurrency keys upload at once. The values map
     * is changed in place, and the request's answer is emitted.
     */
    @SuppressWarnings("unchecked")
    static <T> Observable<T> submit(Context context, Map<String, Object> values, Service<T> service,
                                    DealImages dealImages, int maxConcurrency, ImageKey... keys) {
        DealImages deal = dealImages != null ? dealImages
                : (map, entity) -> map.put(entity.key, new Gson().toJson(entity.images));
        return Observable.fromArray(keys)
                .filter(imageKey -> values.get(imageKey.key) != null)
                .flatMap(imageKey -> Uploader.defaultLoader()
                        .upload(context, imageKey.prefix, (List<Image>) values.get(imageKey.key))
                        .map(images -> new UploadImageEntity(imageKey.key, images)), maxConcurrency)
                .doOnNext(entity -> deal.deal(values, entity))
                .toList()
                .flatMapObservable(entities -> service.get(values));
    }
}
