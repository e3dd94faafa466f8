/*
 * Holds the previewed bills as a list of DataBean entries. Each entry carries its pay type,
 * number, due date, rent period and remaining amount. The list and every field are set and read
 * through plain accessors, with no checks.
 */
package com.brarato.service.entity.response;

import java.util.List;

/**
 * The bills a contract will make, before it is saved.
 */
public class PreviewBillResponse {
    /**
     * Stays null until setData is called; the setter stores the given list itself, so later
     * changes to that list show through getData.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A bill: payType 3 is the deposit.
     */
    public static class DataBean {
        private int payType;
        private int payNum;
        /**
         * The dates are kept as the text given and never parsed here, so their format is whatever
         * the setter receives.
         */
        private String deadLine;
        private String rentStart;
        private String rentEnd;
        /**
         * Kept as a double, so sums of such amounts can carry rounding error; for example, 0.1 +
         * 0.2 is not exactly 0.3.
         */
        private double leftPayment;

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public int getPayNum() {
            return payNum;
        }

        public void setPayNum(int payNum) {
            this.payNum = payNum;
        }

        public String getDeadLine() {
            return deadLine;
        }

        public void setDeadLine(String deadLine) {
            this.deadLine = deadLine;
        }

        public String getRentStart() {
            return rentStart;
        }

        public void setRentStart(String rentStart) {
            this.rentStart = rentStart;
        }

        public String getRentEnd() {
            return rentEnd;
        }

        public void setRentEnd(String rentEnd) {
            this.rentEnd = rentEnd;
        }

        public double getLeftPayment() {
            return leftPayment;
        }

        public void setLeftPayment(double leftPayment) {
            this.leftPayment = leftPayment;
        }
    }
}
