package com.brarato.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * An object's JSON fields as a map, as Gson writes and reads them: whole numbers come back as
 * Long, other numbers as Double, nested objects as maps; null fields are left out.
 */
public class JsonUtils {

    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    private JsonUtils() {
    }

    public static Map<String, Object> objectToMap(Object object) {
        return GSON.fromJson(GSON.toJson(object), new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
