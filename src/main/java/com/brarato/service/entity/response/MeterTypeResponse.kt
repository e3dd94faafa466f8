package com.brarato.service.entity.response

/**
 * A cost type that meters record (electricity, cold water, gas, hot water): its name and meter type.
 */
data class MeterTypeResponse(
    val id: Int,
    val companyId: Int,
    val status: Int,
    val name: String,
    val type: Int
)
