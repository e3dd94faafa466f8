/*
 * Every call opens the private share_data preferences through the context, and writes use apply,
 * so they return before reaching storage. saveObject turns an object into bytes with
 * ObjectWriter's Java serialization and stores them as Base64 text; getObject reverses both steps.
 * Failures on either side are logged and swallowed.
 */
package com.brarato.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The app's settings in one SharedPreferences file. put and get keep the type of the value
 * (Integer, Boolean or text; get takes it from the default); saveObject keeps any
 * Serializable, such as an enum constant.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "share_data";

    private SharedPreferencesUtils() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        // Any type other than Integer or Boolean, such as Long or Float, is stored as its toString
        // text, so reading it back needs a text default.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value removes the key, which is what putString with null does.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = preferences(context);
        // The default's type picks the getter; a key stored with another type makes
        // SharedPreferences throw ClassCastException, e.g. a default of 0 on a text key.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static boolean contains(Context context, String key) {
        return preferences(context).contains(key);
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        preferences(context).edit().clear().apply();
    }

    public static void saveObject(Context context, String key, Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectWriter.writeTo(bytes, value);
            // Base64 DEFAULT breaks long output into lines, and the decode in getObject reads that
            // form back.
            put(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            LogUtil.t(e);
        }
    }

    /**
     * Null when nothing readable is saved under the key.
     */
    public static Object getObject(Context context, String key) {
        // The null default makes get read the value as text.
        String saved = (String) get(context, key, null);
        if (saved == null) {
            return null;
        }
        try {
            return ObjectWriter.readFrom(new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT)));
        } catch (IOException e) {
            LogUtil.t(e);
            return null;
        }
    }
}
