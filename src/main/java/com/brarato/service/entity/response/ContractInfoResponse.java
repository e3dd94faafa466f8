package com.brarato.service.entity.response;

import java.io.Serializable;

/**
 * A contract in full, as the contract screens show, renew and reset it. Its JSON strings (depositCon, feeCon, roomItems, livingCost) are parsed by the forms.
 */
public class ContractInfoResponse implements Serializable {
    private int id;
    private int billType;
    private int bizType;
    private int houseId;
    private int roomId;
    private Integer flId;
    private Integer flatmateId;
    private String rentStart;
    private String rentEnd;
    private int rentType;
    private int paymentCycle;
    private float price;
    private int advanceType;
    private Integer advance;
    private String depositCon;
    private String feeCon;
    private int paidType;
    private float paid;
    private int receType;
    private String roomItems;
    private String livingCost;
    private int sginUserId;
    private String actSginTime;
    private Integer tagId;
    private String contractNum;
    private String remark;
    private String firstName;
    private int actionStatus;
    private String actionStatusStr;
    private int btnDel;
    private int btnReset;
    private int btnRenew;
    private int btnCheckout;

    public int getId() {
        return id;
    }

    /** 5 for a landlord (owner) contract. */
    public int getBillType() {
        return billType;
    }

    public int getBizType() {
        return bizType;
    }

    public int getHouseId() {
        return houseId;
    }

    public int getRoomId() {
        return roomId;
    }

    public Integer getFlId() {
        return flId;
    }

    public Integer getFlatmateId() {
        return flatmateId;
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

    /** 1 monthly rent, else the whole term at once. */
    public int getRentType() {
        return rentType;
    }

    public int getPaymentCycle() {
        return paymentCycle;
    }

    public float getPrice() {
        return price;
    }

    public int getAdvanceType() {
        return advanceType;
    }

    public Integer getAdvance() {
        return advance;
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

    public String getRoomItems() {
        return roomItems;
    }

    public String getLivingCost() {
        return livingCost;
    }

    public int getSginUserId() {
        return sginUserId;
    }

    public String getActSginTime() {
        return actSginTime;
    }

    public Integer getTagId() {
        return tagId;
    }

    public String getContractNum() {
        return contractNum;
    }

    public String getRemark() {
        return remark;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getActionStatus() {
        return actionStatus;
    }

    public String getActionStatusStr() {
        return actionStatusStr;
    }

    /** Button states of the contract screen (1 shown, 2 greyed, 3 hidden). */
    public int getBtnDel() {
        return btnDel;
    }

    public int getBtnReset() {
        return btnReset;
    }

    public int getBtnRenew() {
        return btnRenew;
    }

    public int getBtnCheckout() {
        return btnCheckout;
    }

    public ContractInfoResponse() {
    }

    /** A stand-in entry of a contract list that is no contract (e.g. "not assigned"). */
    public ContractInfoResponse(int actionStatus, String firstName, String actionStatusStr) {
    this.actionStatus = actionStatus;
    this.firstName = firstName;
    this.actionStatusStr = actionStatusStr;
    }
}
