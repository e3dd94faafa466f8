package com.brarato.form.rule;

import java.util.Collection;
import java.util.Map;

/**
 * Fails with its message when the value is missing: null, an empty or blank string, or an empty
 * collection or map.
 */
public class RequiredRule<T> extends Rule<T> {
    private final String message;

    private RequiredRule(String message) {
        this.message = message;
    }

    public static <T> RequiredRule<T> rule(String msg) {
        return new RequiredRule<>(msg);
    }

    @Override
    public String isValid(T value) {
        if (value == null) return message;
        if (value instanceof CharSequence && value.toString().trim().isEmpty()) return message;
        if (value instanceof Collection && ((Collection<?>) value).isEmpty()) return message;
        if (value instanceof Map && ((Map<?, ?>) value).isEmpty()) return message;
        return null;
    }
}
