package com.brarato.service.entity.response;

/**
 * The prices of a house or room; monthRe, quarterRe, halfYearRe, yearRe and shortRent are JSON texts of the rent per term.
 */
public class RentPriceResponse {
    private int bizType;
    private Integer depositType;
    private Float deposit;
    private int minRent;
    private int maxRent;
    private int whole;
    private int advanceType;
    private Integer advance;
    private String monthRe;
    private String quarterRe;
    private String halfYearRe;
    private String yearRe;
    private String shortRent;

    /** 1 entire house. */
    public int getBizType() {
        return bizType;
    }

    public Integer getDepositType() {
        return depositType;
    }

    public Float getDeposit() {
        return deposit;
    }

    public int getMinRent() {
        return minRent;
    }

    public int getMaxRent() {
        return maxRent;
    }

    /** 1 where only the whole house is let. */
    public int getWhole() {
        return whole;
    }

    public int getAdvanceType() {
        return advanceType;
    }

    public Integer getAdvance() {
        return advance;
    }

    public String getMonthRe() {
        return monthRe;
    }

    public String getQuarterRe() {
        return quarterRe;
    }

    public String getHalfYearRe() {
        return halfYearRe;
    }

    public String getYearRe() {
        return yearRe;
    }

    public String getShortRent() {
        return shortRent;
    }
}
