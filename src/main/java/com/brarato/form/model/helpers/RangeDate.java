package com.brarato.form.model.helpers;

import java.util.Date;

/**
 * A date range picked in one dialog. The end may be missing.
 */
public class RangeDate {
    private final Date startDate;
    private final Date endDate;

    private RangeDate(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public static RangeDate range(Date start, Date end) {
        return new RangeDate(start, end);
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
