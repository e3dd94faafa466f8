package com.brarato.service.entity.response;

/**
 * A single value the backend hands out (an image or page address).
 */
public class KVResponse {
    private String v;

    public String getV() {
        return v;
    }
}
