package com.brarato.service.entity.litepal;

/**
 * A kind of house a customer may look for (table of the settings' "demandhousetype").
 */
public class DemandHouseTypeData extends CheckableData {
    private String houseTypeId;

    public void setHouseTypeId(String houseTypeId) {
        this.houseTypeId = houseTypeId;
    }

    @Override
    public int getID() {
        return Integer.parseInt(houseTypeId);
    }
}
