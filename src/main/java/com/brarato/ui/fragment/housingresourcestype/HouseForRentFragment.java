/*
 * House list filtered to houses with availableStatus "1".
 */
package com.brarato.ui.fragment.housingresourcestype;

import java.util.Map;

public class HouseForRentFragment extends BaseHouseFragment {

    @Override
    protected Map<String, Object> getContentTypeMap(Map<String, Object> map) {
        map.put("availableStatus", "1");
        return map;
    }
}
