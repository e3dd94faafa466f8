/*
 * A Retrofit API that fetches the home page data from dashboards/home as a HomePageResponse.
 */
package com.brarato.service.api;

import com.brarato.service.entity.response.HomePageResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;

public interface HomePageService {

    @GET("dashboards/home")
    Observable<HomePageResponse> getHomeData();
}
