/*
 * Holds a contract's refund details as returned, with many fields left untyped as Any.
 */
package com.brarato.service.entity.response

/**
 * prList may be null; each Refund in it can be flattened through its server() method.
 */
data class RefundResponse(
        val bizType: Any,
        val contractId: Int,
        val billType: Any,
        val rentStart: String,
        val conRentEnd: Any,
        val rentEnd: Any,
        val rentConType: Any,
        val paidDeposit: Float,
        val unPaidPayment: Any,
        val paymentId: Int,
        val isLandloard: Boolean,
        val unPayed: Any,
        val payee: Any,
        val accountNo: Any,
        val bankId: Int,
        val firstName: String,
        val address: String,
        val addressFull: Any,
        val remark: Any,
        val prList: List<Refund>?
)
