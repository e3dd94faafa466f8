/*
 * House list filtered to houses with orderStatus "1".
 */
package com.brarato.ui.fragment.housingresourcestype;

import java.util.Map;

public class HouseReserveFragment extends BaseHouseFragment {

    @Override
    protected Map<String, Object> getContentTypeMap(Map<String, Object> map) {
        map.put("orderStatus", "1");
        return map;
    }
}
