package com.brarato.service.entity.response;

/**
 * How many houses, rooms and building houses the company has.
 */
public class HouseCountResponse {
    private int aptCount;
    private int roomCount;
    private int buildingHouseCount;

    public int getAptCount() {
        return aptCount;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public int getBuildingHouseCount() {
        return buildingHouseCount;
    }
}
