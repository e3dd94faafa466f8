package com.brarato.app.enumpackage;

import java.io.Serializable;

/**
 * What the search screen searches for.
 */
public enum SearchTypeEnum implements Serializable {
    CONTRACT_RENTER,//租客合同
    CONTRACT_HOUSE_OWNER,//业主合同
    SEARCH_DEVICE,//设备
    SEARCH_METER_RECORDER//抄表记录
}
