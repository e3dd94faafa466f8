/*
 * Yes-or-no test run against a whole Form, written as a lambda or callback.
 */
package com.brarato.form.model.helpers;

import com.brarato.form.helper.Form;

/**
 * 条件接口
 *
 */
public interface Condition {
    boolean execute(Form form);
}
