package com.brarato.service.entity;

import java.util.List;

/**
 * The backend's paged list: one page of rows in data, and the number of that page.
 */
public class CommonResponse<T> {
    private int pageNum;
    private List<T> data;

    public int getPageNum() {
        return pageNum;
    }

    public List<T> getData() {
        return data;
    }
}
