/*
 * Lists contracts with subType "1" added to each request map before the content call.
 */
package com.brarato.ui.fragment.contracttype;

import java.util.Map;

public class ContractReserveFragment extends BaseContractFragment {
    @Override
    protected Map<String, Object> getContentTypeMap(Map<String, Object> map) {
        map.put("subType", "1");
        return map;
    }
}
