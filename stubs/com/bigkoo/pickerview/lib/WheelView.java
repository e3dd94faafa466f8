/*
 * Stand-in for com.bigkoo.pickerview.lib.WheelView (Android-PickerView 3.x, not served): only its
 * divider types, which TimePickerView.Builder accepts.
 */
package com.bigkoo.pickerview.lib;

public class WheelView {

    public enum DividerType {
        FILL, WRAP
    }
}
