package com.brarato.service.entity.response

/**
 * A kind of cleaning offered when a clean order is added.
 */
class CleanMappingResponse {
    var id: Int = 0
    var name: String? = null
}
