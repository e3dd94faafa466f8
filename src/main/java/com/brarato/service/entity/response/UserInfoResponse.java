/*
 * Holds the current user's profile as read-only data behind getters only. It is Serializable, so
 * it can be passed whole between components.
 */
package com.brarato.service.entity.response;

import java.io.Serializable;

/**
 * The user's own details.
 */
public class UserInfoResponse implements Serializable {
    private String userName;
    private String firstName;
    private String idCard;
    /**
     * When unset, gender reads 0, which getGender counts as female. A missing value therefore
     * cannot be told apart from female.
     */
    private int gender;
    private int country;
    /**
     * The fields photo and photoFull are two separate strings; neither is derived from the other
     * here.
     */
    private String photo;
    private String photoFull;
    private int companyId;

    public String getUserName() {
        return userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getIdCard() {
        return idCard;
    }

    /** 0 female, 1 male. */
    public int getGender() {
        return gender;
    }

    public int getCountry() {
        return country;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotoFull() {
        return photoFull;
    }

    public int getCompanyId() {
        return companyId;
    }
}
