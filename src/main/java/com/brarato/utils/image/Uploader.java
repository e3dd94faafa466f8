package com.brarato.utils.image;

import android.content.Context;

import com.brarato.service.model.BaseHttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Uploads images before a form that refers to them is sent. Each picked image is posted on its
 * own to files/{prefix} (multipart, part "file"), which answers the stored file as {"name",
 * "fileName"}; an image already on the server is not sent again. The results keep the order of
 * the images.
 */
public class Uploader {

    /**
     * The server folder an image goes to.
     */
    public enum Prefix {
        contract, certifs, billproof, avatar, house, building, room
    }

    interface Service {
        @Multipart
        @POST("files/{prefix}")
        Observable<ServerImage> upload(@Path("prefix") String prefix, @Part MultipartBody.Part file);
    }

    private static final Uploader DEFAULT = new Uploader();

    public static Uploader defaultLoader() {
        return DEFAULT;
    }

    public Observable<List<ServerImage>> upload(Context context, Prefix prefix, Image image) {
        return upload(context, prefix, Collections.singletonList(image));
    }

    public Observable<List<ServerImage>> upload(Context context, Prefix prefix, List<Image> images) {
        return Observable.fromIterable(images)
                .concatMapEager(image -> image instanceof URLImage
                        ? Observable.just(((URLImage) image).toServerImage())
                        : BaseHttpMethod.getInstance().create(Service.class).upload(prefix.name(), part(context, (UriImage) image)))
                .toList()
                .toObservable();
    }

    private static MultipartBody.Part part(Context context, UriImage image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = image.open(context)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
        }
        return MultipartBody.Part.createFormData("file", image.fileName(),
                RequestBody.create(MediaType.parse("image/*"), bytes.toByteArray()));
    }
}
