/*
 * Declares the sign-in and account calls: login, logout, token refresh, sending and checking text
 * or voice codes, registration, password reset, permission codes, employee lookup and approval
 * submission. Login, register and password reset send their maps as form-encoded fields. The other
 * calls pass query parameters, a path id with a body, or nothing.
 */
package com.brarato.service.api;

import com.brarato.service.entity.CommonResponse;
import com.brarato.service.entity.response.CommitAptInfoResponse;
import com.brarato.service.entity.response.Employee;
import com.brarato.service.entity.response.MessageCodeCheckResponse;
import com.brarato.service.entity.response.ModifyPswResponse;
import com.brarato.service.entity.response.RegisterResponse;
import com.brarato.service.entity.response.SlideContentResponse;
import com.brarato.service.entity.response.User;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LoginService {

    @FormUrlEncoded
    @POST("sys/login")
    Observable<User> login(@FieldMap Map<String, Object> params);

    @POST("sys/logout")
    Observable<Void> logout();

    @POST("sys/refresh_token")
    Observable<SlideContentResponse.TokenEntity> refreshToken();

    @GET("sys/verify_code")
    Observable<MessageCodeCheckResponse> checkMessageCode(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * Text and voice codes take the same mobile and type parameters, and their results are left
     * untyped as Object.
     */
    @GET("sys/send_code")
    Observable<Object> sendMessageCode(@Query("mobile") String mobile, @Query("type") Integer type);

    @GET("sys/send_voice_code")
    Observable<Object> sendVoiceCode(@Query("mobile") String mobile, @Query("type") Integer type);

    @FormUrlEncoded
    @POST("sys/regist")
    Observable<RegisterResponse> register(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sys/reset_password")
    Observable<ModifyPswResponse> modifyPsw(@FieldMap Map<String, Object> params);

    /**
     * Decodes straight to a list of strings, not a wrapped response.
     */
    @GET("users/pmsion-code")
    Observable<List<String>> permissionCode();

    @GET("users/0/auto_employee")
    Observable<CommonResponse<Employee>> autoEmployee(@Query("searchKey") String searchKey);

    @PUT("users/{id}/applyfd")
    Observable<CommitAptInfoResponse> submitApproveInfo(@Path("id") long id, @Body Map<String, Object> params);
}
