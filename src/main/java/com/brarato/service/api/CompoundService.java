/*
 * Retrofit search for Compound entries by city id and name, returned in a CommonResponse wrapper.
 */
package com.brarato.service.api;

import com.brarato.service.entity.CommonResponse;
import com.brarato.ui.form.model.Compound;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CompoundService {
    /**
     * Retrofit leaves a null cityId or searchName out of the query string.
     */
    @GET("users/auto_estatelist")
    Observable<CommonResponse<Compound>> search(@Query("cityId") String cityId, @Query("name") String searchName);
}
