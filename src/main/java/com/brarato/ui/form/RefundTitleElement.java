package com.brarato.ui.form;

import com.brarato.form.Constant;

/**
 * The captions above the refund rows: fee type, in or out, and amount.
 */
public class RefundTitleElement extends TextThreeElement {

    private RefundTitleElement() {
        super(null, Constant.FORM_REFUND_TITLE, "费用类型", "收/支", "金额");
    }

    public static RefundTitleElement newInstance() {
        return new RefundTitleElement();
    }
}
