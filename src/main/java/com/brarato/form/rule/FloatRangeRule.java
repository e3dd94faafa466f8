package com.brarato.form.rule;

class FloatRangeRule extends ConditionRule<Float> {

    /**
     * @param min      下限，null无限制
     * @param max      上限，null无限制
     * @param empty    空值提示
     * @param strMin   拦截下限提示
     * @param strMax   拦截上限提示
     * @param nullAble 是否允许空
     */
    FloatRangeRule(Float min, Float max, String empty, String strMin, String strMax, boolean nullAble) {
        super((Float data) -> {
            if (data != null) {
                // The lower bound is exclusive. With min 0, a value of 0.0 is rejected and 0.01 is
                // accepted.
                if (min != null && data <= min) return strMin;
                // The upper bound is inclusive: data equal to max passes.
                if (max != null && data > max) return strMax;
            } else {
                // Null skips both range checks; only the empty message can apply.
                if (!nullAble) {
                    return empty;
                }
            }

            return null;
        });
    }
}
