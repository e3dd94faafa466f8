/*
 * Declares the repair order calls: create, list, fetch one, assign, and change the status, state
 * or visit time. It also reads the action history and item mapping and adds tracking comments.
 * Each update is a PUT to its own path with the order id and a body map, and most calls decode to
 * ManagerInfoResponse.
 */
package com.brarato.service.api;

import com.brarato.service.entity.response.ManagerInfoResponse;
import com.brarato.service.entity.response.ManagerListResponse;
import com.brarato.service.entity.response.ManagerRecorder;
import com.brarato.service.entity.response.RepairMappingResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface RepairService {

    @POST("repair/add")
    Observable<ManagerInfoResponse> add(@Body Map<String, Object> params);

    @GET("repair/list")
    Observable<ManagerListResponse> getRepairList(@QueryMap Map<String, Object> params);

    @GET("repair/list/{id}")
    Observable<ManagerInfoResponse> getRepairInfo(@Path("id") int repairId);

    @PUT("repair/assign/{id}")
    Observable<ManagerInfoResponse> updateAssign(@Path("id") int repairId, @Body Map<String, Object> params);

    /**
     * updateStatus and updateState use separate endpoints, repair-status and repair-state, though
     * both take the same id and body map.
     */
    @PUT("repair/repair-status/{id}")
    Observable<ManagerInfoResponse> updateStatus(@Path("id") int repairId, @Body Map<String, Object> params);

    @PUT("repair/visit-time/{id}")
    Observable<ManagerInfoResponse> updateVisitTime(@Path("id") int repairId, @Body Map<String, Object> params);

    /**
     * The history comes back as a bare list, not a wrapped response.
     */
    @GET("repair/{id}/actions")
    Observable<List<ManagerRecorder>> actions(@Path("id") int repairId);

    @GET("repair/item-mapping")
    Observable<List<RepairMappingResponse>> repairMapping();

    @PUT("repair/repair-state/{id}")
    Observable<ManagerInfoResponse> updateState(@Path("id") int repairId, @Body Map<String, Object> params);

    /**
     * Comments are sent by POST under the track path, while the updates above use PUT.
     */
    @POST("repair/track/{id}")
    Observable<ManagerInfoResponse> addComment(@Path("id") int repairId, @Body Map<String, Object> params);
}
