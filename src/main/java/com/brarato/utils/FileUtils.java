package com.brarato.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's image cache folder on external storage: images saved there are kept until
 * deleteCacheDir removes the folder.
 */
public class FileUtils {

    private static final String CACHE_DIR = "brarato/cache";

    private FileUtils() {
    }

    public static String getFileDirPath() {
        return new File(Environment.getExternalStorageDirectory(), CACHE_DIR).getAbsolutePath();
    }

    /**
     * Saves the bitmap as a PNG under the file name in the cache folder; a failure only logs.
     */
    public static void saveImageToCacheDirectory(Bitmap bitmap, String fileName) {
        File dir = new File(getFileDirPath());
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.t(e);
        }
    }

    public static void deleteCacheDir() {
        delete(new File(getFileDirPath()));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
