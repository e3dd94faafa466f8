/*
 * Reads the installed app's version name and code through one package-manager lookup of the app's
 * own package, which rethrows the checked not-found exception as an unchecked one.
 */
package com.brarato.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version name and code.
 */
public class VersionUtils {

    private VersionUtils() {
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getVersionNCode(Context context) {
        return packageInfo(context).versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 requests the plain entry, which already holds both version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // the app itself is always installed
            throw new IllegalStateException(e);
        }
    }
}
