/*
 * Sets searchType to 1 in the given request map, then returns it.
 */
package com.brarato.ui.fragment.device

class ViewOrderFollowFragment : BaseViewOrderFragment() {

    override fun getContentTypeMap(map: MutableMap<String, Any>): MutableMap<String, Any> {
        map["searchType"] = 1
        return map
    }

}
