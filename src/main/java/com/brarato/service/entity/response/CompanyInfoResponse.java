/*
 * Holds the company's brand name, description, city and approval state. There are no setters, so
 * values come only from deserialisation, and Serializable lets the object be written out whole.
 */
package com.brarato.service.entity.response;

import java.io.Serializable;

/**
 * The company's apartment brand; authStatus 2 is approved.
 */
public class CompanyInfoResponse implements Serializable {
    private String flatName;
    private String flatDesc;
    private int cityId;
    private int authStatus;

    public String getFlatName() {
        return flatName;
    }

    public String getFlatDesc() {
        return flatDesc;
    }

    public int getCityId() {
        return cityId;
    }

    public int getAuthStatus() {
        return authStatus;
    }
}
