/*
 * Clean list filtered by searchType 1, which is written into the caller's map in place.
 */
package com.brarato.ui.fragment.device

class CleanFollowFragment : BaseCleanFragment() {

    override fun getContentTypeMap(map: MutableMap<String, Any>): MutableMap<String, Any> {
        return map.apply {
            put("searchType", 1)
        }//跟进中
    }

}
