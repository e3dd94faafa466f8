/*
 * Immutable holder for one flatmate record; as a data class it gets generated equals, hashCode,
 * toString, copy and componentN over every constructor field.
 */
package com.brarato.service.entity.response

/**
 * Fields typed Any are non-nullable, so Kotlin callers cannot pass null to them, and their runtime
 * type is left open.
 */
data class Flatmate(
    val id: Int,
    val sign: Int,
    val contractId: Int,
    val houseId: Int,
    val roomId: Int,
    val bizType: Int,
    val photoUrl: String,
    val firstName: String,
    val lastName: Any,
    val fullName: Any,
    val idNum: String,
    val gender: Int,
    val email: Any,
    val wechat: Any,
    val qq: Any,
    val mobilePhone: String,
    val occupation: Int,
    val country: Int,
    val status: Any,
    val createUserId: Int,
    val company: Any,
    val birthday: Any,
    val subscribe: Any,
    val updateUserId: Any,
    val createTime: Long,
    val updateTime: Long,
    val remark: Any,
    val guId: String,
    val userId: Any,
    val companyId: Int,
    val telephoneCode: String,
    val idNumType: Int,
    val imageCount: Int
)
