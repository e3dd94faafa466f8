package com.brarato.service.entity.response

import java.io.Serializable

/**
 * An image stored by the backend (of a contract, house or room): name, fileName and extName make its address.
 */
data class Image(
    val id: Int,
    val name: String,
    val bizId: Int,
    val bizStatus: Int,
    val extName: String,
    val fileName: String
) : Serializable
