/*
 * Holds one top-up as read-only data. There are no setters or value constructors, so each field
 * reads 0.0 or null unless it is filled from outside the class's methods.
 */
package com.brarato.service.entity.response;

/**
 * A top-up of a meter.
 */
public class RechargeRecorder {
    private double totalAmount;
    private double totalNum;
    private double price;
    private double balance;
    /**
     * The time is kept as unparsed text.
     */
    private String chargeTime;

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getTotalNum() {
        return totalNum;
    }

    public double getPrice() {
        return price;
    }

    public double getBalance() {
        return balance;
    }

    public String getChargeTime() {
        return chargeTime;
    }
}
