package com.brarato.ui.form.model

/**
 * 户型
 */
data class Apartment(
        var bedRooms: Int,
        var livingRooms: Int,
        var bathRooms: Int
)
