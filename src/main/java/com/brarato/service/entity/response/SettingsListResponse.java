/*
 * Groups ten dictionary lists, each of its own bean type, with a getter and setter for each list.
 * Every bean type except CitylistBean adds nothing to DictBean. They therefore share its string id
 * and name and differ only in type, which keeps the lists from being mixed up at compile time.
 * CitylistBean adds chName, enName, a parent id and a sort value. Any list left unset stays null.
 */
package com.brarato.service.entity.response;

import java.util.List;

/**
 * The dictionaries the backend keeps (cities, countries, banks, jobs, ID card types, ...), as the settings-list converter reads them.
 */
public class SettingsListResponse {
    /**
     * Every list is null until set. A setter stores the given list itself, so later changes to
     * that list show through the getter.
     */
    private List<CitylistBean> citylist;
    private List<CountryListBean> countrylist;
    private List<BanklistBean> banklist;
    private List<JobListBean> jobList;
    private List<IDcarTypeListBean> idcardTypeList;
    private List<FlatmateTypeListBean> flatmateTypeList;
    private List<DemandHouseTypeListBean> demandHouseTypeList;
    private List<DemandPointListBean> demandPointList;
    private List<OrientationListBean> orientationList;
    private List<LivingCostTypeBean> livingCostTypeBeans;

    /**
     * Returns the stored list or null, so callers that loop over it must check for null first.
     */
    public List<CitylistBean> getCitylist() {
        return citylist;
    }

    /**
     * Replaces the whole list; passing null clears it.
     */
    public void setCitylist(List<CitylistBean> citylist) {
        this.citylist = citylist;
    }

    public List<CountryListBean> getCountrylist() {
        return countrylist;
    }

    public void setCountrylist(List<CountryListBean> countrylist) {
        this.countrylist = countrylist;
    }

    public List<BanklistBean> getBanklist() {
        return banklist;
    }

    public void setBanklist(List<BanklistBean> banklist) {
        this.banklist = banklist;
    }

    public List<JobListBean> getJobList() {
        return jobList;
    }

    public void setJobList(List<JobListBean> jobList) {
        this.jobList = jobList;
    }

    public List<IDcarTypeListBean> getIdcardTypeList() {
        return idcardTypeList;
    }

    public void setIdcardTypeList(List<IDcarTypeListBean> idcardTypeList) {
        this.idcardTypeList = idcardTypeList;
    }

    public List<FlatmateTypeListBean> getFlatmateTypeList() {
        return flatmateTypeList;
    }

    public void setFlatmateTypeList(List<FlatmateTypeListBean> flatmateTypeList) {
        this.flatmateTypeList = flatmateTypeList;
    }

    public List<DemandHouseTypeListBean> getDemandHouseTypeList() {
        return demandHouseTypeList;
    }

    public void setDemandHouseTypeList(List<DemandHouseTypeListBean> demandHouseTypeList) {
        this.demandHouseTypeList = demandHouseTypeList;
    }

    public List<DemandPointListBean> getDemandPointList() {
        return demandPointList;
    }

    public void setDemandPointList(List<DemandPointListBean> demandPointList) {
        this.demandPointList = demandPointList;
    }

    public List<OrientationListBean> getOrientationList() {
        return orientationList;
    }

    public void setOrientationList(List<OrientationListBean> orientationList) {
        this.orientationList = orientationList;
    }

    public List<LivingCostTypeBean> getLivingCostTypeBeans() {
        return livingCostTypeBeans;
    }

    public void setLivingCostTypeBeans(List<LivingCostTypeBean> livingCostTypeBeans) {
        this.livingCostTypeBeans = livingCostTypeBeans;
    }

    /**
     * An entry of a dictionary: its id and name.
     */
    public static class DictBean {
        /**
         * The id is a String here, while a city's parentId is an int. Comparing a parentId with
         * another entry's id therefore needs a conversion, for example
         * String.valueOf(parentId).equals(getId()).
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

    /**
     * A city.
     */
    public static class CitylistBean extends DictBean {
        /**
         * A city also inherits name from DictBean. The fields name, chName and enName are
         * separate, and setting one does not change the others.
         */
        private String chName;
        private String enName;
        private int parentId;
        private int sort;

        public String getChName() {
            return chName;
        }

        public void setChName(String chName) {
            this.chName = chName;
        }

        public String getEnName() {
            return enName;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        /**
         * This defaults to 0 when never set, so a real 0 cannot be told apart from an unset
         * parent.
         */
        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * A country.
     */
    public static class CountryListBean extends DictBean {
    }

    /**
     * A bank.
     */
    public static class BanklistBean extends DictBean {
    }

    /**
     * A job.
     */
    public static class JobListBean extends DictBean {
    }

    /**
     * A kind of ID card.
     */
    public static class IDcarTypeListBean extends DictBean {
    }

    /**
     * A kind of tenant.
     */
    public static class FlatmateTypeListBean extends DictBean {
    }

    /**
     * A kind of house a customer may look for.
     */
    public static class DemandHouseTypeListBean extends DictBean {
    }

    /**
     * A point a customer may care for.
     */
    public static class DemandPointListBean extends DictBean {
    }

    /**
     * An orientation of a house.
     */
    public static class OrientationListBean extends DictBean {
    }

    /**
     * A kind of living cost.
     */
    public static class LivingCostTypeBean extends DictBean {
    }
}
