package com.brarato.service.entity;

/**
 * EventBus event whose action is the int a screen was started with, and the value that goes with it.
 */
public class ActivityIntEvent {
    private final int message;
    private final Object object;

    public ActivityIntEvent(int message, Object object) {
        this.message = message;
        this.object = object;
    }

    public int getMessage() {
        return message;
    }

    public Object getObject() {
        return object;
    }
}
