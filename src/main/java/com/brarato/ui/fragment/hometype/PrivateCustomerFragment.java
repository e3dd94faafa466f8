/*
 * Marks the customer list request as private customers by putting "recourceType"="1" into the
 * caller's map and returning that same map.
 */
package com.brarato.ui.fragment.hometype;

import java.util.Map;

//私客 1  公客  2
public class PrivateCustomerFragment extends BaseCustomerFragment {
    @Override
    protected Map<String, Object> getContentTypeMap(Map<String, Object> dataRequestMap) {
        dataRequestMap.put("recourceType", "1");
        return dataRequestMap;
    }
}
