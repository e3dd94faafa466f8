/*
 * House list filtered to houses with availableStatus "4".
 */
package com.brarato.ui.fragment.housingresourcestype;

import java.util.Map;

public class HouseRentFragment extends BaseHouseFragment {
    @Override
    protected Map<String, Object> getContentTypeMap(Map<String, Object> map) {
        map.put("availableStatus", "4");
        return map;
    }
}
