/*
 * Holds the logged-in account as read-only data, with getters only. It is Serializable, so it can
 * be passed or stored whole.
 */
package com.brarato.service.entity.response;

import java.io.Serializable;

/**
 * The logged-in user. status 1 is active; userType 2 and 3 may use the app.
 */
public class User implements Serializable {
    /**
     * The ids are ints, so any id never filled reads as 0 rather than null.
     */
    private int id;
    private int status;
    private int userType;
    /**
     * The token is kept exactly as given and is null when unset.
     */
    private String access_token;
    private int employeeId;
    private int companyId;
    private String mobilePhone;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getUserType() {
        return userType;
    }

    public String getAccess_token() {
        return access_token;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }
}
