package com.brarato.service.entity.litepal;

import com.brarato.form.model.helpers.CheckModule;
import org.litepal.crud.DataSupport;

/**
 * A kind of house a customer may look for (table of the settings' "demandhousetype"), offered in a multiple choice.
 */
public class DemandHouseTypeData extends DataSupport implements CheckModule {
    private String houseTypeId;
    private String name;

    public String getHouseTypeId() {
        return houseTypeId;
    }

    public void setHouseTypeId(String houseTypeId) {
        this.houseTypeId = houseTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private transient boolean checked;

    @Override
    public int getID() {
    return Integer.parseInt(houseTypeId);
    }

    @Override
    public String getDescribe() {
    return name;
    }

    @Override
    public void setChecked(boolean checked) {
    this.checked = checked;
    }

    @Override
    public boolean isChecked() {
    return checked;
    }
}
