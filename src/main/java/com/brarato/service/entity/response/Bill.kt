package com.brarato.service.entity.response

/**
 * A bill of a contract: what is due (payment), what is left of it, and by when.
 */
class Bill(
    val id: Int,
    val paymentType: Int,
    val contractStatus: Int,
    val typeName: String,
    val deadLine: String,
    val payment: Double,
    val leftPayment: Double
)
