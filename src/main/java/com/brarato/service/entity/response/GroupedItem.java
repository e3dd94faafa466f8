package com.brarato.service.entity.response;

import java.io.Serializable;

/**
 * A row of a list grouped by estate: it repeats its group's id, name and count for the group headers.
 */
public abstract class GroupedItem implements Serializable {
    private int typeId;
    private String typeName;
    private int typeCounts;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getTypeCounts() {
        return typeCounts;
    }

    public void setTypeCounts(int typeCounts) {
        this.typeCounts = typeCounts;
    }
}
