package com.brarato.ui.form.model;

import com.brarato.form.rule.Rule;
import com.brarato.utils.EmptyUtils;

/**
 * A room style needs its name, its area and at least one picture.
 */
public class BuildIngStyleRule extends Rule<BuildingStyle> {
    public static BuildIngStyleRule rule() {
        return new BuildIngStyleRule();
    }

    @Override
    public String isValid(BuildingStyle value) {
        if (value == null || EmptyUtils.isEmpty(value.getName())) return "请填写户型名称";
        if (value.getSpace() == null) return "请填写户型面积";
        if (EmptyUtils.isEmpty(value.getPreImages())) return "请添加户型图片";
        return null;
    }
}
