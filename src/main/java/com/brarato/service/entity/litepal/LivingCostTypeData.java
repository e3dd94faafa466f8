/*
 * Holds one living-cost kind as a LitePal record, so it can be saved and queried through
 * DataSupport. The backend's id is kept as text, next to its display name.
 */
package com.brarato.service.entity.litepal;

import org.litepal.crud.DataSupport;

/**
 * A kind of living cost (table of the settings' "livingcosttypelist").
 */
public class LivingCostTypeData extends DataSupport {
    private String livingCostTypeId;
    private String name;

    public String getLivingCostTypeId() {
        return livingCostTypeId;
    }

    public void setLivingCostTypeId(String livingCostTypeId) {
        this.livingCostTypeId = livingCostTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
