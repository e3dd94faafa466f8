/*
 * Gets the input method service from the context and asks it to close the soft keyboard for the
 * window that holds the given field.
 */
package com.brarato.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the system soft keyboard.
 */
public class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    public static void closeKeyboard(Context context, EditText editText) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
