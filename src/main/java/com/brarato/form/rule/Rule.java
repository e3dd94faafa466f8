package com.brarato.form.rule;

import com.brarato.form.model.helpers.DoubleDate;

/**
 * A validation rule of a form element. isValid returns the error message, or null when the value
 * passes. The static methods build the rules the forms use.
 */
public abstract class Rule<T> {

    public abstract String isValid(T value);

    /**
     * Fails with msg when the value is null, an empty string or an empty collection.
     */
    public static <T> Rule<T> required(String msg) {
        return RequiredRule.rule(msg);
    }

    /**
     * Always passes.
     */
    public static <T> Rule<T> nullRule() {
        return new ConditionRule<>(data -> null);
    }

    /**
     * The value must be greater than min; empty is returned for a missing value.
     */
    public static Rule<Float> minFloat(float min, String strMin, String empty) {
        return new FloatRangeRule(min, null, empty, strMin, null, false);
    }

    /**
     * The value must not exceed max; a missing value passes only when nullAble.
     */
    public static Rule<Float> maxFloat(float max, String strMax, boolean nullAble) {
        return new FloatRangeRule(null, max, strMax, null, strMax, nullAble);
    }

    /**
     * Both dates of the range are required: startEmpty when the value or its start is missing,
     * endEmpty when its end is missing.
     */
    public static Rule<DoubleDate> doubleDateRule(String startEmpty, String endEmpty) {
        return new ConditionRule<>(data -> {
            if (data == null || data.getStartDate() == null) return startEmpty;
            if (data.getEndDate() == null) return endEmpty;
            return null;
        });
    }

    /**
     * Mainland identity card number: 15 digits, or 17 digits and a digit or X whose check digit
     * matches. An empty value fails only when required (the profile's optional field passes false).
     */
    public static Rule<String> idIdentityCard(boolean required) {
        return new ConditionRule<>(data -> {
            if (data == null || data.trim().isEmpty()) return required ? "请填写身份证号" : null;
            return isIdentityCard(data.trim()) ? null : "身份证号格式不正确";
        });
    }

    private static boolean isIdentityCard(String id) {
        if (id.matches("\\d{15}")) return true;
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
