package com.brarato.utils;

import java.util.Collections;
import java.util.Map;

/**
 * Drops the entries whose value is null from a request map, in place.
 */
public class MapRemoveNullUtil {

    private MapRemoveNullUtil() {
    }

    public static void removeNullValue(Map<String, Object> map) {
        map.values().removeAll(Collections.singleton(null));
    }
}
