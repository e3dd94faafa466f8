/*
 * Feeds key labels to the singleton number pad bound to an EditText, then checks the typed text,
 * the move-down callback and that release clears the singleton.
 */
package com.brarato.utils;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The number pad of the meter readings.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardDeviceUtilTest {

    @Test
    public void padTypesOneDecimalPointDeletesAndMovesRows() {
        Application app = RuntimeEnvironment.getApplication();
        KeyboardDeviceUtil pad = KeyboardDeviceUtil.getInstance(app, new RecyclerView(app));
        EditText reading = new EditText(app);
        pad.setEditText(reading);
        // A one-element array lets the lambda count calls, since captured locals must be
        // effectively final.
        int[] moves = new int[1];
        pad.setOnMoveDownListener(() -> moves[0]++);
        for (String key : new String[]{"1", "2", ".", "5", ".", "7", "删除", "下一个"}) {
            pad.onKey(key);
        }
        // The second point is ignored and the 7 is removed by the delete key, leaving 12.5; the
        // last key fires move-down once.
        assertEquals("12.5", reading.getText().toString());
        assertEquals(1, moves[0]);
        pad.release();
        // After release the no-argument getInstance has no instance to return.
        assertNull(KeyboardDeviceUtil.getInstance());
    }
}
