package com.brarato.app.ext

import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.litepal.CountryData

/**
 * The same look-ups as Int.getDefaultCountry and Int.getDefaultCity, for callers that pass the id.
 */
fun getDefaultCountry(countryId: Int): CountryData? = countryId.getDefaultCountry()

fun getDefaultCity(cityId: Int): CityData? = cityId.getDefaultCity()
