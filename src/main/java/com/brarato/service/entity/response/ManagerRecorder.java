package com.brarato.service.entity.response;

/**
 * A step in the history of an order.
 */
public class ManagerRecorder {
    private String trackDateFormat;
    private String trackUserName;
    private String comment;

    public String getTrackDateFormat() {
        return trackDateFormat;
    }

    public String getTrackUserName() {
        return trackUserName;
    }

    public String getComment() {
        return comment;
    }
}
