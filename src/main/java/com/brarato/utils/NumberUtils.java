package com.brarato.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

/**
 * Amounts are shown with thousands separators and two decimals, e.g. 1234.5 is "1,234.50"; parse
 * reads such a text back.
 */
public class NumberUtils {

    private NumberUtils() {
    }

    private static DecimalFormat amountFormat() {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
    }

    public static String formatNum(double number) {
        return amountFormat().format(number);
    }

    public static Number parse(String text) throws ParseException {
        return amountFormat().parse(text);
    }

    /**
     * Drops the trailing zeros of a decimal and a dot left bare, e.g. "12.50" is "12.5" and "12.0"
     * is "12"; a text that is no number stays as it is.
     */
    public static String subZeroAndDot(String number) {
        if (number == null || number.indexOf('.') < 0) {
            return number;
        }
        try {
            return new BigDecimal(number).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
