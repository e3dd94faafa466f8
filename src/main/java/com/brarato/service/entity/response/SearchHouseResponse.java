package com.brarato.service.entity.response;

import java.io.Serializable;

/**
 * A house, room or building found by a search (or picked from a list), as the screens that create contracts, orders and accounts take it.
 */
public class SearchHouseResponse implements Serializable {
    private Integer id;
    private Integer houseId;
    private Integer roomId;
    private Integer buildingId;
    private int bizType;
    private String address1;
    private String addressFull;
    private String actionStatusStr;

    /** The contract found, where the search is by contract. */
    public Integer getId() {
        return id;
    }

    public Integer getHouseId() {
        return houseId;
    }

    public void setHouseId(Integer houseId) {
        this.houseId = houseId;
    }

    public Integer getRoomId() {
        return roomId;
    }

    public void setRoomId(Integer roomId) {
        this.roomId = roomId;
    }

    public Integer getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(Integer buildingId) {
        this.buildingId = buildingId;
    }

    /** 1 house, 2 room, 3 building. */
    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddressFull() {
        return addressFull;
    }

    public void setAddressFull(String addressFull) {
        this.addressFull = addressFull;
    }

    public String getActionStatusStr() {
        return actionStatusStr;
    }

    public SearchHouseResponse() {
    }

    public SearchHouseResponse(int houseId, int roomId, int bizType) {
    this.houseId = houseId;
    this.roomId = roomId;
    this.bizType = bizType;
    }
}
