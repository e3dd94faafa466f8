/*
 * Holds a Calendar set to now or to setCurrentDate, and shows year and month pickers seeded from
 * it. On confirm it builds the first day of the chosen month at midnight and passes it to the
 * callback.
 */
package com.brarato.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog that picks a year and a month and hands the first day of that month to the callback.
 */
public class DatePickerMonthAndYear {
    private final Context context;
    private final IDatePickerCallback callback;
    /**
     * Only seeds the pickers; the picked date is built in a fresh Calendar.
     */
    private final Calendar calendar = Calendar.getInstance();

    private DatePickerMonthAndYear(Context context, IDatePickerCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static DatePickerMonthAndYear build(Context context, IDatePickerCallback callback) {
        return new DatePickerMonthAndYear(context, callback);
    }

    public DatePickerMonthAndYear setCurrentDate(Date date) {
        // A null date keeps the current time.
        if (date != null) calendar.setTime(date);
        return this;
    }

    public void show() {
        NumberPicker year = new NumberPicker(context);
        year.setMinValue(2000);
        year.setMaxValue(2100);
        year.setValue(calendar.get(Calendar.YEAR));
        NumberPicker month = new NumberPicker(context);
        month.setMinValue(1);
        month.setMaxValue(12);
        // Calendar months run from 0 to 11 and the picker from 1 to 12, hence the +1 here and the
        // −1 on confirm.
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(year, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(month, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    Calendar picked = Calendar.getInstance();
                    // Clearing zeroes every field, so the hour, minutes and seconds are 0 and only
                    // year, month and day 1 are set. For example, picker month 3 becomes Calendar
                    // month 2, the first of March.
                    picked.clear();
                    picked.set(year.getValue(), month.getValue() - 1, 1);
                    callback.onDateSelected(picked.getTime());
                })
                .show();
    }

    public interface IDatePickerCallback {
        void onDateSelected(Date date);
    }
}
