/*
 * Holds one house orientation as a LitePal record, so it can be saved and queried through
 * DataSupport. The backend's id is kept as text.
 */
package com.brarato.service.entity.litepal;

import org.litepal.crud.DataSupport;

/**
 * An orientation of a house (table of the settings' "orientation").
 */
public class OrientationData extends DataSupport {
    private String orientationId;
    private String name;

    public String getOrientationId() {
        return orientationId;
    }

    public void setOrientationId(String orientationId) {
        this.orientationId = orientationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
