package com.brarato.app.enumpackage;

import java.io.Serializable;

/**
 * Smart device kinds; typeId is the backend's device type id.
 */
public enum DeviceTypeEnum implements Serializable {
    DEVICE_TYPE_LOCK(1),//智能门锁
    DEVICE_TYPE_ELECTRIC(2),//电表
    DEVICE_TYPE_WATER(3),//水表
    DEVICE_TYPE_HOT_WATER(7);//热水表

    private final int typeId;

    DeviceTypeEnum(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }
}
