/*
 * Holds one building record as an immutable value: IDs, place names, counts and a list of floors.
 * Equality, hashing and copy come from every constructor field.
 */
package com.brarato.service.entity.response

/**
 * Fields declared Any must be cast before use. No property here is nullable, so Kotlin callers
 * cannot pass null for any field.
 */
data class CreateBuildingResponse(
    val id: Int,
    val cityId: Int,
    val areaId: Int,
    val districtId: Int,
    val estateId: Int,
    val building: Any,
    val cell: Any,
    val totalFloor: String,
    val houseNum: Int,
    val amenities: Any,
    val description: Any,
    val status: Int,
    val createUserId: Int,
    val lastUpdateUserId: Any,
    val createTime: Long,
    val updateTime: Any,
    val leftStepCount: Int,
    val leftSteps: String,
    val thumbnail: String,
    val poster: String,
    val flatname: String,
    val companyId: Int,
    val buildingId: Int,
    val estateName: String,
    val address: String,
    val townName: String,
    val longitude: Any,
    val latitude: Any,
    val styleCount: Any,
    val districtName: String,
    val cityName: String,
    val floorList:List<Floor>

)
