/*
 * Wraps a list of recorder contracts as one response object.
 */
package com.brarato.service.entity.response

data class CostRecorderContractResponse(
    val contract: List<RecorderContract>
)
