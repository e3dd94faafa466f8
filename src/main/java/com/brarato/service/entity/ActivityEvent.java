package com.brarato.service.entity;

import com.brarato.app.enumpackage.EventBusEnum;

/**
 * EventBus event between screens: what happened, and the value that goes with it, if any.
 */
public class ActivityEvent {
    private final EventBusEnum message;
    private final Object object;

    public ActivityEvent(EventBusEnum message) {
        this(message, null);
    }

    public ActivityEvent(EventBusEnum message, Object object) {
        this.message = message;
        this.object = object;
    }

    public EventBusEnum getMessage() {
        return message;
    }

    public Object getObject() {
        return object;
    }
}
