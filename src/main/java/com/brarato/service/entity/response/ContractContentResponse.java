/*
 * Holds one page of contract-list rows. Each row carries what a list entry shows: id, bill type,
 * status code and text, first name, photo link, rent dates and full address. There are no setters,
 * so values come only from deserialisation.
 */
package com.brarato.service.entity.response;

import java.util.List;

/**
 * A page of the contract list.
 */
public class ContractContentResponse {
    /**
     * This stays null, not empty, when the answer has no data list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A contract of the list.
     */
    public static class DataBean {
        private int id;
        private int billType;
        /**
         * actionStatus is the code and actionStatusStr its ready-made text, so a list can show the
         * status without a lookup.
         */
        private int actionStatus;
        private String actionStatusStr;
        private String firstName;
        private String photoUrlFull;
        private String rentStart;
        private String rentEnd;
        private String addressFull;

        public int getId() {
            return id;
        }

        public int getBillType() {
            return billType;
        }

        public int getActionStatus() {
            return actionStatus;
        }

        public String getActionStatusStr() {
            return actionStatusStr;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getPhotoUrlFull() {
            return photoUrlFull;
        }

        public String getRentStart() {
            return rentStart;
        }

        public String getRentEnd() {
            return rentEnd;
        }

        public String getAddressFull() {
            return addressFull;
        }
    }
}
