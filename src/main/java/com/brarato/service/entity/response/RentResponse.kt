package com.brarato.service.entity.response

import java.io.Serializable

/**
 * The rent reckoning of a contract up to rentEnd: the items to collect (hasPay 1) and to pay out (2).
 */
class RentResponse(val rentEnd: String, val billType: Int, val prList: List<PrListBean>) {

    /**
     * A rent item; payType 3 is the deposit, capped at preAmount (the amount first reckoned).
     * The times are cleared before the items are sent back.
     */
    class PrListBean : Serializable {
        var payType = 0
        var amount = 0.0
        var preAmount = 0.0
        var typeId = 0
        var typeName: String? = null
        var subTypeId = 0
        var hasPay = 0
        var rentStart: String? = null
        var rentEnd: String? = null
        var remark: String? = null
        var isAdd = false
        var createTime: Any? = null
        var updateTime: Any? = null
        var finishTime: Any? = null
    }
}
