/*
 * Receives a tick callback carrying a long time value, and a callback when the timing finishes.
 */
package com.brarato.service.view.usercenter;

public interface MessageCodeCheckView {

    void showTimeFinish();

    void showTimeTick(long time);
}
