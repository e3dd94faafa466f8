/*
 * Lets the user pick a start and end date in a range dialog and stores them as a RangeDate value.
 * A click opens the dialog seeded from the current value, or today for a missing end, limited by
 * optional min and max dates. The dialog reports back through onDateSet, which stores the pair
 * only when the end is later than the start. getDisplayValue formats the stored pair with
 * displayFormat.
 */
package com.brarato.form.model;

import com.brarato.form.Constant;
import android.app.Activity;
import android.content.Context;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.brarato.form.model.helpers.RangeDate;
import com.brarato.utils.DateConvertUtils;
import com.brarato.utils.ToastUtils;

import java.util.Calendar;
import java.util.Date;

public class RangeDatePickerElement extends BasePickerElement<RangeDate> implements DatePickerDialog.OnDateSetListener{
    private String displayFormat = "yyyy/MM/dd";
    private Date minDate;
    private Date maxDate;

    private RangeDatePickerElement(String tag) {
        super(tag, Constant.FORM_RANGE_DATE_PICKER);
        onClick(element -> showDatePicker());
    }

    public static RangeDatePickerElement newInstance(String tag) {
        return new RangeDatePickerElement(tag);
    }


    public RangeDatePickerElement setMinDate(Date minDate) {
        this.minDate = minDate;
        return this;
    }

    public RangeDatePickerElement setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        return this;
    }


    public RangeDatePickerElement setDisplayFormat(String displayFormat) {
        this.displayFormat = displayFormat;
        return this;
    }

    @Override
    public String getDisplayValue() {
        // With no value the base class's text is shown; a value whose start cannot be formatted
        // shows as empty text.
        if (getValue() == null) {
            return super.getDisplayValue();
        }
        String start = DateConvertUtils.dateToString(getValue().getStartDate(), displayFormat);
        if(start == null){
            return "";
        }

        String end = DateConvertUtils.dateToString(getValue().getEndDate(), displayFormat);
        // A missing end is shown as the formatted start, a dash and a prompt text.
        if(end == null){
            return start + "—请选择";
        }

        return start + "—" + end;

    }

    private void showDatePicker() {
        Date startDate;
        Date endDate;
        RangeDate rangeDate = getValue();
        if (rangeDate != null) {
            startDate = (rangeDate.getStartDate() != null) ? rangeDate.getStartDate() : new Date();
            endDate = (rangeDate.getEndDate() != null) ? rangeDate.getEndDate() : new Date();
        } else {
            startDate = new Date();
            endDate = new Date();
        }
        // The cast below requires the form's context to be an Activity, because the dialog is
        // shown through its fragment manager.
        Context context= getForm().getContext();
        Calendar call = Calendar.getInstance();
        Calendar calr = Calendar.getInstance();
        call.setTime(startDate);
        calr.setTime(endDate);
        // Calendar months are zero-based and are passed unchanged, matching the month numbers the
        // dialog hands back to onDateSet.
        DatePickerDialog dpd = DatePickerDialog.newInstance(this,
                call.get(Calendar.YEAR),
                call.get(Calendar.MONTH),
                call.get(Calendar.DAY_OF_MONTH),
                calr.get(Calendar.YEAR),
                calr.get(Calendar.MONTH),
               calr.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setAutoHighlight(true);
        if (minDate != null) {
            Calendar minCal = Calendar.getInstance();
            minCal.setTime(minDate);
            dpd.setMinDate(minCal);
        }
        if (maxDate != null) {
            Calendar maxCal = Calendar.getInstance();
            maxCal.setTime(maxDate);
            dpd.setMaxDate(maxCal);
        }
        dpd.show(((Activity) context).getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int startYear, int startMonthOfYear, int startDayOfMonth, int endYear, int endMonthOfYear, int endDayOfMonth) {
        Calendar start=Calendar.getInstance();
        // Cloning before the dates are set gives both calendars the same time of day. Picking the
        // same day twice therefore gives equal calendars, which are rejected with a short toast
        // and leave the value unchanged, so the end must be at least one day after the start.
        Calendar end=(Calendar) start.clone();
        start.set(startYear,startMonthOfYear,startDayOfMonth);
        end.set(endYear,endMonthOfYear,endDayOfMonth);
        if(start.after(end)||start.equals(end)){
            ToastUtils.showShort(getForm().getContext(),"结束时间要大于开始时间");
            return;
        }

            setValue(RangeDate.range(start.getTime(), end.getTime()));


    }
}
