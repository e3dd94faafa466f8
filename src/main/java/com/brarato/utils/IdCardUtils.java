package com.brarato.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a resident identity card number of mainland China (GB 11643): 18 characters, the 7th to
 * 14th a real birth date (yyyyMMdd, not in the future) and the last a check character computed
 * from the first 17 digits (0-9 or X); or the older 15 digits with a birth date yyMMdd in the
 * 1900s.
 */
public class IdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    private IdCardUtils() {
    }

    public static boolean validateCard(String idNum) {
        if (idNum == null) {
            return false;
        }
        String card = idNum.trim().toUpperCase(Locale.US);
        if (card.matches("\\d{15}")) {
            return isBirthDate("19" + card.substring(6, 12));
        }
        if (!card.matches("\\d{17}[\\dX]") || !isBirthDate(card.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        return card.charAt(17) == CHECK_CODES.charAt(sum % 11);
    }

    private static boolean isBirthDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
