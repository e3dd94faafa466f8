/*
 * Binds a text field in a list row to a typed form value: each factory picks an Android input type
 * and a converter from the typed String to T. On every bind, convert fills the row's EditText with
 * the title, display value, hint and limits, then re-subscribes to its focus changes. When the
 * field loses focus, the text is converted and passed to setValue, which notifies listeners only
 * on a real change. Focus requests and the keyboard go through the EditText saved by the last
 * bind, so they do nothing before the first bind.
 */
package com.brarato.form.model;

import com.brarato.form.Constant;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.brarato.form.R;
import com.brarato.form.model.helpers.Convert;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.LogUtil;
import com.brarato.utils.NumberUtils;

import io.reactivex.disposables.Disposable;

public final class EditElement<T> extends Element<T> {
    private EditText mEditTextView;


    private String mHint;
    private int inputType;
    private int maxLength;

    /**
     * stringToValue throws if this was never set, so an element built with the public constructor
     * needs a converter.
     */
    private Convert<String, T> format;
    private Disposable dispose;


    /**
     * @param inputType see {@link InputType}
     */
    public EditElement(String tag, int inputType) {
        super(tag, Constant.FORM_TYPE_EDIT_TEXT);
        this.inputType = inputType;
        setLayoutId(R.layout.form_edit_element);
    }

    public static EditElement<Float> eFloat(String tag) {

        EditElement<Float> element = new EditElement<>(tag, InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        // Empty text gives null, and unparseable text is logged and gives null: "1.5" becomes 1.5f
        // while "abc" clears the value.
        element.setFormat(s -> {

            if (EmptyUtils.isEmpty(s)) return null;
            float value = 0;

            try {
                value = Float.valueOf(s);
            } catch (NumberFormatException e) {
                LogUtil.e("Form", e.getLocalizedMessage());
                return null;
            }

            return value;
        });

        // Floats are shown by passing String.valueOf of the value through
        // NumberUtils.subZeroAndDot.
        element.setDisplayValue(aFloat -> NumberUtils.subZeroAndDot(String.valueOf(aFloat)));
        return element;
    }

    public static EditElement<Integer> eInteger(String tag) {


        EditElement<Integer> element = new EditElement<>(tag, InputType.TYPE_CLASS_NUMBER);
        // Same rules as eFloat: "42" gives 42, while "" and "4.2" give null. No display converter
        // is set, so the value is shown with toString.
        element.setFormat(s -> {
            int number = 0;

            if (EmptyUtils.isEmpty(s)) return null;

            try {
                number = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                LogUtil.e(e.getLocalizedMessage());
                return null;
            }

            return number;
        });
        return element;
    }

    public static EditElement<String> eText(String tag) {
        EditElement<String> element = new EditElement<>(tag, InputType.TYPE_CLASS_TEXT);
        element.setFormat(str -> str);
        return element;
    }

    public static EditElement<String> ePassword(String tag) {
        EditElement<String> element = new EditElement<>(tag, InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        element.setFormat(str -> str);
        return element;
    }

    public static EditElement<String> ePhone(String tag) {
        EditElement<String> element = new EditElement<>(tag, InputType.TYPE_CLASS_PHONE);
        element.setFormat(str -> str);
        return element;
    }

    private void setFormat(Convert<String, T> convert) {
        this.format = convert;
    }

    @Override
    public void convert(BaseViewHolder viewHolder) {
        super.convert(viewHolder);
        LogUtil.w("Form", "tag: " + getTag() + "viewHolder :" + viewHolder);
        viewHolder.setText(R.id.elementTitle, getTitle())
                .setText(R.id.elementValue, getDisplayValue());
        // A reused view holder may hand over a different EditText each time, so the reference is
        // refreshed on every bind.
        mEditTextView = viewHolder.getView(R.id.elementValue);

        mEditTextView.setHintTextColor(Color.GRAY);
        mEditTextView.setHint(mHint);

        // A limit of zero or less installs no filter, so length stays unbounded.
        if (maxLength > 0)
            mEditTextView.setFilters(new InputFilter[]{new
                    InputFilter.LengthFilter(maxLength)});
        mEditTextView.setInputType(inputType);
        mEditTextView.setEnabled(!isDisabled());
        mEditTextView.setSelection(mEditTextView.getText().length());

        // Without this, the listener from an earlier bind would keep writing another row's text
        // into this element after the holder is reused.
        if (dispose != null) dispose.dispose();
        dispose = RxView.focusChanges(mEditTextView)
                .skipInitialValue()
                .subscribe(hasFocus -> {
                    // Only focus loss commits text, so Element.getValue calls clearFocus to commit
                    // an edit still in progress.
                    if (!hasFocus) setEditableText(mEditTextView.getText());
                });

        // For a disabled element with no value, getDisplayValue returns null, so this hint is what
        // the row shows.
        if (isDisabled()) {
            mEditTextView.setHint("未填写");
            mEditTextView.setTextColor(Color.GRAY);
            mEditTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            mEditTextView.setTextColor(Color.BLACK);
            mEditTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }


    private void setEditableText(Editable e) {
        LogUtil.i("Form", "text change observable subscribed. tag: " + getTag());
        // Passing through setValue means equal results, such as "1.0" then "1" in a float field,
        // raise no change event.
        setValue(stringToValue(e.toString()));
    }

    private T stringToValue(String value) {
        if (format == null)
            throw new AssertionError("please set `formatter` for tag: " + getTag());
        return format.apply(value);
    }

    /**
     * 设置placeHolder
     *
     * @param hint
     * @return
     */
    public EditElement<T> setHint(@NonNull String hint) {
        mHint = hint;
        // Applies at once through the form when one is attached; otherwise the hint shows at the
        // next bind.
        reload();
        return this;
    }

    public EditElement<T> setHint(int hintResourceId) {
        // Reads the string through the form's context, so setForm must have been called first.
        mHint = getContext().getResources().getString(hintResourceId);
        return this;
    }


    public EditElement<T> setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    @Override
    public boolean requestFocus() {
        if (mEditTextView != null) {
            mEditTextView.requestFocus();
            showKeyboard();
            return true;
        }
        return false;
    }

    @Override
    public void clearFocus() {
        if (mEditTextView != null)
            mEditTextView.clearFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Completes the base subjects, then drops the focus subscription so the last bound
        // EditText no longer reaches this element.
        if (dispose != null && !dispose.isDisposed()) {
            dispose.dispose();
        }


    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mEditTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) imm.showSoftInput(mEditTextView, 0);
    }

}
