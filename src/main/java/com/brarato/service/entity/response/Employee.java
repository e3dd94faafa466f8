package com.brarato.service.entity.response;

import java.io.Serializable;

/**
 * An employee of the company, who can sign or handle a contract or an entry.
 */
public class Employee implements Serializable {
    private int employeeId;
    private int userId;
    private String firstName;
    private String fullDesc;

    public int getEmployeeId() {
        return employeeId;
    }

    public int getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    /** How pickers show the employee. */
    public String getFullDesc() {
        return fullDesc;
    }
}
