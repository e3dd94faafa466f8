/*
 * Matches the whole text against one precompiled pattern, so null, spaces, dashes or a country
 * prefix all fail.
 */
package com.brarato.utils;

import java.util.regex.Pattern;

/**
 * Mainland China mobile numbers: 11 digits starting 13 to 19.
 */
public class PhoneJudgeUtils {

    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    private PhoneJudgeUtils() {
    }

    public static boolean isPhoneNum(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
