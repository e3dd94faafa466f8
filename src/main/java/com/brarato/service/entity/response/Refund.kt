/*
 * Holds a refund line and converts it to the flat Server form, which carries the type's ID.
 */
package com.brarato.service.entity.response

import com.brarato.service.entity.litepal.IdentifiableModel

class Refund(_typeId: IdentifiableModel?, _amount: Float?, _hasPay: Int?) {
    var typeId: Int? = null
    var type: IdentifiableModel? = _typeId
    var amount: Float? = _amount
    var hasPay: Int? = _hasPay

    data class Server(
            val typeId: Int?,
            val amount: Float?,
            val hasPay: Int?
    )

    private fun isValid(): Boolean {
        return type != null && hasPay != null && amount != null
    }

    /**
     * Returns null unless type, amount and hasPay are all set; the ID comes from type.getID(), not
     * from the typeId field.
     */
    fun server(): Server? {
        return if (isValid()) {
            Server(typeId = type!!.getID(), amount = amount, hasPay = hasPay)
        } else {
            null
        }
    }
}
