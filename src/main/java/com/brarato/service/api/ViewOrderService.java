/*
 * Declares the view order calls, which follow the repair order calls path for path: list, fetch
 * one, assign, and change the status, state or visit time. It also reads the action history and
 * adds tracking comments.
 */
package com.brarato.service.api;

import com.brarato.service.entity.response.ManagerInfoResponse;
import com.brarato.service.entity.response.ManagerListResponse;
import com.brarato.service.entity.response.ManagerRecorder;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ViewOrderService {

    /**
     * Results decode to the same ManagerListResponse and ManagerInfoResponse types that the repair
     * calls use.
     */
    @GET("view-order/list")
    Observable<ManagerListResponse> getViewOrderList(@QueryMap Map<String, Object> params);

    @GET("view-order/list/{id}")
    Observable<ManagerInfoResponse> getViewOrderInfo(@Path("id") int id);

    @PUT("view-order/assign/{id}")
    Observable<ManagerInfoResponse> updateAssign(@Path("id") int id, @Body Map<String, Object> params);

    /**
     * Status and state are separate endpoints, and each takes the same id and body map.
     */
    @PUT("view-order/view-order-status/{id}")
    Observable<ManagerInfoResponse> updateStatus(@Path("id") int id, @Body Map<String, Object> params);

    @PUT("view-order/visit-time/{id}")
    Observable<ManagerInfoResponse> updateVisitTime(@Path("id") int id, @Body Map<String, Object> params);

    @GET("view-order/{id}/actions")
    Observable<List<ManagerRecorder>> actions(@Path("id") int id);

    @PUT("view-order/view-order-state/{id}")
    Observable<ManagerInfoResponse> updateState(@Path("id") int id, @Body Map<String, Object> params);

    /**
     * Adds a tracking comment by POST, while the other updates here use PUT.
     */
    @POST("view-order/track/{id}")
    Observable<ManagerInfoResponse> addComment(@Path("id") int id, @Body Map<String, Object> params);
}
