/*
 * Holds a prospective tenant's contact details, source, status and wishes: price range, district,
 * lease months, start date, house types and points, plus the last follow-up. There are no setters,
 * so values come only from deserialisation, and Serializable lets the record be written out whole.
 */
package com.brarato.service.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * A prospective tenant (customer) and what they look for.
 */
public class CustomerInfo implements Serializable {
    private int id;
    private String fullName;
    private String mobilePhone;
    private String photoUrlFull;
    private int recourceType;
    private int flatmateType;
    private int channel;
    private int status;
    private int demandState;
    /**
     * demandStartPrice and demandEndPrice bound the wanted rent as floats. Nothing here checks
     * that the start is not above the end.
     */
    private float demandStartPrice;
    private float demandEndPrice;
    private String demandDistrict;
    /**
     * demandMonth is an Integer, so it can be null when no lease length is given. Unboxing it to
     * int would then throw a NullPointerException.
     */
    private Integer demandMonth;
    private String rentStart;
    /**
     * Both demand lists hold int ids, not names, and either may be null when the answer leaves it
     * out.
     */
    private List<Integer> demandHouseTypeList;
    private List<Integer> demandPointList;
    /**
     * These hold who last followed up the customer and what they noted; both may be null for a
     * customer never followed up.
     */
    private String lastTrackUserName;
    private String lastTrackComment;

    public int getId() {
        return id;
    }

    /** The id, as the first component for Kotlin's destructuring ({@code val (customerId) = info}). */
    public int component1() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPhotoUrlFull() {
        return photoUrlFull;
    }

    /** 1 own (private) customers, 2 the public pool. */
    public int getRecourceType() {
        return recourceType;
    }

    public int getFlatmateType() {
        return flatmateType;
    }

    public int getChannel() {
        return channel;
    }

    public int getStatus() {
        return status;
    }

    /** 1 normal, 2 urgent, 3 on hold, 4 void. */
    public int getDemandState() {
        return demandState;
    }

    public float getDemandStartPrice() {
        return demandStartPrice;
    }

    public float getDemandEndPrice() {
        return demandEndPrice;
    }

    public String getDemandDistrict() {
        return demandDistrict;
    }

    public Integer getDemandMonth() {
        return demandMonth;
    }

    public String getRentStart() {
        return rentStart;
    }

    public List<Integer> getDemandHouseTypeList() {
        return demandHouseTypeList;
    }

    public List<Integer> getDemandPointList() {
        return demandPointList;
    }

    public String getLastTrackUserName() {
        return lastTrackUserName;
    }

    public String getLastTrackComment() {
        return lastTrackComment;
    }
}
