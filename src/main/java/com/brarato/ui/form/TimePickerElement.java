/*
 * A form field whose value is a date-time string in the pattern chosen at creation. It starts at
 * the current time, and a click opens a wheel picker dialog; confirming the dialog formats the
 * picked Date back into the value. Two optional listeners let callers change the builder before it
 * is built and reach the built view before it is shown. Only the latest dialog is kept, and an
 * earlier one is dismissed before a new one replaces it.
 */
package com.brarato.ui.form;

import com.brarato.form.Constant;
import android.annotation.SuppressLint;
import android.graphics.Color;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.brarato.form.model.BasePickerElement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimePickerElement extends BasePickerElement<String> {
    public static final String yyyyMMdd = "yyyy-MM-dd";
    public static final String yyyyMMddHHmm = "yyyy-MM-dd HH:mm";
    public static final String yyyyMMddHHmmss = "yyyy-MM-dd HH:mm:ss";

    /**
     * Shared by the constructor and the dialog's confirm callback, so the first value and every
     * picked value use one pattern.
     */
    private SimpleDateFormat format;

    private OptionsListener optionsListener;

    private OnViewListener onViewListener;

    /**
     * The last dialog built, kept so that a repeated click can dismiss it before replacing it.
     */
    private TimePickerView build;

    @SuppressLint("SimpleDateFormat")
    private TimePickerElement(String tag, String timeMaskTag) {
        super(tag, Constant.FORM_PICKER_DATE);
        format = new SimpleDateFormat(timeMaskTag);
        // The value is never null at first, because the current time is formatted into it straight
        // away.
        setValue(format.format(new Date()));
        onClick((e) -> showDatePickerDialog());
    }

    public static TimePickerElement createInstance(String tag) {
        // The default pattern includes seconds, even though the picker's type flags below hide the
        // seconds wheel.
        return new TimePickerElement(tag, yyyyMMddHHmmss);
    }

    public static TimePickerElement createFormatInstance(String tag, String timeMaskTag) {
        return new TimePickerElement(tag, timeMaskTag);
    }

    private void showDatePickerDialog() {
        // The six setType flags show year through minute and hide seconds. setRangDate(null, now)
        // caps the selectable end at the moment the dialog opens.
        TimePickerView.Builder builder = new TimePickerView.Builder(getForm().getContext(), (date, v1) -> setValue(format.format(date)))
                .setContentSize(20)//滚轮文字大小
                .setDividerType(WheelView.DividerType.WRAP)//设置分割线的类型
                .setTextXOffset(15, 15, 15, 15, 15, 15)
                .setLineSpacingMultiplier(1.6f)
                .setCancelColor(Color.parseColor("#FF4B5E"))
                .setSubmitColor(Color.parseColor("#FF4B5E"))
                .setDividerColor(Color.parseColor("#c7c7c7"))
                .isCyclic(false)//是否循环滚动
                .isDialog(true)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setRangDate(null, Calendar.getInstance())
                .setSubmitText("完成")
                .setCancelText("取消");
        // Runs after all the defaults are set, so the listener can override any of them.
        if (this.optionsListener != null)
            optionsListener.setOptions(builder);

        // Prevents a second dialog from stacking on one still open.
        if (build != null)
            build.dismiss();
        build = builder.build();

        // The listener receives the built view before show(), so its changes apply on first
        // display.
        if (this.onViewListener != null)
            this.onViewListener.setView(build);

        build.show();
    }

    @Override
    public String getDisplayValue() {
        // Falls back to the base display text only if the value was cleared to null, since the
        // constructor always sets one.
        return getValue() == null ? super.getDisplayValue() : getValue();
    }

    public interface OptionsListener {
        void setOptions(TimePickerView.Builder builder);
    }

    public TimePickerElement setTimePickerBuilderOptionsListener(OptionsListener optionsListener) {
        this.optionsListener = optionsListener;
        return this;
    }

    public interface OnViewListener {
        void setView(TimePickerView view);
    }

    public TimePickerElement setTimePickerBuildListener(OnViewListener onViewListener) {
        this.onViewListener = onViewListener;
        return this;
    }
}
