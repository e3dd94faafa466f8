/*
 * Gathers a meter's price, reading scale, tenant and balance into one read-only object. The
 * prepayment and trip states arrive as display text, unlike the numeric tripState of a reload
 * answer.
 */
package com.brarato.service.entity.response;

/**
 * A meter with its tenant and balance, for its settings screen.
 */
public class MeterConvergeInfoResponse {
    private double price;
    private String addressFull;
    private String flatmateName;
    private String flatmatePhone;
    private String sequenceId;
    private String uuid;
    /**
     * meterScale, price and flatmateBalance are doubles and read 0.0 when absent.
     */
    private double meterScale;
    private String prePaymentStr;
    private double flatmateBalance;
    private String tripStateStr;

    public double getPrice() {
        return price;
    }

    public String getAddressFull() {
        return addressFull;
    }

    public String getFlatmateName() {
        return flatmateName;
    }

    public String getFlatmatePhone() {
        return flatmatePhone;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public String getUuid() {
        return uuid;
    }

    public double getMeterScale() {
        return meterScale;
    }

    public String getPrePaymentStr() {
        return prePaymentStr;
    }

    public double getFlatmateBalance() {
        return flatmateBalance;
    }

    public String getTripStateStr() {
        return tripStateStr;
    }
}
