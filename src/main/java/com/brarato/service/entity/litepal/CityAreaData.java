package com.brarato.service.entity.litepal;

import java.util.List;
import org.litepal.crud.DataSupport;

/**
 * A district of a city; cityId is the row id of its CityData. Its streets are stored with it.
 */
public class CityAreaData extends DataSupport {
    private long id;
    private String areaId;
    private String name;
    private long cityId;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    private List<CityAreaRoadData> cityAreaRoadDataList;

    /** The streets of this district: those given before it was saved, else those stored with it. */
    public List<CityAreaRoadData> getCityAreaRoadDataList() {
    if (cityAreaRoadDataList == null) {
    cityAreaRoadDataList = DataSupport.where("cityareadata_id = ?", String.valueOf(id)).find(CityAreaRoadData.class);
    }
    return cityAreaRoadDataList;
    }

    public void setCityAreaRoadDataList(List<CityAreaRoadData> cityAreaRoadDataList) {
    this.cityAreaRoadDataList = cityAreaRoadDataList;
    }
}
