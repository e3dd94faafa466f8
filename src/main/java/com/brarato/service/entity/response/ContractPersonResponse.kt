/*
 * Holds one contract person's record as the server returns it, and converts the attached image
 * entries into the app's image type. Fields with no fixed shape are typed Any. The class
 * implements Serializable, and the image list stays private so callers reach it only through
 * getServerImage.
 */
package com.brarato.service.entity.response

import com.brarato.utils.image.URLImage
import java.io.Serializable
import com.brarato.utils.image.Image as ServerImage

data class ContractPersonResponse(
    val id: Int,
    val houseId: Int,
    val billType: Int,
    val bizType: Int,
    val photoUrl: String,
    val firstName: String,
    val lastName: Any,
    val idNum: String,
    val gender: Int,
    val email: String,
    val mobilePhone: String,
    val occupation: Int,
    val country: Int,
    val status: Any,
    val remark: Any,
    val guId: String,
    val userId: Any,
    val telephoneCode: String,
    val idNumType: Int,
    val payee: String,
    val bankId: Int,
    val bankName: Any,
    val bankNo: String,
    val bankSub: Any,
    val roomId: Int,
    val fullName: Any,
    val company: String,
    val birthday: String,
    val binding: Int,
    val contact: Any,
    val personType: Int,
    val wechatheadimgurl: Any,
    private val imageList: List<Image>?,
    val photoUrlFull: String
) : Serializable {

    /**
     * Builds a new list on every call, so a null imageList gives an empty list, not null.
     */
    fun getServerImage(): List<ServerImage> {
        val list = ArrayList<ServerImage>()
        imageList?.forEach {
            // Each entry becomes exactly one ServerImage, in imageList order.
            list.add(URLImage.image(it.name, it.fileName, it.extName))
        }
        return list
    }
}
