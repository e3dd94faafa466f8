package com.brarato.service.entity.response;

import java.util.List;

/**
 * The ways a lock can be opened.
 */
public class LockAuthTypeResponse {
    private List<LockAuthType> data;

    public List<LockAuthType> getData() {
        return data;
    }
}
