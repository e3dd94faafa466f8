/*
 * Colours rows by repairState and builds the address path from addressFull, repairAreaName,
 * repairTypeName and repairItemName, in that order.
 */
package com.brarato.ui.adapter.device

import com.brarato.service.entity.response.ManagerInfoResponse

class ManagerRepairAdapter(layoutResId: Int, data: MutableList<ManagerInfoResponse>?)
    : ManagerAdapter(layoutResId, data) {

    override fun setState(item: ManagerInfoResponse): Int {
        return item.repairState
    }

    override fun setAddress(item: ManagerInfoResponse): String {
        val addressFull = item.addressFull
        val repairAreaName = item.repairAreaName
        val repairItemName = item.repairItemName
        val repairTypeName = item.repairTypeName
        // Each non-null part is appended, and every part except repairItemName is followed by " >
        // ". Null parts are skipped, so area "B" and item "D" alone give "B > D".
        var address = ""

        if (addressFull != null) {
            address += "$addressFull > "
        }
        if (repairAreaName != null) {
            address += "$repairAreaName > "
        }
        if (repairTypeName != null) {
            address += "$repairTypeName > "
        }
        if (repairItemName != null) {
            address += repairItemName
        }
        return address
    }
}
