package com.brarato.service.entity.bean

/**
 * An entry of a side menu, and whether it is the chosen one.
 */
class SlideTypeBean(val name: String, var isChoice: Boolean = false)
