/*
 * A field whose value is a FormValue that supplies its own server parameters; its row shows the
 * title and a short status label. The status comes from the display converter, and serverValue
 * delegates to the value's toServer.
 */
package com.brarato.form.model;

import com.brarato.form.Constant;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.R;
import com.brarato.form.helper.FormValue;

import java.io.Serializable;

public class PushElement<T extends FormValue> extends Element<T> implements Serializable {

    private boolean isRequired;

    private PushElement(String tag) {
        super(tag, Constant.FORM_PUSH);
        setLayoutId(R.layout.form_push_element);
        setNoValueDisplayText("选填");
        // Element calls this converter only for a non-null value, so a set value shows the fixed
        // edit label, and no value shows the no-value text set above.
        setDisplayValue(value -> {
            if (value == null) {
                return "选填";
            }
            return "修改";
        });
    }

    /**
     * 入口
     *
     * @param tag
     */
    public static <U extends FormValue> PushElement<U> createElement(String tag) {
        PushElement<U> element = new PushElement<>(tag);
        // serverValue handles a null value itself, so this converter sees a set value and returns
        // its toServer map.
        element.setValueToServer(pushElement -> {
            if (pushElement.getValue() != null)
                return pushElement.getValue().toServer();
            return null;
        });

        return element;
    }


    @Override
    public void convert(BaseViewHolder viewHolder) {
        // Applies the base row sizing first, then sets the row texts.
        super.convert(viewHolder);
        viewHolder.setText(R.id.title, getTitle());
        viewHolder.setText(R.id.pushRemark, getDisplayValue());
    }


    public PushElement<T> setRequired(boolean content) {
        this.isRequired = content;
        return this;
    }

    public boolean isRequired() {
        return isRequired;
    }
}
