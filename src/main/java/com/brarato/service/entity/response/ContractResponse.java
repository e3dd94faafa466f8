/*
 * Holds one sub-contract or booking of a contract as a read-only row. constate tells which of the
 * two it is, and the rest gives its status, thumbnail, addresses and rent dates for display.
 */
package com.brarato.service.entity.response;

/**
 * A contract or booking that a contract holds (its sub-contracts).
 */
public class ContractResponse {
    private int id;
    private int constate;
    private int billType;
    private int actionStatus;
    private String actionStatusStr;
    private String thumbnailFull;
    /**
     * address and addressFull are both kept as received; nothing here joins or compares them.
     */
    private String address;
    private String addressFull;
    /**
     * The rent dates stay text and are neither parsed nor ordered here.
     */
    private String rentStart;
    private String rentEnd;

    public int getId() {
        return id;
    }

    /** 0 booking, 1 contract. */
    public int getConstate() {
        return constate;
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

    public String getThumbnailFull() {
        return thumbnailFull;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressFull() {
        return addressFull;
    }

    public String getRentStart() {
        return rentStart;
    }

    public String getRentEnd() {
        return rentEnd;
    }
}
