/*
 * Checks the field rules on their own. Each isValid call returns null for a valid value and
 * otherwise the message the rule was built with, which shows which bound or case failed.
 */
package com.brarato.form.rule;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The checks a form runs on its fields before it is sent.
 */
public class RuleTest {

    @Test
    public void requiredRejectsNullBlankAndEmptyValues() {
        Rule<Object> rule = Rule.required("请填写名称");
        assertEquals("请填写名称", rule.isValid(null));
        assertEquals("请填写名称", rule.isValid("  "));
        // An empty list counts as missing, so an image field needs at least one image.
        assertEquals("请填写名称", rule.isValid(new ArrayList<>()));
        assertNull(rule.isValid("一号楼"));
        assertNull(rule.isValid(Collections.singletonList("image")));
    }

    @Test
    public void integerRangeKeepsBothBoundsAndNeedsAValue() {
        // Both bounds are inclusive: 1 and 10 pass, while 0 and 11 fail with the message for their
        // own bound.
        Rule<Integer> rule = new IntegerRangeRule(1, 10, "请填写楼层", "最低1层", "最高10层", false);
        assertNull(rule.isValid(1));
        assertNull(rule.isValid(10));
        assertEquals("最低1层", rule.isValid(0));
        assertEquals("最高10层", rule.isValid(11));
        assertEquals("请填写楼层", rule.isValid(null));
    }

    @Test
    public void floatRangeExcludesItsMinimumAndKeepsItsMaximum() {
        Rule<Float> area = Rule.minFloat(0, "面积要大于0", "请填写面积");
        // Zero itself fails, so the minimum is exclusive; null gets the second message, the one
        // for a missing value.
        assertEquals("面积要大于0", area.isValid(0f));
        assertNull(area.isValid(0.01f));
        assertEquals("请填写面积", area.isValid(null));
        Rule<Float> ratio = Rule.maxFloat(100f, "租金比例在0-100之间", true);
        assertNull(ratio.isValid(100f));
        assertEquals("租金比例在0-100之间", ratio.isValid(100.5f));
        // Unlike the area rule, this one lets null through, while 100 passes and 100.5 fails.
        assertNull(ratio.isValid(null));
    }

    @Test
    public void conditionRuleReportsItsConditionsMessage() {
        Rule<String> rule = new ConditionRule<>(phone -> phone != null && phone.length() == 11 ? null : "手机号须为11位");
        assertNull(rule.isValid("13800138000"));
        assertEquals("手机号须为11位", rule.isValid("1380013"));
    }
}
