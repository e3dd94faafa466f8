/*
 * Holds the price, totals and charge id returned for a recharge.
 */
package com.brarato.service.entity.response

data class RechargeResponse(
        val price: Double,
        val totalAmount: Double,
        val totalNum : Double,
        val chargeId: Int
)
