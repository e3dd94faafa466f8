package com.brarato.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Keeps Serializable objects in the app's private files, one file per key. read gives null when
 * nothing (readable) is stored under the key.
 */
public class ObjectWriter {

    private ObjectWriter() {
    }

    public static void write(Context context, Object object, String key) {
        try (OutputStream out = new FileOutputStream(file(context, key))) {
            writeTo(out, object);
        } catch (IOException e) {
            LogUtil.t(e);
        }
    }

    public static Object read(Context context, String key) {
        File file = file(context, key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readFrom(in);
        } catch (IOException e) {
            LogUtil.t(e);
            return null;
        }
    }

    public static void delete(Context context, String key) {
        file(context, key).delete();
    }

    private static File file(Context context, String key) {
        return new File(context.getFilesDir(), key);
    }

    static void writeTo(OutputStream out, Object object) throws IOException {
        ObjectOutputStream objectOut = new ObjectOutputStream(out);
        objectOut.writeObject(object);
        objectOut.flush();
    }

    /**
     * A stored class that no longer matches the code reads as an IOException.
     */
    static Object readFrom(InputStream in) throws IOException {
        try {
            return new ObjectInputStream(in).readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }
}
