/*
 * Lists the authorisations of one lock as the answer's data list. Each entry is read-only and
 * Serializable, so it can be written out whole. It carries the holder's name and phone, the open
 * method as code and text, a status and an enabled flag, and the valid span both as millisecond
 * times and as ready-made text.
 */
package com.brarato.service.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * The authorisations of a lock.
 */
public class DeviceLockAuthResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Who may open the lock, how (openType), and from start to end (milliseconds). status 0 normal, 1 frozen.
     */
    public static class DataBean implements Serializable {
        private int authId;
        private int status;
        private int openType;
        private String openTypeStr;
        /**
         * enabledAuthFlag is an int code kept apart from status; this class neither combines nor
         * interprets the two.
         */
        private int enabledAuthFlag;
        /**
         * start and end are longs, so they compare directly with System.currentTimeMillis().
         * startStr and endStr are display text of the same span and are not derived here.
         */
        private long start;
        private long end;
        private String startStr;
        private String endStr;
        private String name;
        /**
         * The phone is kept as text, so leading zeros and signs survive.
         */
        private String phone;

        public int getAuthId() {
            return authId;
        }

        public int getStatus() {
            return status;
        }

        public int getOpenType() {
            return openType;
        }

        public String getOpenTypeStr() {
            return openTypeStr;
        }

        public int getEnabledAuthFlag() {
            return enabledAuthFlag;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }

        public String getStartStr() {
            return startStr;
        }

        public String getEndStr() {
            return endStr;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
