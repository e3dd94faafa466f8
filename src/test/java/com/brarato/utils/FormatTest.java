/*
 * Exercises the date, number, string and emptiness helpers used by forms. Each test calls the
 * static utilities directly and checks their text or parsed results, including null and
 * unparseable input.
 */
package com.brarato.utils;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Dates, amounts and selections as the forms send and show them.
 */
public class FormatTest {

    @Test
    public void dateTextRoundTripsAndUnreadableTextIsNoDate() {
        Date date = DateConvertUtils.stringToDate("2024-07-01 08:30:00", "yyyy-MM-dd HH:mm:ss");
        assertEquals("2024-07-01", DateConvertUtils.dateToString(date, "yyyy-MM-dd"));
        assertEquals("周一", DateConvertUtils.getWeekOfDate(date));
        // Text that does not match the pattern yields null rather than an exception; null text and
        // a null date do the same.
        assertNull(DateConvertUtils.stringToDate("7/1", "yyyy-MM-dd"));
        assertNull(DateConvertUtils.stringToDate(null, "yyyy-MM-dd"));
        assertNull(DateConvertUtils.dateToString(null, "yyyy-MM-dd"));
    }

    @Test
    public void monthBoundsOfADate() {
        Date date = DateConvertUtils.stringToDate("2024-02-15 10:00:00", "yyyy-MM-dd HH:mm:ss");
        assertEquals("2024-02-01 00:00:00", DateConvertUtils.dateToString(DateConvertUtils.getFirstDayOfMonth(date), "yyyy-MM-dd HH:mm:ss"));
        // The month end follows the calendar, so in a leap year February ends on the 29th.
        assertEquals("2024-02-29", DateConvertUtils.dateToString(DateConvertUtils.getLastDayOfMonth(date), "yyyy-MM-dd"));
    }

    @Test
    public void rangeEndIsMonthsLaterOrEarlier() {
        Date start = DateConvertUtils.stringToDate("2024-01-31", "yyyy-MM-dd");
        // Adding one month to the 31st clamps to the last day of the shorter month, a leap
        // February here. A negative count moves back, and twelve months back keeps the same day.
        assertEquals("2024-02-29", DateConvertUtils.dateToString(DateUtils.getDateStrLastMonthDate(start, 1), "yyyy-MM-dd"));
        assertEquals("2023-01-31", DateConvertUtils.dateToString(DateUtils.getDateStrLastMonthDate(start, -12), "yyyy-MM-dd"));
        Calendar calendar = DateConvertUtils.stringToCalendar("2024-01-31", "yyyy-MM-dd");
        // Calendar months are zero-based, so January reads as Calendar.JANUARY rather than 1.
        assertEquals(Calendar.JANUARY, calendar.get(Calendar.MONTH));
    }

    @Test
    public void amountsHaveGroupingAndTwoDecimalsAndParseBack() throws Exception {
        assertEquals("1,234.50", NumberUtils.formatNum(1234.5));
        // Two decimals are always kept, and a negative fraction keeps its leading zero.
        assertEquals("-0.10", NumberUtils.formatNum(-0.1));
        // parse accepts the grouping commas that formatNum adds, so a formatted amount reads back
        // exactly.
        assertEquals(1234.5, NumberUtils.parse("1,234.50").doubleValue(), 0);
    }

    @Test
    public void editedNumbersLoseTrailingZeros() {
        assertEquals("12.5", NumberUtils.subZeroAndDot("12.50"));
        assertEquals("12", NumberUtils.subZeroAndDot("12.0"));
        // Only zeros after a decimal point are removed; an integer's own trailing zero stays.
        assertEquals("120", NumberUtils.subZeroAndDot("120"));
    }

    @Test
    public void multiPickerSelectionTravelsAsCommaSeparatedIds() {
        // Ids are joined with commas and no spaces; stringToArray accepts spaces after commas when
        // reading them back.
        assertEquals("1,3,12", StringUtils.arrayToString(new Integer[]{1, 3, 12}));
        assertNull(StringUtils.arrayToString(null));
        assertArrayEquals(new Integer[]{1, 3, 12}, StringUtils.stringToArray("1, 3,12"));
    }

    @Test
    public void emptyMeansNullOrNothingInside() {
        assertTrue(EmptyUtils.isEmpty(null));
        assertTrue(EmptyUtils.isEmpty(""));
        assertTrue(EmptyUtils.isEmpty(new ArrayList<>()));
        assertTrue(EmptyUtils.isEmpty(new JSONArray()));
        assertTrue(EmptyUtils.isEmpty(new int[0]));
        // A single space counts as content, and the number zero is not empty.
        assertFalse(EmptyUtils.isEmpty(" "));
        assertFalse(EmptyUtils.isEmpty(0));
    }
}
