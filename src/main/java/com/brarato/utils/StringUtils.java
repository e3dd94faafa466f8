package com.brarato.utils;

/**
 * A multi-picker selection travels to and from the server as one comma-separated string of ids,
 * e.g. {1, 3} is "1,3".
 */
public class StringUtils {

    private static final String SEPARATOR = ",";

    private StringUtils() {
    }

    /**
     * Null for no selection.
     */
    public static String arrayToString(Integer[] values) {
        if (values == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Integer value : values) {
            if (builder.length() > 0) {
                builder.append(SEPARATOR);
            }
            builder.append(value);
        }
        return builder.toString();
    }

    public static Integer[] stringToArray(String value) {
        String[] parts = value.split(SEPARATOR);
        Integer[] ids = new Integer[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ids[i] = Integer.valueOf(parts[i].trim());
        }
        return ids;
    }
}
