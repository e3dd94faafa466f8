package com.brarato.service.model.interfaces;

/**
 * Commands on the devices of a list: remote unlock, switching meters, and reloading a state.
 */
public interface DeviceListModel {

    void lockRemoteOpen(int id);

    void eleSwitchOn(int id);

    void eleSwitchOff(int id);

    void waterSwitchOn(int id);

    void waterSwitchOff(int id);

    void hotWaterSwitchOn(int id);

    void hotWaterSwitchOff(int id);

    void reLoadLockState(int deviceId);

    void reLoadEleState(int deviceId, int type);

    void reLoadWaterState(int deviceId, int type);

    void reLoadHotWaterState(int deviceId, int type);
}
