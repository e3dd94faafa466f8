package com.brarato.service.entity.response

/**
 * An entry of the repair items offered when a repair order is added: an area, whose chList holds
 * its kinds of repair, whose chList holds the items.
 */
class RepairMappingResponse {
    var id: Int = 0
    var name: String? = null
    var chList: List<RepairMappingResponse>? = null
}
