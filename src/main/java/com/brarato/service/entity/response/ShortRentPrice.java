package com.brarato.service.entity.response;

/**
 * The short-let terms of a house: whether they apply, deposit, fee and price.
 */
public class ShortRentPrice {
    private Boolean enable;
    private Float deposit;
    private Float fee;
    private Float price;

    public Boolean getEnable() {
        return enable;
    }

    public Float getDeposit() {
        return deposit;
    }

    public Float getFee() {
        return fee;
    }

    public Float getPrice() {
        return price;
    }
}
