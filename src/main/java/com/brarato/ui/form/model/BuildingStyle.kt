/*
 * Holds one building style: a name, an optional area, preview images, and server images set
 * separately after construction.
 */
package com.brarato.ui.form.model

import com.brarato.utils.image.Image
import com.brarato.utils.image.ServerImage

data class BuildingStyle(var name: String?, var space: Float?, var preImages: List<Image>?) {

    var images: List<ServerImage>? = null

}
