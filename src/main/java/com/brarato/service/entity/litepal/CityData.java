package com.brarato.service.entity.litepal;

import java.util.List;
import org.litepal.crud.DataSupport;

/**
 * A city the company can work in (table of the settings' "citylist"); its districts are stored with its row id.
 */
public class CityData extends DataSupport {
    private long id;
    private String cityId;
    private String name;
    private String chName;
    private String enName;
    private int parentId;

    /** The row id. */
    public long getId() {
        return id;
    }

    /** The backend's id of the city. */
    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /** The districts of this city. */
    public List<CityAreaData> getCityAreaDataList() {
    return DataSupport.where("cityId = ?", String.valueOf(id)).find(CityAreaData.class);
    }
}
