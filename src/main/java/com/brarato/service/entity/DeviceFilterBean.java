package com.brarato.service.entity;

import com.brarato.app.enumpackage.DeviceTypeEnum;

/**
 * A filter of the device list: its title, the texts of its two choices, and the kind of device it filters.
 */
public class DeviceFilterBean {
    private String title;
    private String rbOn;
    private String rbOff;
    private DeviceTypeEnum deviceTypeEnum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRbOn() {
        return rbOn;
    }

    public void setRbOn(String rbOn) {
        this.rbOn = rbOn;
    }

    public String getRbOff() {
        return rbOff;
    }

    public void setRbOff(String rbOff) {
        this.rbOff = rbOff;
    }

    public DeviceTypeEnum getDeviceTypeEnum() {
        return deviceTypeEnum;
    }

    public void setDeviceTypeEnum(DeviceTypeEnum deviceTypeEnum) {
        this.deviceTypeEnum = deviceTypeEnum;
    }
}
