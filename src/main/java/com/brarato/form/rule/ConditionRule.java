/*
 * Validation rule whose check is handed to a lambda that returns a message string.
 */
package com.brarato.form.rule;

public class ConditionRule<U> extends Rule<U> {
    /**
     * 规则执行条件
     */
    private Condition<U> condition;

    /**
     * 条件接口
     */
    public interface Condition<T> {
        String execute(T data);
    }

    ConditionRule(Condition<U> condition) {
        this.condition = condition;
    }

    @Override
    public String isValid(U data) {
        // The lambda's result is returned unchanged; FloatRangeRule and IntegerRangeRule return
        // null when a value passes and a prompt text when it fails.
        return condition.execute(data);
    }

}
