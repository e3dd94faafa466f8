/*
 * Holds a picked image by its Uri. The Uri is stored as a string, so it parcels as one string and
 * serializes along with its Image parent, and each use parses it back. Glide draws the image from
 * the parsed Uri, and the uploader reads its bytes through open and names the part with fileName.
 */
package com.brarato.utils.image;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * An image picked from the gallery or taken with the camera, not uploaded yet.
 */
public class UriImage extends Image {

    private final String uri;

    private UriImage(String uri) {
        this.uri = uri;
    }

    public static UriImage image(Uri uri) {
        return new UriImage(uri.toString());
    }

    @Override
    Object model() {
        return Uri.parse(uri);
    }

    InputStream open(Context context) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(Uri.parse(uri));
    }

    /**
     * The last path segment, e.g. "IMG_1.jpg", as the upload's file name.
     */
    String fileName() {
        String segment = Uri.parse(uri).getLastPathSegment();
        // A Uri with no path segments gives null here, so the upload falls back to the name
        // "image".
        return segment == null ? "image" : segment;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
    }

    public static final Creator<UriImage> CREATOR = new Creator<UriImage>() {
        @Override
        public UriImage createFromParcel(Parcel source) {
            return new UriImage(source.readString());
        }

        @Override
        public UriImage[] newArray(int size) {
            return new UriImage[size];
        }
    };
}
