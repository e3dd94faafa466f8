/*
 * Date-only picker element: a click opens the platform DatePickerDialog preset to the current
 * value or today, and picking a day stores it as the value. One dateFormatter shapes both the
 * server string, sent under the element's tag, and the row text. Optional minimum and maximum
 * dates bound the dialog.
 */
package com.brarato.form.model;

import com.brarato.form.Constant;
import android.app.DatePickerDialog;

import com.brarato.utils.DateConvertUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class DatePickerElement extends BasePickerElement<Date> {

    private DatePickerElement(String tag) {
        super(tag, Constant.FORM_PICKER_DATE);
        setValueToServer(element -> new HashMap<String, Object>() {{
            put(element.getTag(), DateConvertUtils.dateToString(getValue(), dateFormatter));
        }});
        onClick(element -> showDatePickerDialog());
    }

    /**
     * 实例化 DatePickerElement
     * @param tag tag
     * @return DatePickerElement 实例
     */
    public static DatePickerElement createInstance(String tag) {
        return new DatePickerElement(tag);
    }

    private String dateFormatter = "yyyy-MM-dd";
    private Date miniDate;
    private Date maxDate;

    /**
     * 配置日期格式 可选参数, 默认格式 <code>yyyy-MM-dd</code>
     * @param dateFormatter 日期格式
     * @return DatePickerElement 实例
     */
    public DatePickerElement setDateFormatter(String dateFormatter) {
        this.dateFormatter = dateFormatter;
        return this;
    }

    /**
     * 最小可选择日期, 可选参数
     * @param miniDate 最小日期
     * @return DatePickerElement 实例
     */
    public DatePickerElement setMiniDate(Date miniDate) {
        this.miniDate = miniDate;
        return this;
    }

    /**
     * 最大可选择日期, 可选参数
     * @param maxDate 最大日期
     * @return DatePickerElement 实例
     */
    public DatePickerElement setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        return this;
    }

    private void showDatePickerDialog() {

        // The pick callback also updates this calendar, so only year, month and day change, and
        // the time of day of the old value, or of now when empty, is kept.
        Calendar calendar = Calendar.getInstance();
        Date date = getValue();
        if (date == null) {
            date = new Date();
        }
        calendar.setTime(date);

        // The callback's month is zero-based, matching Calendar.MONTH, so it is stored without
        // adjustment.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setValue(calendar.getTime());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Each bound is optional and is given to the picker in epoch milliseconds.
        if (miniDate != null) {
            datePickerDialog.getDatePicker().setMinDate(miniDate.getTime());
        }

        if (maxDate != null) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());
        }

        datePickerDialog.show();

    }

    @Override
    public String getDisplayValue() {
        // An empty value falls back to the inherited display text; otherwise the row shows the
        // same pattern used for the server, yyyy-MM-dd by default.
        if (getValue() == null) {
            return super.getDisplayValue();
        } else {
            return DateConvertUtils.dateToString(getValue(), dateFormatter);
        }
    }
}
