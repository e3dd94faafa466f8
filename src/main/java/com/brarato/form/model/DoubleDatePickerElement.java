/*
 * Date-range element holding a DoubleDate with separate start and end dates. Binding a row writes
 * both titles and formatted dates. It then wires two tappable areas, each opening a
 * DatePickerDialog for one end of the range, and four buttons that fill the range from a month
 * count of 1, 3, 6 or 12. Every change goes through setStartValue or setEndValue, which update the
 * current DoubleDate in place or create one, store it and call reload. The configured minimum
 * bounds only the start picker, and the configured maximum only the end picker.
 */
package com.brarato.form.model;

import com.brarato.form.Constant;
import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.R;
import com.brarato.form.model.helpers.DoubleDate;
import com.brarato.utils.DateConvertUtils;
import com.brarato.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 双日期选择
 */
public class DoubleDatePickerElement extends Element<DoubleDate> {
    private String startTitle = "开始时间";
    private String endTitle = "结束时间";
    private String dateFormatter = "yyyy-MM-dd";
    private Date miniDate;
    private Date maxDate;

    private DoubleDatePickerElement(String tag) {
        super(tag, Constant.FORM_TYPE_DOUBLE_DATE);
        setLayoutId(R.layout.form_double_date_element);
    }

    /**
     * 实例化 DoubleDatePickerElement
     * @param tag tag
     * @return DoubleDatePickerElement 实例
     */
    public static DoubleDatePickerElement newInstance(String tag) {
        return new DoubleDatePickerElement(tag);
    }

    @Override
    public void convert(BaseViewHolder holder) {
        holder.setText(R.id.start_title, startTitle)
                .setText(R.id.end_title, endTitle);

        TextView startTextView = holder.getView(R.id.start_value);
        TextView stopTextView = holder.getView(R.id.end_value);

        // Either date, or the whole value, may be null; each missing date shows 请选择.
        DoubleDate value = getValue();
        if (value != null) {
            Date startDate = value.getStartDate();
            Date endDate = value.getEndDate();
            startTextView.setText(startDate == null ? "请选择" : DateConvertUtils.dateToString(startDate, dateFormatter));
            stopTextView.setText(endDate == null ? "请选择" : DateConvertUtils.dateToString(endDate, dateFormatter));
        } else {
            startTextView.setText("请选择");
            stopTextView.setText("请选择");
        }

        LinearLayout startLayout = holder.getView(R.id.ll_start);
        LinearLayout endLayout = holder.getView(R.id.ll_end);

        // The listeners use the value read at this bind. The start picker cannot go past the
        // chosen end, and the end picker cannot go before the chosen start, which keeps start no
        // later than end when both exist.
        startLayout.setOnClickListener((l) -> {
            Date endDate = null;
            if (value != null && value.getEndDate() != null) {
                endDate = value.getEndDate();
            }
            showDatePickerDialog(true, miniDate, endDate);
        });

        endLayout.setOnClickListener((v) -> {
            Date startDate = null;
            if (value != null && value.getStartDate() != null) {
                startDate = value.getStartDate();
            }
            showDatePickerDialog(false, startDate, maxDate);
        });

        Button btnOneMonth = holder.getView(R.id.btn_one_month);
        Button btnThreeMonth = holder.getView(R.id.btn_three_month);
        Button btnSixMonth = holder.getView(R.id.btn_six_month);
        Button btnOneYear = holder.getView(R.id.btn_one_year);

        btnOneMonth.setOnClickListener(v -> getIntervalTime(1));
        btnThreeMonth.setOnClickListener(v -> getIntervalTime(3));
        btnSixMonth.setOnClickListener(v -> getIntervalTime(6));
        btnOneYear.setOnClickListener(v -> getIntervalTime(12));

    }

    /**
     * 获取时间间隔
     * @param lastMonth 时间范围
     */
    private void getIntervalTime(int lastMonth) {
        // Three cases, traced for the three-month button: with no value, start becomes now and end
        // is computed from now with 3; with only an end, start is computed from that end with -3;
        // otherwise end is computed from the start with 3, replacing any end already set.
        DoubleDate doubleDate = getValue();
        if (doubleDate == null) {
            setStartValue(new Date());
            setEndValue(DateUtils.getDateStrLastMonthDate(new Date(), lastMonth));
        } else if (doubleDate.getStartDate() == null && doubleDate.getEndDate() != null) {
            setStartValue(DateUtils.getDateStrLastMonthDate(doubleDate.getEndDate(), -lastMonth));
        } else {
            setEndValue(DateUtils.getDateStrLastMonthDate(doubleDate.getStartDate(), lastMonth));
        }
    }

    /**
     * Mutates the stored DoubleDate when there is one, or else a new one, and hands it back
     * through setValue before reload; setEndValue mirrors this for the end date.
     */
    private void setStartValue(Date date) {
        DoubleDate value = getValue();
        if (value == null) {
            value = new DoubleDate();
        }

        value.setStartDate(date);

        setValue(value);
        reload();
    }

    private void setEndValue(Date date) {
        DoubleDate value = getValue();
        if (value == null) {
            value = new DoubleDate();
        }

        value.setEndDate(date);

        setValue(value);
        reload();
    }

    // 打开日期选择器
    private void showDatePickerDialog(boolean isStart, Date miniDate, Date maxDate) {
        // The dialog opens on the date being edited, or on today when that date or the whole value
        // is empty.
        Calendar calendar = Calendar.getInstance();
        DoubleDate value = getValue();
        if (value != null) {
            Date startDate = getValue().getStartDate();
            Date endDate = getValue().getEndDate();
            if (isStart) {
                calendar.setTime(startDate == null ? new Date() : startDate);
            } else {
                calendar.setTime(endDate == null ? new Date() : endDate);
            }
        } else {
            calendar.setTime(new Date());
        }

        // The picked day overwrites year, month and day on the preset calendar, so its time of day
        // is kept; isStart chooses which end of the range is stored.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            if (isStart) {
                setStartValue(calendar.getTime());
            } else {
                setEndValue(calendar.getTime());
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // These parameters shadow the fields; callers pass the bounds derived in convert, so one
        // of them may be the other end of the range.
        if (miniDate != null) {
            datePickerDialog.getDatePicker().setMinDate(miniDate.getTime());
        }

        if (maxDate != null) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());
        }

        datePickerDialog.show();

    }

    public DoubleDatePickerElement setDateFormatter(String dateFormatter) {
        this.dateFormatter = dateFormatter;
        return this;
    }

    public DoubleDatePickerElement setStartTitle(String startTitle) {
        this.startTitle = startTitle;
        return this;
    }

    public DoubleDatePickerElement setEndTitle(String endTitle) {
        this.endTitle = endTitle;
        return this;
    }

    public DoubleDatePickerElement setMiniDate(Date miniDate) {
        this.miniDate = miniDate;
        return this;
    }

    public DoubleDatePickerElement setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        return this;
    }
}
