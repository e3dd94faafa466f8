/*
 * Retrofit endpoints for flatmate potentials: create and edit with a converter-built body, loading
 * the detail, posting a follow-up action, listing those actions and a transfer call. create and
 * edit share CreateCustomerResponse as their reply type, and every call runs when its Observable
 * is subscribed.
 */
package com.brarato.service.api;

import com.brarato.service.entity.response.CreateCustomerResponse;
import com.brarato.service.entity.response.CustomerInfo;
import com.brarato.service.entity.response.EmptyResponse;
import com.brarato.service.entity.response.FollowUpInfoResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

@SuppressWarnings("unused")
public interface CustomerService {
    @POST("flatmate-potentials")
    Observable<CreateCustomerResponse> create(@Body Map<String, Object> field);

    /**
     * The long id selects the record in the path; only the fields present in the map are sent in
     * the body.
     */
    @PUT("flatmate-potentials/{id}")
    Observable<CreateCustomerResponse> edit(@Path("id") long id, @Body Map<String, Object> field);

    @GET("flatmate-potentials/{id}")
    Observable<CustomerInfo> info(@Path("id") long id);

    @POST("fm-potential-actions")
    Observable<EmptyResponse> action(@Body Map<String, Object> field);

    /**
     * potentialId fills the {id} placeholder; the reply is read as a bare list.
     */
    @GET("fm-potential-actions/{id}")
    Observable<List<FollowUpInfoResponse>> followList(@Path("id") long potentialId);

    /**
     * A PUT with no body, so only the id in the path selects the record.
     */
    @PUT("flatmate-potentials/transfer/{id}")
    Observable<EmptyResponse> publicToPrivate(@Path("id") long id);
}
