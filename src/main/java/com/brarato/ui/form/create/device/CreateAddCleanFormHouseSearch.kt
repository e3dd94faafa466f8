/*
 * Turns a search keyword into a house search request. Each call obtains HouseService from
 * BaseHttpMethod's shared instance and passes null as the first search argument. The returned
 * Observable is not subscribed here.
 */
package com.brarato.ui.form.create.device

import com.brarato.form.model.helpers.Convert
import com.brarato.service.api.HouseService
import com.brarato.service.entity.CommonResponse
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.service.model.BaseHttpMethod

import io.reactivex.Observable

object CreateAddCleanFormHouseSearch : Convert<String, Observable<CommonResponse<SearchHouseResponse>>> {
    override fun apply(keyword: String): Observable<CommonResponse<SearchHouseResponse>> {
        return BaseHttpMethod.getInstance().create(HouseService::class.java)
            .search(null, keyword)
    }
}
