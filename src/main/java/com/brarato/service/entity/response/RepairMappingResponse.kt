package com.brarato.service.entity.response

/**
 * An entry of the repair items offered when a repair order is added.
 */
class RepairMappingResponse
