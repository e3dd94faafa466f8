/*
 * Holds the company's device counts as a list of read-only rows, one row per device kind. Neither
 * class has setters or a constructor, so each field keeps its Java default (0 or null) unless it
 * is filled by reflection.
 */
package com.brarato.service.entity.response;

import java.util.List;

/**
 * The company's devices by kind.
 */
public class DeviceTypeCountResponse {
    /**
     * Starts as null, and nothing here turns it into an empty list, so callers must check it
     * before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Counts of one kind (id as in the device type).
     */
    public static class DataBean {
        private int id;
        private String name;
        private int totalNum;
        private int onLineNum;
        private int offLineNum;
        private int lowPowerNum;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public int getOnLineNum() {
            return onLineNum;
        }

        public int getOffLineNum() {
            return offLineNum;
        }

        public int getLowPowerNum() {
            return lowPowerNum;
        }
    }
}
