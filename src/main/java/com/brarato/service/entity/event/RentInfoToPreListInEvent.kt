package com.brarato.service.entity.event

/**
 * Opens the list of incoming rent items.
 */
class RentInfoToPreListInEvent
