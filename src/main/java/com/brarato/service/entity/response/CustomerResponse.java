/*
 * Wraps one page of customers as the answer's data list, which is null if the answer has none.
 */
package com.brarato.service.entity.response;

import java.util.List;

/**
 * A page of customers.
 */
public class CustomerResponse {
    private List<CustomerInfo> data;

    public List<CustomerInfo> getData() {
        return data;
    }
}
