package com.brarato.service.entity.response;

/**
 * The state of a meter just read again (tripState 1 on, 2 off).
 */
public class DeviceReloadResponse {
    private int tripState;
    private int elemeterId;
    private int watermeterId;

    public int getTripState() {
        return tripState;
    }

    public int getElemeterId() {
        return elemeterId;
    }

    public int getWatermeterId() {
        return watermeterId;
    }
}
