/*
 * Holds one bank row as a LitePal record. Extending DataSupport lets it be saved and queried, and
 * bankId keeps the backend's id as text.
 */
package com.brarato.service.entity.litepal;

import org.litepal.crud.DataSupport;

/**
 * A bank (table of the settings' "bank").
 */
public class BankData extends DataSupport {
    private String bankId;
    private String name;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
