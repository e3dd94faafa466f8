/*
 * Carries the answer's cities, districts and streets as plain nested beans with getters and
 * setters. They have the same three levels as the stored CityData, CityAreaData and
 * CityAreaRoadData rows. Every id at every level stays text here, while CityAreaData links to its
 * city by a long row id, so ids must be converted when rows are built from this answer.
 */
package com.brarato.service.entity.response;

import java.util.List;

/**
 * The districts and streets of the company's cities.
 */
public class CityAreaResponse {
    /**
     * Java leaves this null until setCity runs or the answer fills it. An answer without a city
     * list therefore yields null, not an empty list.
     */
    private List<CityBean> city;

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    /**
     * A city and its districts.
     */
    public static class CityBean {
        /**
         * The city's id is text, matching CityData's cityId, not its long row id.
         */
        private String id;
        private List<CityAreaBean> cityArea;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<CityAreaBean> getCityArea() {
            return cityArea;
        }

        public void setCityArea(List<CityAreaBean> cityArea) {
            this.cityArea = cityArea;
        }

        /**
         * A district and its streets.
         */
        public static class CityAreaBean {
            private String id;
            private String name;
            /**
             * This holds the streets of this district. A district with none may leave it null
             * rather than empty.
             */
            private List<DistinctListBean> distinctListBeanList;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<DistinctListBean> getDistinctListBeanList() {
                return distinctListBeanList;
            }

            public void setDistinctListBeanList(List<DistinctListBean> distinctListBeanList) {
                this.distinctListBeanList = distinctListBeanList;
            }

            /**
             * A street.
             */
            public static class DistinctListBean {
                /**
                 * A street's id and name, both text; they correspond to roadId and name on
                 * CityAreaRoadData.
                 */
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
