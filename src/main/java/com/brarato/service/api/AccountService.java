/*
 * A Retrofit API that posts the given parameter map as the request body to bill_logs and emits the
 * parsed AddAccountResponse.
 */
package com.brarato.service.api;

import com.brarato.service.entity.response.AddAccountResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AccountService {

    @POST("bill_logs")
    Observable<AddAccountResponse> addAccount(@Body Map<String, Object> params);
}
