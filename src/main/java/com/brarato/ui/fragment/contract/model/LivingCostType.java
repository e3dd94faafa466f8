package com.brarato.ui.fragment.contract.model;

import java.io.Serializable;

/**
 * A living-cost type (water, electricity, ...) as a living cost and its form hold it: the id of the
 * local LivingCostTypeData row and its name.
 */
public class LivingCostType implements Serializable {
    private final int typeId;
    private final String name;

    public LivingCostType(int typeId, String name) {
        this.typeId = typeId;
        this.name = name;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }
}
