/*
 * Holds one street row as a LitePal record. CityAreaData loads these rows by its own row id
 * through the cityareadata_id column.
 */
package com.brarato.service.entity.litepal;

import org.litepal.crud.DataSupport;

/**
 * A street (business area) of a district.
 */
public class CityAreaRoadData extends DataSupport {
    private String roadId;
    private String name;

    public String getRoadId() {
        return roadId;
    }

    public void setRoadId(String roadId) {
        this.roadId = roadId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
