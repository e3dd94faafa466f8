/*
 * Lists contracts with subType "2", narrowed to a house and a room when the fragment arguments
 * carry them.
 */
package com.brarato.ui.fragment.contracttype;

import android.os.Bundle;

import java.util.Map;

public class ContractMoveInToFragment extends BaseContractFragment {
    @Override
    protected Map<String, Object> getContentTypeMap(Map<String, Object> map) {
        map.put("subType", "2");
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Bundle.getInt returns 0 for a missing key, so 0 means no filter. For example,
            // houseId 12 with no roomId adds only houseId 12.
            int houseId = bundle.getInt("houseId");
            int roomId = bundle.getInt("roomId");
            if (houseId != 0) {
                map.put("houseId", houseId);
            }
            if (roomId != 0) {
                map.put("roomId", roomId);
            }
        }
        return map;
    }
}
