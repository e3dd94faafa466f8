/*
 * Holds one house or room's stored details for filling an edit form. The counts and room type are
 * primitives that read 0 when absent, while space, orientation, the place ids, floor and total
 * floor are boxed and may be null, so callers check them before unboxing. Each place id is paired
 * with a name field for the same place, for example cityId with cityName.
 */
package com.brarato.service.entity.response;

/**
 * A house or room in full, for its edit screen. amenities and specials are comma lists.
 */
public class HouseDetailResponse {
    private int bedRooms;
    private int livingRooms;
    private int bathRooms;
    private int roomType;
    /**
     * A Float rather than a float, so a missing size is null instead of a 0 that looks like a real
     * value.
     */
    private Float space;
    private Integer orientation;
    private String address;
    private String serialNum;
    /**
     * Kept as raw comma-separated text; splitting it into items is left to the caller, and nothing
     * here checks the format.
     */
    private String amenities;
    private String specials;
    private String description;
    private Integer cityId;
    private String cityName;
    private Integer estateId;
    private String estateName;
    private Integer townId;
    private String townName;
    private Integer districtId;
    private String districtName;
    /**
     * floor and totalFloor are independent values; nothing here checks that floor is no higher
     * than totalFloor.
     */
    private Integer floor;
    private Integer totalFloor;
    private String building;
    private String room;

    public int getBedRooms() {
        return bedRooms;
    }

    public int getLivingRooms() {
        return livingRooms;
    }

    public int getBathRooms() {
        return bathRooms;
    }

    public int getRoomType() {
        return roomType;
    }

    public Float getSpace() {
        return space;
    }

    public Integer getOrientation() {
        return orientation;
    }

    public String getAddress() {
        return address;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public String getAmenities() {
        return amenities;
    }

    public String getSpecials() {
        return specials;
    }

    public String getDescription() {
        return description;
    }

    public Integer getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public Integer getEstateId() {
        return estateId;
    }

    public String getEstateName() {
        return estateName;
    }

    public Integer getTownId() {
        return townId;
    }

    public String getTownName() {
        return townName;
    }

    public Integer getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public Integer getFloor() {
        return floor;
    }

    public Integer getTotalFloor() {
        return totalFloor;
    }

    public String getBuilding() {
        return building;
    }

    public String getRoom() {
        return room;
    }
}
