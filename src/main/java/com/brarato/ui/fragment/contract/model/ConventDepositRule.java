/*
 * Validation rule for a deposit row. It fails with its stored message while the deposit's price is
 * null and passes, by returning null, otherwise.
 */
package com.brarato.ui.fragment.contract.model;

import com.brarato.form.rule.Rule;
import com.brarato.ui.form.model.Deposit;

public class ConventDepositRule extends Rule<Deposit> {

    private String msg;

    public static ConventDepositRule rule(String msg) {
        ConventDepositRule rule = new ConventDepositRule();
        rule.msg = msg;
        return rule;
    }

    @Override
    public String isValid(Deposit value) {
        // Only a null price fails; a price of zero passes.
        if(value.getPrice() == null){
            return msg;
        }
        return null;
    }
}
