/*
 * Binds a string value to a multi-line text field and copies the field's text into the value only
 * when the field loses focus. Each bind refreshes the text, hint, editability and colour, and
 * replaces the focus subscription. requestFocus and clearFocus act on the most recently bound
 * field, and onDestroy ends the subscription.
 */
package com.brarato.form.model;

import com.brarato.form.Constant;
import android.graphics.Color;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.brarato.form.R;

import io.reactivex.disposables.Disposable;

public class TextAreaElement extends Element<String> {

    private Disposable disposable;
    private String hint;
    /**
     * Holds the field from the latest bind and stays null until convert has run, which is why
     * requestFocus reports false before then.
     */
    private EditText textArea;

    public static TextAreaElement createInstance(String title){
        return new TextAreaElement(title);
    }

    private TextAreaElement(String displayName) {
        super(displayName, Constant.FORM_TEXT_AREA);
        setLayoutId(R.layout.form_text_area);
    }

    public TextAreaElement setHint(String hint) {
        this.hint = hint;
        return this;
    }

    @Override
    public void convert(BaseViewHolder helper) {
        super.convert(helper);
        this.textArea = helper.getView(R.id.text_area);
        textArea.setText(getValue());
        textArea.setHint(hint);

        if (isDisabled()) {
            textArea.setFocusable(false);
            textArea.setFocusableInTouchMode(false);
            textArea.setTextColor(Color.GRAY);
        } else {
            textArea.setFocusable(true);
            textArea.setFocusableInTouchMode(true);
            textArea.setTextColor(Color.BLACK);
        }
        // Disposing the old subscription keeps a single focus listener per element across rebinds.
        // skipInitialValue drops the state emitted on subscribe, so binding alone never writes the
        // value.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = RxView.focusChanges(textArea).skipInitialValue().subscribe(hasFocus -> {
            if (!hasFocus) {
                setValue(textArea.getText().toString());
            }
        });

        if (isDisabled()) {
            textArea.setHint("");
            // The placeholder goes only into the field; the stored value stays null.
            if (getValue() == null) {
                textArea.setText("未填写");

            }
        }
    }

    @Override
    public boolean requestFocus() {
        if (textArea != null) {
            textArea.requestFocus();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void clearFocus() {
        if (textArea != null) {
            textArea.clearFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
