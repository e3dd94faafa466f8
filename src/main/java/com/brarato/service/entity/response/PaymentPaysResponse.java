/*
 * Lists the payments made on one bill, each with a numeric status next to a statusStr, date and
 * receiving method ready to show. The text is shown as given and is not derived from the numbers
 * here.
 */
package com.brarato.service.entity.response;

import java.util.List;

/**
 * The payments made on a bill.
 */
public class PaymentPaysResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A payment.
     */
    public static class DataBean {
        private double amount;
        private int status;
        private String statusStr;
        private String payDateStr;
        private String receTypeStr;
        /**
         * A primitive, so it reads 0 when absent, matching neither direction.
         */
        private int hasPay;

        public double getAmount() {
            return amount;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public String getPayDateStr() {
            return payDateStr;
        }

        public String getReceTypeStr() {
            return receTypeStr;
        }

        public int getHasPay() {
            return hasPay;
        }
    }
}
