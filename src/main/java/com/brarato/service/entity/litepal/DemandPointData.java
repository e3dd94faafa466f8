package com.brarato.service.entity.litepal;

import com.brarato.form.model.helpers.CheckModule;
import org.litepal.crud.DataSupport;

/**
 * A point a customer may care for (table of the settings' "demandpoint"), offered in a multiple choice.
 */
public class DemandPointData extends DataSupport implements CheckModule {
    private String pointId;
    private String name;

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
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
    return Integer.parseInt(pointId);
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
