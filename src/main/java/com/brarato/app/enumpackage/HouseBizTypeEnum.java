package com.brarato.app.enumpackage;

import java.io.Serializable;

/**
 * Rent modes; typeId is the numeric bizType sent with requests.
 */
public enum HouseBizTypeEnum implements Serializable {
    HOUSE(1),//整租
    ROOM(2),//合租
    BUILDING(3);//单元楼

    private final int typeId;

    HouseBizTypeEnum(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }
}
