/*
 * Lists contracts with subType "3" added to each request map before the content call.
 */
package com.brarato.ui.fragment.contracttype;

import java.util.Map;

public class ContractRentFragment extends BaseContractFragment {
    @Override
    protected Map<String, Object> getContentTypeMap(Map<String, Object> map) {
        map.put("subType", "3");
        return map;
    }
}
