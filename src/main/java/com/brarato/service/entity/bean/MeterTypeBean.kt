package com.brarato.service.entity.bean

import java.io.Serializable

/**
 * A kind of meter the company records (one tab of the meters screen).
 */
data class MeterTypeBean(val typeId: Int, val name: String) : Serializable
