/*
 * Carries a follow-up's date and action as text ready to show; neither field is parsed or checked
 * here.
 */
package com.brarato.service.entity.response;

/**
 * A follow-up of a customer.
 */
public class FollowUpInfoResponse {
    private String trackDateFormat;
    private String actionFormat;

    public String getTrackDateFormat() {
        return trackDateFormat;
    }

    public String getActionFormat() {
        return actionFormat;
    }
}
