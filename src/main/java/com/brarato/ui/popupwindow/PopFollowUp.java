/*
 * Popup for writing a follow-up note. A radio group picks one of four action types, and the text
 * field's Done key passes the text and the type to an IFollowUp callback. showPop dims the
 * background to 0.8 and shows a focusable window that resizes for the soft keyboard. It then runs
 * initPop and toggles the keyboard, and dismissing the window restores alpha 1. Submitting the
 * note does not dismiss the window.
 */
package com.brarato.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.brarato.R;

/**
 * 写跟进
 */

public class PopFollowUp extends BasePop {

    private Activity activity;
    private IFollowUp iFollowUp;
    /**
     * Action code sent with the note, from 1 to 4 in the order of the four buttons below. It stays
     * 1 until the radio group reports a change.
     */
    private int actionType = 1;
    /**
     * Assigned by initPop; showPop checks it after initPop to decide whether to toggle the
     * keyboard.
     */
    private EditText editText;

    public PopFollowUp(Activity activity, IFollowUp iFollowUp) {
        super(activity);
        this.iFollowUp = iFollowUp;

        this.activity = activity;
    }

    @Override
    public void initPop(View popupView, PopupWindow popupWindow) {
        Button button1 = popupView.findViewById(R.id.btn_with_look);
        Button button2 = popupView.findViewById(R.id.btn_in_call);
        Button button3 = popupView.findViewById(R.id.btn_out_call);
        Button button4 = popupView.findViewById(R.id.btn_send_list);
        RadioGroup radioGroup = popupView.findViewById(R.id.radioGroup);
        // All four labels are reset to black first, so only the newly checked one ends up white.
        // An id matching none of the four leaves actionType unchanged.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            button1.setTextColor(Color.BLACK);
            button2.setTextColor(Color.BLACK);
            button3.setTextColor(Color.BLACK);
            button4.setTextColor(Color.BLACK);
            if (checkedId == R.id.btn_with_look) {
                actionType = 1;
                button1.setTextColor(Color.WHITE);
            }
            if (checkedId == R.id.btn_in_call) {
                actionType = 2;
                button2.setTextColor(Color.WHITE);
            }
            if (checkedId == R.id.btn_out_call) {
                actionType = 3;
                button3.setTextColor(Color.WHITE);
            }
            if (checkedId == R.id.btn_send_list) {
                actionType = 4;
                button4.setTextColor(Color.WHITE);
            }
        });
        editText = popupView.findViewById(R.id.edit);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Returning true consumes only the Done action; other editor actions fall through to
        // default handling.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE){
                InputMethodManager manager = ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                if (manager != null){
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                // The text is passed as it is, including when empty; no length check is made.
                if (iFollowUp != null) {
                    iFollowUp.follow(editText.getText().toString(), actionType);
                }
                return true;
            }

            return false;
        });

    }

    /**
     * Receives the note text and the actionType code, 1 to 4, chosen in the radio group.
     */
    public interface IFollowUp {

        void follow(String content, int actionType);
    }

    @Override
    public PopupWindow showPop(@LayoutRes int layoutId, int width, int height, View root, int popupGravity, int x, int y) {
        View view = activity.getLayoutInflater().inflate(layoutId, null);

        PopupWindow window = new PopupWindow(view, width, height, true);

        // Alpha 0.8 applies while the popup is shown and is reset to 1 by the dismiss listener
        // registered below.
        setBackgroundAlpha(0.8f);

        window.setAnimationStyle(R.style.popwin_anim_style);

        window.setFocusable(true);

        window.setTouchable(true);

        window.setOutsideTouchable(true);

        // A background drawable is set so that outside touches dismiss the window on older
        // platform versions.
        window.setBackgroundDrawable(new BitmapDrawable());

        // Resizes the popup when the keyboard opens, so the text field is not covered.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        window.showAtLocation(root, popupGravity, x, y);

        // Must come before the editText check below, because initPop assigns that field.
        initPop(view, window);

        window.setOnDismissListener(() -> setBackgroundAlpha(1f));

        if (editText != null){
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null){
                // toggleSoftInput flips the keyboard's current state, showing it when it is
                // hidden.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
        return window;
    }
}
