package com.brarato.service.entity.response;

/**
 * A contract in full, as the contract screens show, renew and reset it. Its JSON strings (depositCon, feeCon, roomItems, livingCost) are parsed by the forms.
 */
public class ContractInfoResponse extends ContractBean {
    private Integer flId;
    private Integer flatmateId;
    private int advanceType;
    private Integer advance;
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

    public Integer getFlId() {
        return flId;
    }

    public Integer getFlatmateId() {
        return flatmateId;
    }

    public int getAdvanceType() {
        return advanceType;
    }

    public Integer getAdvance() {
        return advance;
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
