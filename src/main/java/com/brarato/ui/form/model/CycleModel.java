package com.brarato.ui.form.model;

import com.brarato.service.entity.litepal.IdentifiableModel;

/**
 * A payment cycle choice (1月一付, 随租金付, ...). Two models with the same id are equal, so a fee's
 * cycle finds its entry in the picker's list.
 */
public class CycleModel implements IdentifiableModel {
    private final int id;
    private final String description;

    public CycleModel(int id, String description) {
        this.id = id;
        this.description = description;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CycleModel && ((CycleModel) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
