/*
 * The screen gets the pad for its list through getInstance, sets the field, title and the two move
 * listeners, then calls showKeyboard. Each button click goes through onKey, which edits the
 * current field's text at its cursor, calls a move listener, posts the flashlight event or
 * dismisses the popup. The single shared pad lives in a static slot that getInstance fills and
 * release clears.
 */
package com.brarato.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.entity.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The number pad for typing meter readings into the rows of a list, shown at the bottom of the
 * screen instead of the system keyboard. It types digits and one decimal point into the current
 * field, moves to the row above or below through the listeners, switches the flashlight (the
 * screen hears EVENTBUS_SWITCH_FLASH_LIGHT) and hides itself on 完成. One pad exists at a time;
 * release drops it.
 */
public class KeyboardDeviceUtil {

    /**
     * Moves the input to a neighbouring row.
     */
    public interface OnMoveListener {
        void onMove();
    }

    /**
     * The label on each button is also the text onKey switches on, so a changed label here needs
     * its case in onKey changed too; each inner array is one line of buttons.
     */
    private static final String[][] KEYS = {
            {"1", "2", "3", "上一个"},
            {"4", "5", "6", "下一个"},
            {"7", "8", "9", "删除"},
            {"手电筒", ".", "0", "完成"}};

    /**
     * The one shared pad: getInstance replaces it when asked for a different list, and release
     * empties the slot.
     */
    private static KeyboardDeviceUtil instance;

    /**
     * The popup is anchored to this list, and getInstance compares it to decide whether the pad
     * can be reused.
     */
    private final RecyclerView recyclerView;
    private final PopupWindow popupWindow;
    private final TextView titleView;
    /**
     * The field the keys type into; it must be set before any digit, point or delete key is
     * pressed, because onKey reads it without a null check.
     */
    private EditText editText;
    /**
     * Either listener may stay null; the key then does nothing.
     */
    private OnMoveListener onMoveUpListener;
    private OnMoveListener onMoveDownListener;

    private KeyboardDeviceUtil(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        LinearLayout pad = new LinearLayout(context);
        pad.setOrientation(LinearLayout.VERTICAL);
        pad.setBackgroundColor(0xFFE6E6E6);
        titleView = new TextView(context);
        int padding = DensityUtils.dip2px(context, 8);
        titleView.setPadding(padding, padding, padding, padding);
        pad.addView(titleView);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setOnClickListener(v -> onKey(key));
                // Width 0 with weight 1 makes the buttons of a line share its width equally, each
                // 48 dp high.
                line.addView(button, new LinearLayout.LayoutParams(0, DensityUtils.dip2px(context, 48), 1));
            }
            pad.addView(line);
        }
        // As wide as the screen and as tall as the title plus the four rows need.
        popupWindow = new PopupWindow(pad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static KeyboardDeviceUtil getInstance(Context context, RecyclerView recyclerView) {
        // A different list releases the old pad first, which also dismisses its popup, before a
        // new pad is built.
        if (instance != null && instance.recyclerView != recyclerView) {
            instance.release();
        }
        // For the same list the existing pad comes back unchanged, with its field, title and
        // listeners, and the context passed in goes unused.
        if (instance == null) {
            instance = new KeyboardDeviceUtil(context, recyclerView);
        }
        return instance;
    }

    /**
     * The pad in use, or null.
     */
    public static KeyboardDeviceUtil getInstance() {
        return instance;
    }

    public void setOnMoveUpListener(OnMoveListener listener) {
        onMoveUpListener = listener;
    }

    public void setOnMoveDownListener(OnMoveListener listener) {
        onMoveDownListener = listener;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setTitleName(String title) {
        titleView.setText(title);
    }

    public void showKeyboard() {
        // The check keeps a second call from showing a popup that is already on screen.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void hideKeyboard() {
        popupWindow.dismiss();
    }

    public void release() {
        hideKeyboard();
        // Only empties the slot while it still holds this pad, so releasing a replaced pad leaves
        // the newer one in place.
        if (instance == this) {
            instance = null;
        }
    }

    void onKey(String key) {
        switch (key) {
            case "上一个":
                move(onMoveUpListener);
                break;
            case "下一个":
                move(onMoveDownListener);
                break;
            case "完成":
                hideKeyboard();
                break;
            case "手电筒":
                EventBus.getDefault().post(new ActivityEvent(EventBusEnum.EVENTBUS_SWITCH_FLASH_LIGHT));
                break;
            case "删除":
                // Deletes the character before the cursor, e.g. "12.5" with the cursor at 4
                // becomes "12."; at 0 nothing is removed.
                int end = cursor();
                if (end > 0) {
                    editText.getText().delete(end - 1, end);
                }
                break;
            default:
                // Digits always go in; a point only when the whole text has none yet, e.g. "12"
                // becomes "12." but "12.5" ignores another point.
                if (!".".equals(key) || editText.getText().toString().indexOf('.') < 0) {
                    editText.getText().insert(cursor(), key);
                }
        }
    }

    private int cursor() {
        // getSelectionEnd is -1 when the field has no selection, and the end of the text is then
        // used instead.
        return editText.getSelectionEnd() < 0 ? editText.length() : editText.getSelectionEnd();
    }

    private static void move(OnMoveListener listener) {
        if (listener != null) {
            listener.onMove();
        }
    }
}
