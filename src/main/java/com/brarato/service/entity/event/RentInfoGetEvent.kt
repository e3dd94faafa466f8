package com.brarato.service.entity.event

/**
 * Asks for the rent reckoning again, up to the chosen end date.
 */
class RentInfoGetEvent(val rentEnd: String)
