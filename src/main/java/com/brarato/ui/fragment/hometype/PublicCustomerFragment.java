/*
 * Marks the customer list request as public customers by putting "recourceType"="2" into the
 * caller's map and returning that same map.
 */
package com.brarato.ui.fragment.hometype;

import java.util.Map;

//私客 1  公客  2
public class PublicCustomerFragment extends BaseCustomerFragment {
    @Override
    protected Map<String, Object> getContentTypeMap(Map<String, Object> dataRequestMap) {
        dataRequestMap.put("recourceType", "2");
        return dataRequestMap;
    }
}
