package com.brarato.utils.image;

import android.os.Parcel;

import com.brarato.app.Constant;

/**
 * An image already on the server, as the backend describes it: its stored name (a path under the
 * file host, Constant.baseUrl, or the system property "brarato.images"), the original file name and
 * the extension.
 */
public class URLImage extends Image {

    private final String name;
    private final String fileName;
    private final String extName;

    private URLImage(String name, String fileName, String extName) {
        this.name = name;
        this.fileName = fileName;
        this.extName = extName;
    }

    public static URLImage image(String name, String fileName, String extName) {
        return new URLImage(name, fileName, extName);
    }

    @Override
    Object model() {
        return System.getProperty("brarato.images", Constant.baseUrl) + name;
    }

    /**
     * The same file as an upload result, so that a form sends kept images like new ones.
     */
    ServerImage toServerImage() {
        return new ServerImage(name, fileName);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(fileName);
        dest.writeString(extName);
    }

    public static final Creator<URLImage> CREATOR = new Creator<URLImage>() {
        @Override
        public URLImage createFromParcel(Parcel source) {
            return new URLImage(source.readString(), source.readString(), source.readString());
        }

        @Override
        public URLImage[] newArray(int size) {
            return new URLImage[size];
        }
    };
}
