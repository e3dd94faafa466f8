package com.brarato.service.entity.event

/**
 * Opens the list of outgoing rent items.
 */
class RentInfoToPreListOutEvent
