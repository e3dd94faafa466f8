/*
 * Sets searchType to 2 in the given request map, then returns it.
 */
package com.brarato.ui.fragment.device

class ViewOrderFinishFragment : BaseViewOrderFragment() {
    override fun getContentTypeMap(map: MutableMap<String, Any>): MutableMap<String, Any> {
        map["searchType"] = 2
        return map
    }

}
