/*
 * Thin wrappers over android.util.Log; every message passes through String.valueOf, so a null
 * message is logged as the text "null".
 */
package com.brarato.utils;

import android.util.Log;

/**
 * Logcat output; the one-argument forms log under the app's tag, wsl and kevin under their
 * developers' tags.
 */
public class LogUtil {

    private static final String TAG = "brarato";

    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void t(Throwable throwable) {
        // Logs at error level with the stack trace; a throwable without a message logs "null" as
        // its text.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void wsl(Object msg) {
        Log.d("wsl", String.valueOf(msg));
    }

    public static void kevin(Object msg) {
        Log.d("kevin", String.valueOf(msg));
    }
}
