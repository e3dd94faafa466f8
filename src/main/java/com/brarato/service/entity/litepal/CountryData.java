/*
 * Holds one country row as a LitePal record, so it can be saved and queried through DataSupport.
 */
package com.brarato.service.entity.litepal;

import org.litepal.crud.DataSupport;

/**
 * A country (table of the settings' "country").
 */
public class CountryData extends DataSupport {
    /**
     * Unlike the text ids of the bank, job and orientation rows, the country id is kept as an int.
     */
    private int countryId;
    private String countryName;

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
