package com.brarato.form.model.helpers;

import java.io.Serializable;
import java.util.Date;

/**
 * A start and an end date, either of which may be missing. DoubleDatePickerElement changes it in
 * place.
 */
public class DoubleDate implements Serializable {
    private Date startDate;
    private Date endDate;

    public DoubleDate() {
    }

    public DoubleDate(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        return "DoubleDate{" + startDate + " - " + endDate + '}';
    }
}
