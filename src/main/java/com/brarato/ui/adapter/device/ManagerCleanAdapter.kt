/*
 * Colours rows by priority and builds the address from addressFull and cleanTypeName.
 */
package com.brarato.ui.adapter.device

import com.brarato.service.entity.response.ManagerInfoResponse

class ManagerCleanAdapter(layoutResId: Int, data: MutableList<ManagerInfoResponse>?)
    : ManagerAdapter(layoutResId, data) {

    override fun setState(item: ManagerInfoResponse): Int {
        return item.priority
    }

    override fun setAddress(item: ManagerInfoResponse): String {

        val addressFull = item.addressFull
        val cleanTypeName = item.cleanTypeName
        // Null parts are skipped, and " > " follows addressFull only. So "A" with cleanTypeName
        // "B" gives "A > B", and "A" alone gives "A > ".
        var address = ""

        if (addressFull != null) {
            address += "$addressFull > "
        }
        if (cleanTypeName != null) {
            address += cleanTypeName
        }
        return address
    }
}
