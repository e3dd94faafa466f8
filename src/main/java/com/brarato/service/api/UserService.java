/*
 * Declares calls that update the current company and the current user from a body map, and one
 * that posts feedback text.
 */
package com.brarato.service.api;

import com.brarato.service.entity.response.ModifyPersonalInfoResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserService {

    @PUT("users/curr-company")
    Observable<Object> reviseCompanyInfo(@Body Map<String, Object> params);

    @PUT("users/curr-user")
    Observable<ModifyPersonalInfoResponse> reviseUseInfo(@Body Map<String, Object> params);

    /**
     * The user id is a String here, and the feedback text goes in the query string, not the body.
     */
    @POST("users/{userId}/add_feed_back")
    Observable<ModifyPersonalInfoResponse> feedBack(@Path("userId") String userId, @Query("remark") String remark);

}
