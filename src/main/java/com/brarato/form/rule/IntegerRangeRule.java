package com.brarato.form.rule;

class IntegerRangeRule extends ConditionRule<Integer> {

    /**
     * @param min      下限，null无限制
     * @param max      上限，null无限制
     * @param empty    空值提示
     * @param strMin   拦截下限提示
     * @param strMax   拦截上限提示
     * @param nullAble 是否允许空
     */
    IntegerRangeRule(Integer min, Integer max, String empty, String strMin, String strMax, boolean nullAble) {
        super(data -> {
            if (data != null) {
                // Both bounds are inclusive here, unlike FloatRangeRule's min. With min 1 and max
                // 10, both 1 and 10 pass.
                if (min != null && data < min) return strMin;
                if (max != null && data > max) return strMax;
            } else {
                // Null bypasses the range checks entirely.
                if (!nullAble) return empty;
            }

            return null;
        });

    }
}
