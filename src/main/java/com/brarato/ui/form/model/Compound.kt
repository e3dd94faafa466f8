/*
 * Describes one compound with nullable fields for its id, name, town and district ids and names,
 * address, coordinates as strings, and ename.
 */
package com.brarato.ui.form.model

data class Compound(var id: Int?,
                    var name: String?,
                    var townId: Int?,
                    var districtId: Int?,
                    var townName: String?,
                    var districtName: String?,
                    var address: String?,
                    var longitude: String?,
                    var latitude: String?,
                    var ename: String?)
