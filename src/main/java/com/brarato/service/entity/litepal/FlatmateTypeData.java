/*
 * Holds one tenant-kind row as a LitePal record. The backend's id is kept as text in typeId, and
 * its name is what is shown.
 */
package com.brarato.service.entity.litepal;

import org.litepal.crud.DataSupport;

/**
 * A kind of tenant (table of the settings' "potentialflatmatetype").
 */
public class FlatmateTypeData extends DataSupport {
    private String typeId;
    private String name;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
