package com.brarato.service.entity.bean

/**
 * A city offered when the company is set up, and whether it is chosen.
 */
class SetUpCityBean {
    var cityId: String? = null
    var name: String? = null
    var chName: String? = null
    var enName: String? = null
    var isChoice = false
}
