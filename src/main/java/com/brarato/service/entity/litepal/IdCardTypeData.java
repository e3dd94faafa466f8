package com.brarato.service.entity.litepal;

import org.litepal.crud.DataSupport;

/**
 * A kind of ID card (table of the settings' "idcardtypes"); "1" is the ID card.
 */
public class IdCardTypeData extends DataSupport {
    private String idcardTypeId;
    private String name;

    public String getIdcardTypeId() {
        return idcardTypeId;
    }

    public void setIdcardTypeId(String idcardTypeId) {
        this.idcardTypeId = idcardTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
