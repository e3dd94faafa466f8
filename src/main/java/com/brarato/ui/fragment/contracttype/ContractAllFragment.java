/*
 * Lists contracts by sending subType "0" with every content request and adds no other filter.
 */
package com.brarato.ui.fragment.contracttype;

import java.util.Map;

public class ContractAllFragment extends BaseContractFragment {

    @Override
    protected Map<String, Object> getContentTypeMap(Map<String, Object> map) {
        map.put("subType", "0");
        return map;
    }
}
