package com.brarato.utils;

/**
 * Null-safe equality: two nulls are equal, null and a value are not.
 */
public class EqualUtils {

    private EqualUtils() {
    }

    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
