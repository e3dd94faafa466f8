/*
 * Date-and-time picker element: a click opens a dialog holding a DatePicker and a TimePicker, both
 * preset from the current value, or from now when the value is empty. Confirming combines their
 * fields into one Date, which becomes the value. Two formats are kept apart: dateFormatter shapes
 * the string sent to the server under the element's tag, and displayFormatter the text shown in
 * the row. The optional minimum and maximum dates limit only the date picker.
 */
package com.brarato.form.model;

import com.brarato.form.Constant;
import android.graphics.Color;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.form.R;
import com.brarato.utils.DateConvertUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DateAndTimePickerElement extends BasePickerElement<Date> {

    private DateAndTimePickerElement(String tag) {
        super(tag, Constant.FORM_DATE_TIME_PICKER);
        // Formats with whatever dateFormatter holds when the map is built, so a later
        // setDateFormatter call still applies.
        setValueToServer(element -> new HashMap<String, Object>() {{
            put(element.getTag(), DateConvertUtils.dateToString(getValue(), dateFormatter));
        }});
        setDisplayValue(date -> DateConvertUtils.dateToString(date, displayFormatter));
        onClick(element -> showDateTimePicker());
    }

    public static DateAndTimePickerElement newInstance(String tag) {
        return new DateAndTimePickerElement(tag);
    }

    private Date minDate;
    private Date maxDate;
    private String dateFormatter = "yyyy-MM-dd HH:mm:ss";
    private String displayFormatter = "yyyy-MM-dd HH:mm";

    /**
     * Assigned each time the dialog is built and read back when the user confirms.
     */
    private DatePicker datePicker;
    private TimePicker timePicker;

    public DateAndTimePickerElement setDateFormatter(String dateFormatter) {
        this.dateFormatter = dateFormatter;
        return this;
    }

    public DateAndTimePickerElement setDisplayFormatter(String displayFormatter) {
        this.displayFormatter = displayFormatter;
        return this;
    }

    public DateAndTimePickerElement setMinDate(Date minDate) {
        this.minDate = minDate;
        return this;
    }

    public DateAndTimePickerElement setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        return this;
    }

    private void showDateTimePicker() {

        MaterialDialog dialog = new MaterialDialog.Builder(getForm().getContext())
                .title(getTitle())
                .customView(R.layout.date_time_picker, true)
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .positiveText("确定")
                .onPositive((materialDialog, dialogAction) -> {
                    Integer year = datePicker.getYear();
                    // DatePicker months are zero-based like Calendar.MONTH, so the index passes
                    // through unchanged; 0 is January.
                    Integer month = datePicker.getMonth();
                    Integer day = datePicker.getDayOfMonth();
                    Integer hour = timePicker.getCurrentHour();
                    Integer minute = timePicker.getCurrentMinute();

                    Calendar pickerCalendar = Calendar.getInstance();
                    pickerCalendar.set(Calendar.YEAR, year);
                    pickerCalendar.set(Calendar.MONTH, month);
                    pickerCalendar.set(Calendar.DAY_OF_MONTH, day);
                    pickerCalendar.set(Calendar.HOUR_OF_DAY, hour);
                    pickerCalendar.set(Calendar.MINUTE, minute);
                    setValue(pickerCalendar.getTime());

                })
                .build();

        // The cast expects the view returned by getCustomView to be a ScrollView holding both
        // pickers.
        ScrollView customView = (ScrollView) dialog.getCustomView();

        if (customView != null) {

            datePicker = customView.findViewById(R.id.datePicker);
            timePicker = customView.findViewById(R.id.timePicker);

            Calendar calendar = Calendar.getInstance();
            Date date = getValue();
            // An empty value presets both pickers to the current date and time.
            if (date == null) {
                date = new Date();
            }
            calendar.setTime(date);

            // The null listener means date changes are read only when the user confirms.
            datePicker.init(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    null);

            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            // Switches the display to 12-hour mode; getCurrentHour and setCurrentHour still read
            // and write hours as 0 to 23.
            timePicker.setIs24HourView(false);

            // Bounds are passed as epoch milliseconds and limit only the date picker, not the
            // chosen time.
            if (minDate != null) {
                datePicker.setMinDate(minDate.getTime());
            }

            if (maxDate != null) {
                datePicker.setMaxDate(maxDate.getTime());
            }
        }

        dialog.show();


    }
}
