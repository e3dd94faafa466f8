/*
 * Finds a country or city whose id equals the receiver Int among all rows that LitePal has stored.
 * When no id matches, each lookup falls back to the first stored row, and it returns null when
 * EmptyUtils reports the list empty.
 */
package com.brarato.app.ext

import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.litepal.CountryData
import com.brarato.utils.EmptyUtils
import org.litepal.crud.DataSupport

fun Int.getDefaultCountry(): CountryData? {
    val all = DataSupport.findAll(CountryData::class.java)

    var country: CountryData? = null
    if (EmptyUtils.isNotEmpty(all)) {
        for (item in all) {
            if (item.countryId == this) {
                country = item
                break
            }
        }
        // With stored ids 5 and 7, calling 9.getDefaultCountry() returns the id-5 row.
        if (country == null) {
            country = all[0]
        }
    }
    return country
}


fun Int.getDefaultCity(): CityData? {
    val all = DataSupport.findAll(CityData::class.java)
    var city: CityData? = null
    if (EmptyUtils.isNotEmpty(all)) {
        for (item in all) {
            // cityId is converted with toInt() before the comparison, and the first matching row
            // wins.
            if (item.cityId.toInt() == this) {
                city = item
                break
            }
        }
        if (city == null) {
            city = all[0]
        }
    }
    return city
}
