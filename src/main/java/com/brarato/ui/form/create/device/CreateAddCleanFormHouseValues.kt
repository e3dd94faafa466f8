/*
 * Fills itself with a chosen house's identifiers during construction. If the element's value is
 * present, each non-empty buildingId, roomId and houseId is stored under its own key, and id under
 * "contractId". An element without a value leaves the map empty.
 */
package com.brarato.ui.form.create.device

import com.brarato.form.model.Element
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.utils.EmptyUtils

class CreateAddCleanFormHouseValues(private val owner: CreateAddCleanFormHouseToServer, private val v: Element<*>) :
    HashMap<String, Any>() {
    init {
        v.value?.let {
            // Any value that is not a SearchHouseResponse makes this cast throw.
            val house = it as SearchHouseResponse
            if (EmptyUtils.isNotEmpty(house.buildingId)) this["buildingId"] = house.buildingId!!
            if (EmptyUtils.isNotEmpty(house.roomId)) this["roomId"] = house.roomId!!
            if (EmptyUtils.isNotEmpty(house.houseId)) this["houseId"] = house.houseId!!
            if (EmptyUtils.isNotEmpty(house.id)) this["contractId"] = house.id!!
        }
    }
}
