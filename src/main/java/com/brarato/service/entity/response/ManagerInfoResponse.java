/*
 * Holds one service order's state codes, names, contact details and times as read-only fields that
 * this class never sets. The repair, cleaning and viewing fields sit side by side with no field
 * naming the kind of order, so a reader picks the fields that fit the order at hand and may find
 * the others empty or null.
 */
package com.brarato.service.entity.response;

/**
 * A repair, cleaning or viewing order. Its state (repairState, priority, viewState) is 1, 5 or 10; status is the order's progress.
 */
public class ManagerInfoResponse {
    private int id;
    private int status;
    /**
     * These codes are primitives, so a missing one reads 0, which lies outside the 1, 5 and 10 the
     * class comment lists; readers should handle 0.
     */
    private int repairState;
    private int priority;
    private int viewState;
    private String repairAreaName;
    private String repairTypeName;
    private String repairItemName;
    private String cleanTypeName;
    private String trackUserName;
    private String userPhone;
    private String remark;
    private String addressFull;
    /**
     * orderDate, orderTime and visitTime are text as given; nothing here parses them or compares
     * them.
     */
    private String orderDate;
    private String orderTime;
    private String visitTime;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getRepairState() {
        return repairState;
    }

    public int getPriority() {
        return priority;
    }

    public int getViewState() {
        return viewState;
    }

    public String getRepairAreaName() {
        return repairAreaName;
    }

    public String getRepairTypeName() {
        return repairTypeName;
    }

    public String getRepairItemName() {
        return repairItemName;
    }

    public String getCleanTypeName() {
        return cleanTypeName;
    }

    /** Who handles it; empty while nobody has claimed it. */
    public String getTrackUserName() {
        return trackUserName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getRemark() {
        return remark;
    }

    public String getAddressFull() {
        return addressFull;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getVisitTime() {
        return visitTime;
    }
}
