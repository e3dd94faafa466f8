/*
 * Holds rent price settings as a form value, read from a server map.
 */
package com.brarato.service.entity.response

import com.brarato.form.helper.FormValue

class RentPrice(): FormValue {

    var enable = false

    var price: Float = 0.0f

    var feeType = 0

    var fee: Float = 0.0f

    var cycle = 13

    var months = 0

    var lowestPrice: Float? = 0.0f  // 最低价格

    /**
     * The map must hold a Boolean under enable; absent price, fee and feeType become 0 and cycle
     * 13, while months and lowestPrice are not read.
     */
    constructor(serverValue: Map<String, Any>) : this() {
        this.enable = serverValue["enable"] as Boolean
        this.price = (serverValue["price"] ?: 0f) as Float
        this.feeType = (serverValue["feeType"] ?: 0) as Int
        this.fee = (serverValue["fee"] ?: 0f) as Float
        this.cycle = (serverValue["cycle"] ?: 13) as Int
    }

    override fun toServer(): Map<String, Any>? {
        return null
    }

}
