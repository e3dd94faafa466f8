/*
 * Models a page of the house list as groups, each holding its houses or rooms, read through
 * getters only. count covers the whole list, while each DataBean's houseCount and childList size
 * belong to one group, and nothing here keeps these figures in step. Each row extends GroupedItem,
 * so besides its own fields it can carry its group's id, name and count, which have setters for
 * whoever builds the grouped list. The types can be written out whole with Java serialization,
 * since the outer class, the group and every row implement Serializable.
 */
package com.brarato.service.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the house list, grouped by estate (or building); count is the number of houses in all.
 */
public class HouseContentResponse implements Serializable {
    /**
     * A primitive, so it reads 0 when absent. No code here derives it from data, so a short page
     * still reports the full total.
     */
    private int count;
    private List<DataBean> data;

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * An estate and its houses.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private int houseCount;
        /**
         * Starts as null and is never replaced with an empty list. Its size need not match
         * houseCount, so a header's count may differ from the rows beneath it.
         */
        private List<ChildListBean> childList;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getHouseCount() {
            return houseCount;
        }

        public List<ChildListBean> getChildList() {
            return childList;
        }

        /**
         * A house or room of the list.
         */
        public static class ChildListBean extends GroupedItem {
            private int houseId;
            private int roomId;
            /**
             * Boxed, unlike the other ids, so a row with no building can hold null. Assigning it
             * to an int unboxes it and throws NullPointerException on null.
             */
            private Integer buildingId;
            /**
             * A primitive, so a missing contract reads 0, and 0 cannot be told apart from an
             * absent value.
             */
            private int contractId;
            private int bizType;
            private int status;
            private int isListed;
            private int orderConstate;
            private int roomType;
            private int bedRooms;
            private int livingRooms;
            private int bathRooms;
            private double price;
            private double contractPrice;
            private int decorate;
            /**
             * Kept as text rather than a number; nothing here parses it or checks its format.
             */
            private String vacancyDay;
            private String orientationStr;
            private String flatmateName;
            private String address1;
            private String address2;
            private String addressFull;
            private String thumbnailFull;

            public int getHouseId() {
                return houseId;
            }

            public int getRoomId() {
                return roomId;
            }

            /**
             * May return null where no building is set, so check it before using it as an int.
             */
            public Integer getBuildingId() {
                return buildingId;
            }

            public int getContractId() {
                return contractId;
            }

            /** 1 entire house, 2 room of a shared house. */
            public int getBizType() {
                return bizType;
            }

            /** 1 vacant, 4 rented. */
            public int getStatus() {
                return status;
            }

            /** 0 not listed yet. */
            public int getIsListed() {
                return isListed;
            }

            /** 0 or 1: booked. */
            public int getOrderConstate() {
                return orderConstate;
            }

            /** 1 master bedroom, 2 second bedroom, 0 unknown. */
            public int getRoomType() {
                return roomType;
            }

            public int getBedRooms() {
                return bedRooms;
            }

            public int getLivingRooms() {
                return livingRooms;
            }

            public int getBathRooms() {
                return bathRooms;
            }

            public double getPrice() {
                return price;
            }

            public double getContractPrice() {
                return contractPrice;
            }

            /** 1: being furnished. */
            public int getDecorate() {
                return decorate;
            }

            public String getVacancyDay() {
                return vacancyDay;
            }

            public String getOrientationStr() {
                return orientationStr;
            }

            public String getFlatmateName() {
                return flatmateName;
            }

            public String getAddress1() {
                return address1;
            }

            public String getAddress2() {
                return address2;
            }

            public String getAddressFull() {
                return addressFull;
            }

            public String getThumbnailFull() {
                return thumbnailFull;
            }
        }
    }
}
