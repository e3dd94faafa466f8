/*
 * Holds one contract resource's numeric codes, count and remark as an immutable data class.
 */
package com.brarato.service.entity.respons

data class ContractResource(
        val type: Int,
        val typeId: Int,
        val subTypeId: Int,
        val itemId: Int,
        val count: Int,
        val way: Int,
        val paymentMode: Int,
        val remark: String
)
