/*
 * Holds a contract's house or room, term, rent, deposits, fees and payment details. Only the two
 * rent dates have setters, so every other value is fixed once the object is filled. Serializable
 * lets it be written out whole, and ContractInfoResponse extends it with the full contract's
 * fields.
 */
package com.brarato.service.entity.response;

import java.io.Serializable;

/**
 * A contract: its house or room, term, rent, deposits and fees (depositCon, feeCon as JSON texts).
 * billType 5 is a landlord (owner) contract; btnBolt and btnCreate are the states of a booking's
 * revoke and sign buttons.
 */
public class ContractBean implements Serializable {
    private int id;
    private int houseId;
    private int roomId;
    private int bizType;
    private int billType;
    private int btnBolt;
    private int btnCreate;
    /**
     * The rent dates are kept as text, so any date arithmetic needs parsing first.
     */
    private String rentStart;
    private String rentEnd;
    private int rentType;
    private int paymentCycle;
    /**
     * price and paid are floats, so amounts with cents may not be held exactly; for example, 0.1f
     * is stored as about 0.100000001.
     */
    private float price;
    /**
     * depositCon and feeCon stay raw JSON text; nothing in this class parses or checks them.
     */
    private String depositCon;
    private String feeCon;
    private int paidType;
    private float paid;
    private int receType;
    private String reserveTime;
    private String sginTime;

    public int getId() {
        return id;
    }

    public int getHouseId() {
        return houseId;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getBizType() {
        return bizType;
    }

    public int getBillType() {
        return billType;
    }

    public int getBtnBolt() {
        return btnBolt;
    }

    public int getBtnCreate() {
        return btnCreate;
    }

    public String getRentStart() {
        return rentStart;
    }

    /**
     * Changing rentStart here affects only this object, and nothing checks it against rentEnd.
     */
    public void setRentStart(String rentStart) {
        this.rentStart = rentStart;
    }

    public String getRentEnd() {
        return rentEnd;
    }

    /**
     * Like setRentStart, this accepts any text, including null, without checking it.
     */
    public void setRentEnd(String rentEnd) {
        this.rentEnd = rentEnd;
    }

    public int getRentType() {
        return rentType;
    }

    public int getPaymentCycle() {
        return paymentCycle;
    }

    public float getPrice() {
        return price;
    }

    public String getDepositCon() {
        return depositCon;
    }

    public String getFeeCon() {
        return feeCon;
    }

    public int getPaidType() {
        return paidType;
    }

    public float getPaid() {
        return paid;
    }

    public int getReceType() {
        return receType;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public String getSginTime() {
        return sginTime;
    }
}
