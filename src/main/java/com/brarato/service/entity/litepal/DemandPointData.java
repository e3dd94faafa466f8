package com.brarato.service.entity.litepal;

/**
 * A point a customer may care for (table of the settings' "demandpoint").
 */
public class DemandPointData extends CheckableData {
    private String pointId;

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    @Override
    public int getID() {
        return Integer.parseInt(pointId);
    }
}
