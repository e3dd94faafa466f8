/*
 * Builds a vertical view in code: an amount line above a 4 by 4 grid of keys, with typed
 * characters kept in a buffer. Every key goes through press. press either edits the buffer and
 * redraws the amount, or hands the parsed amount to the listener.
 */
package com.brarato.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Number pad for entering an amount: digits, a point (two decimals at most) and delete, with
 * "再记一笔" (save and go on) and "完成" (save and close) keys that hand the amount to the listener.
 */
public class CustomNumberBoardView extends LinearLayout {
    private static final String DELETE = "删除";
    private static final String GO_ON = "再记一笔";
    private static final String COMPLETE = "完成";
    /**
     * Rows as laid out on screen. The empty key becomes a disabled blank button that fills the
     * last cell.
     */
    private static final String[][] KEYS = {
            {"1", "2", "3", DELETE},
            {"4", "5", "6", GO_ON},
            {"7", "8", "9", COMPLETE},
            {".", "0", "00", ""}};

    private final TextView amountText;
    /**
     * Holds digits and at most one point, with no more than two digits after it.
     */
    private final StringBuilder input = new StringBuilder();
    private IOnKeyboardListener listener;

    public CustomNumberBoardView(Context context) {
        this(context, null);
    }

    public CustomNumberBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        amountText = new TextView(context);
        amountText.setGravity(Gravity.END);
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        amountText.setText("0");
        addView(amountText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setEnabled(!key.isEmpty());
                button.setOnClickListener(v -> press(key));
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnKeyboardListener(IOnKeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * GO_ON and COMPLETE leave the buffer as it is and skip the redraw; the caller resets it with
     * clear().
     */
    private void press(String key) {
        switch (key) {
            case DELETE:
                if (input.length() > 0) input.deleteCharAt(input.length() - 1);
                break;
            case GO_ON:
                if (listener != null) listener.onGoOnAccount(getAmount());
                return;
            case COMPLETE:
                if (listener != null) listener.onComplete(getAmount());
                return;
            case ".":
                // A point starts with a 0 when nothing is typed yet, so pressing "." first shows
                // "0.". A second point is ignored.
                if (input.indexOf(".") < 0) input.append(input.length() == 0 ? "0." : ".");
                break;
            default:
                // The point's position is found once, before appending. Each digit is added only
                // while fewer than two digits follow the point. For example, "3.4" plus the "00"
                // key gives "3.40", and the second 0 is dropped.
                int point = input.indexOf(".");
                for (char digit : key.toCharArray()) {
                    if (point >= 0 && input.length() - point > 2) break;
                    input.append(digit);
                }
                break;
        }
        // An empty buffer, such as after deleting the last character, shows 0.
        amountText.setText(input.length() == 0 ? "0" : input);
    }

    private float getAmount() {
        // An empty buffer yields 0. A trailing point such as "3." still parses, giving 3.
        return input.length() == 0 ? 0f : Float.parseFloat(input.toString());
    }

    public void clear() {
        input.setLength(0);
        amountText.setText("0");
    }

    public interface IOnKeyboardListener {
        void onGoOnAccount(float amount);

        void onComplete(float amount);
    }
}
