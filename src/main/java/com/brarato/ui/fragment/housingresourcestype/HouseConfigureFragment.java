/*
 * House list filtered to houses with decorateStatus "1".
 */
package com.brarato.ui.fragment.housingresourcestype;

import java.util.Map;

public class HouseConfigureFragment extends BaseHouseFragment {
    @Override
    protected Map<String, Object> getContentTypeMap(Map<String, Object> map) {
        map.put("decorateStatus", "1");
        return map;
    }


}
