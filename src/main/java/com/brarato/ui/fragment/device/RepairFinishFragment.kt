/*
 * Repair list filtered by searchType 2, which is written into the caller's map in place.
 */
package com.brarato.ui.fragment.device

class RepairFinishFragment : BaseRepairFragment() {

    override fun getContentTypeMap(map: MutableMap<String, Any>): MutableMap<String, Any> {
        return map.apply {
            put("searchType", 2)
        }//已完成
    }
}
