package com.brarato.service.entity.response;

import java.util.List;

/**
 * A page of repair, cleaning or viewing orders.
 */
public class ManagerListResponse {
    private List<ManagerInfoResponse> data;

    public List<ManagerInfoResponse> getData() {
        return data;
    }
}
