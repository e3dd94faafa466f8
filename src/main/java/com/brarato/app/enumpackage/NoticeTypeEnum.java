package com.brarato.app.enumpackage;

import java.io.Serializable;

/**
 * Reminder lists of the home page; typeId is the actionType sent with the request, typeName the
 * list's title.
 */
public enum NoticeTypeEnum implements Serializable {
    SOON_MOVE_IN(1, "即将入住"),
    BILL_COLLECT(2, "收款提醒"),
    SOON_MOVE_OUT(3, "即将退租"),
    BILL_PAY(4, "付款提醒"),
    BOOK(5, "预定");

    private final int typeId;
    private final String typeName;

    NoticeTypeEnum(int typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
