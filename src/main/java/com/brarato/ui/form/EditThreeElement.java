/*
 * Binds a three-part row of title, middle text and input field, generic over the value type
 * produced from the field's text. Factory methods fix the keyboard input type and install the
 * Convert that turns text into a value, with the Float and Integer versions mapping empty or
 * unparsable text to null. convert shows the current value and, on focus loss, caps the typed
 * number by the numeric part of the middle text before converting it and storing it through
 * setValue.
 */
package com.brarato.ui.form;

import com.brarato.form.Constant;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.brarato.R;
import com.brarato.form.model.Element;
import com.brarato.form.model.helpers.Convert;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.LogUtil;

import io.reactivex.disposables.Disposable;

public final class EditThreeElement<T> extends Element<T> {
    private int inputType;
    private EditText mEditTextView;
    private String mMid;
    private int mResId;
    /**
     * Text-to-value converter set by the factories; when it is null, stringToValue yields null.
     */
    private Convert<String, T> format;
    /**
     * Focus subscription of the latest bind, also disposed in onDestroy.
     */
    private Disposable dispose;

    private EditThreeElement(String tag, int inputType) {
        super(tag, Constant.FORM_TYPE_EDITTEXT_THREE);
        this.inputType = inputType;
        setLayoutId(R.layout.form_edit_three_element);
    }

    public static EditThreeElement<String> eText(String tag) {
        return new EditThreeElement<>(tag, InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Example: "3.5" becomes 3.5f, while "abc" is logged and becomes null.
     */
    public static EditThreeElement<Float> eFloat(String tag) {
        EditThreeElement<Float> inputElement = new EditThreeElement<>(tag,
                InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        inputElement.setFormat(input -> {
            if (EmptyUtils.isEmpty(input)) {
                return null;
            } else {
                try {
                    return Float.valueOf(input);
                } catch (NumberFormatException exception) {
                    LogUtil.e("Form", exception.getLocalizedMessage());
                    return null;
                }

            }
        });

        return inputElement;
    }

    /**
     * The keyboard offers digits only; text that Integer.parseInt rejects, such as "1.5" produced
     * by a middle-text cap of "1.5", becomes null.
     */
    public static EditThreeElement<Integer> eInteger(String tag) {
        EditThreeElement<Integer> inputElement = new EditThreeElement<>(tag, InputType.TYPE_CLASS_NUMBER);
        inputElement.setFormat(input -> {
            if (EmptyUtils.isEmpty(input)) {
                return null;
            } else {
                try {
                    return Integer.parseInt(input);
                } catch (NumberFormatException exception) {
                    LogUtil.e(exception.getLocalizedMessage());
                    return null;
                }

            }
        });

        return inputElement;
    }

    /**
     * Keeps the text as typed, with a numeric keyboard; only an empty string is mapped to null.
     */
    public static EditThreeElement<String> eString(String tag) {
        EditThreeElement<String> inputElement = new EditThreeElement<>(tag, InputType.TYPE_CLASS_NUMBER);
        inputElement.setFormat(input -> {
            if (EmptyUtils.isEmpty(input)) {
                return null;
            } else {
                return input;
            }
        });

        return inputElement;
    }

    public EditThreeElement<T> setMidText(String mid) {
        mMid = mid;
        return this;
    }

    private String getMidText() {
        return mMid;
    }

    /**
     * Resource id for the field's left drawable; 0 means none.
     */
    public EditThreeElement<T> setValueImgId(int resId) {
        mResId = resId;
        return this;
    }

    private int getValueImgId() {
        return mResId;
    }


    private void setFormat(Convert<String, T> format) {
        this.format = format;
    }

    @SuppressLint("CheckResult")
    @Override
    public void convert(BaseViewHolder viewHolder) {
        super.convert(viewHolder);
        LogUtil.w("Form", "tag: " + getTag() +
                "viewHolder :" + viewHolder);

        // A null value shows as an empty field, otherwise as its String.valueOf form, e.g. a Float
        // 0.0 shows "0.0".
        viewHolder.setText(R.id.elementTitle, getTitle())
                .setText(R.id.elementMidText, getMidText())
                .setText(R.id.elementValue, String.valueOf(getValue() == null ?
                        "" : String.valueOf(getValue())));

        ((TextView) viewHolder.getView(R.id.elementTitle)).setTextColor(Color.GRAY);
        ((TextView) viewHolder.getView(R.id.elementMidText)).setTextColor(Color.GRAY);
        mEditTextView = viewHolder.getView(R.id.elementValue);
        mEditTextView.setHintTextColor(Color.GRAY);
        mEditTextView.setHint("请添加");
        mEditTextView.setInputType(inputType);
        // Only the disabled flag blocks editing; this element has no separate clickable switch.
        mEditTextView.setEnabled(!isDisabled());
        //设置光标在行尾
        mEditTextView.setSelection(mEditTextView.getText().length());

        // The drawable and its 10-pixel padding are applied only for a non-zero id.
        if (getValueImgId() != 0) {
            mEditTextView.setCompoundDrawablesWithIntrinsicBounds(getValueImgId(), 0, 0, 0);
            mEditTextView.setCompoundDrawablePadding(10);
        }

        // Drop the subscription from the previous bind so only the current field commits.
        if (dispose != null) {
            dispose.dispose();
        }
        // The typed text is taken when the field loses focus (getValue clears focus first, so a
        // submit takes it too). An empty field counts as "0", which the numeric formats turn into 0.
        dispose = RxView.focusChanges(mEditTextView).skipInitialValue().subscribe(hasFocus -> {
            // Gaining focus commits nothing; only leaving the field does.
            if (hasFocus) {
                return;
            }
            String editText = mEditTextView.getText().toString();
            if (EmptyUtils.isEmpty(editText)) {
                editText = "0";
            }
            // Mid text, read as a number once "+", "-" and "," are removed, caps the stored value:
            // mid "-1,200" turns 1500 into "1200", while "800" passes unchanged. No mid text, no cap.
            String text = getMidText() == null ? editText : getMidText();
            if (text.contains("+")) {
                text = text.replace("+", "");
            }
            if (text.contains("-")) {
                text = text.replace("-", "");
            }
            if (text.contains(",")) {
                text = text.replace(",", "");
            }
            // The cap is compared as floats for every format, so an Integer element can also be
            // capped by a decimal middle text. A middle text that is not numeric after stripping
            // also lands in the catch, so nothing is stored while it is set.
            try {
                if ((Float.valueOf(text) - Float.valueOf(editText)) < 0) {
                    editText = text;
                }
            } catch (NumberFormatException e) {
                // Text such as "." is not a number; the value stays as it was.
                return;
            }
            // For eFloat, the "0" from an empty field stores 0.0f and a capped "1200" stores
            // 1200.0f.
            setValueText(editText);
        });
    }


    /**
     * Converts and stores the text; the log line marks each commit with the element's tag.
     */
    private void setValueText(String text) {
        LogUtil.i("Form", "text change observable subscribed. tag: " + getTag());
        setValue(stringToValue(text));
    }

    /**
     * Returns the format's result, which is itself null for empty or unparsable text in the
     * numeric formats.
     */
    private T stringToValue(String text) {
        if (format == null) {
            LogUtil.w("Form", "will force cast. tag: " + getTag());
            return null;
        }
        return format.apply(text);
    }

    /**
     * 请求此view的焦点
     */
    @Override
    public boolean requestFocus() {
        // Returns false before the first bind, when there is no field to focus.
        if (mEditTextView != null) {
            mEditTextView.requestFocus();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 清除此view的焦点
     */
    @Override
    public void clearFocus() {
        // Clearing focus on a bound field triggers the focus-loss commit set up in convert.
        if (mEditTextView != null) {
            mEditTextView.clearFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the last focus subscription so a destroyed element no longer takes commits from
        // its old field view.
        if (dispose != null) {
            dispose.dispose();
        }
    }
}
