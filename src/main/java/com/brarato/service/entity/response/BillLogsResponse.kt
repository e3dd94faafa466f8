package com.brarato.service.entity.response

import java.io.Serializable

/**
 * The company's transactions (bill logs), or the items of one of them.
 */
class BillLogsResponse(val data: List<DataBean>) {

    /**
     * A transaction: hasPay 1 money in, 2 money out; payDate in milliseconds; amount as the backend's decimal text.
     */
    class DataBean(
        val billId: Int,
        val hasPay: Int,
        val typeName: String,
        val feeTypeName: String?,
        val userName: String?,
        val paySourceStr: String,
        val addressFull: String,
        val amount: String,
        val absAmount: Double,
        val payDate: Long,
        val payDateStr: String,
        val receTypeStr: String,
        val commitUser: String,
        val description: String?,
        val rentStart: String?,
        val rentEnd: String?
    ) : Serializable
}
