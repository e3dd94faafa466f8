package com.brarato.service.entity.response;

import java.util.List;

/**
 * A bill (payment) in full: status 2 is still to be settled; hasPay 1 money in, 2 money out.
 */
public class PaymentInfoResponse {
    private long id;
    private int status;
    private int remStatus;
    private int paymentType;
    private int hasPay;
    private double payment;
    private double leftPayment;
    private double recePayment;
    private String deadLine;
    private String typeName;
    private String firstName;
    private String address;
    private List<RecordListBean> recordList;

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getRemStatus() {
        return remStatus;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public int getHasPay() {
        return hasPay;
    }

    public double getPayment() {
        return payment;
    }

    public double getLeftPayment() {
        return leftPayment;
    }

    public double getRecePayment() {
        return recePayment;
    }

    public String getDeadLine() {
        return deadLine;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getAddress() {
        return address;
    }

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    /**
     * An item of the bill.
     */
    public static class RecordListBean {
        private String rentStart;
        private String rentEnd;
        private double unitFee;
        private String typeName;
        private int hasPay;
        private double amount;

        public String getRentStart() {
            return rentStart;
        }

        public String getRentEnd() {
            return rentEnd;
        }

        public double getUnitFee() {
            return unitFee;
        }

        public String getTypeName() {
            return typeName;
        }

        public int getHasPay() {
            return hasPay;
        }

        public double getAmount() {
            return amount;
        }
    }
}
