/*
 * Rule that rejects a Refund whose amount is null, returning a message built from its type's
 * description; otherwise returns null.
 */
package com.brarato.ui.form.model;

import com.brarato.form.rule.Rule;
import com.brarato.service.entity.response.Refund;

public class RefundRule extends Rule<Refund> {
    public static RefundRule rule() {
        return new RefundRule();
    }

    @Override
    public String isValid(Refund value) {
        if (value.getAmount() == null){
            return "请填写" + value.getType().getDescription() + "金额";
        }

        return null;
    }
}
