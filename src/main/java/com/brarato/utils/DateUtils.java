package com.brarato.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic for the date range pickers.
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * The date moved by a number of months, backwards when negative; the day of the month is
     * kept where the target month has it, e.g. 2024-01-31 plus one month is 2024-02-29.
     */
    public static Date getDateStrLastMonthDate(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }
}
