/*
 * Exposes the screen's Form, plus setters for deposit and fee strings and for form values taken
 * from a map.
 */
package com.brarato.service.view;

import com.brarato.form.helper.Form;

import java.util.Map;

public interface ResetContractView {
    Form getFragmentForm();

    void setDepositCon(String depositCon);

    void setFeeCon(String feeCon);

    void setFormValue(Map<String, Object> body);
}
