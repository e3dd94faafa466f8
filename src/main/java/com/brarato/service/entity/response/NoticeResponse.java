package com.brarato.service.entity.response;

import java.util.List;

/**
 * A page of the notices of the home page (rents to collect or pay, move-ins and move-outs, bookings).
 */
public class NoticeResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A notice; noticePeriod is the days left (or overdue).
     */
    public static class DataBean {
        private int id;
        private int paymentId;
        private int contractId;
        private String firstName;
        private String noticeDayStr;
        private String address;
        private String payTypeDesc;
        private double amount;
        private int noticePeriod;

        public int getId() {
            return id;
        }

        public int getPaymentId() {
            return paymentId;
        }

        public int getContractId() {
            return contractId;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getNoticeDayStr() {
            return noticeDayStr;
        }

        public String getAddress() {
            return address;
        }

        public String getPayTypeDesc() {
            return payTypeDesc;
        }

        public double getAmount() {
            return amount;
        }

        public int getNoticePeriod() {
            return noticePeriod;
        }
    }
}
