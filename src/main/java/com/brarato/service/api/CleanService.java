/*
 * Retrofit endpoints for clean tasks: a filtered list built from a query map, one task's detail,
 * the type mapping, PUT updates of status, visit time, priority and assignment, the action
 * history, comments and creation. Every update, comment and create call is typed as
 * ManagerInfoResponse, the same type getCleanInfo returns, so the reply can be handled like a
 * detail load.
 */
package com.brarato.service.api;

import com.brarato.service.entity.response.CleanMappingResponse;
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

public interface CleanService {
    /**
     * Each map entry becomes a query parameter; Retrofit rejects a null key or value in the map.
     */
    @GET("clean/list")
    Observable<ManagerListResponse> getCleanList(@QueryMap Map<String, Object> options);

    @GET("clean/list/{id}")
    Observable<ManagerInfoResponse> getCleanInfo(@Path("id") int id);

    /**
     * The reply is read as a bare JSON list, not wrapped in a response object.
     */
    @GET("clean/type")
    Observable<List<CleanMappingResponse>> getCleanMapping();

    @PUT("clean/status/{id}")
    Observable<ManagerInfoResponse> updateStatus(@Path("id") int id, @Body Map<String, Object> field);

    @PUT("clean/visit-time/{id}")
    Observable<ManagerInfoResponse> updateVisitTime(@Path("id") int id, @Body Map<String, Object> field);

    /**
     * Sends the map as the body of a PUT to the priority path for task id.
     */
    @PUT("clean/priority/{id}")
    Observable<ManagerInfoResponse> updateState(@Path("id") int id, @Body Map<String, Object> field);

    @PUT("clean/assign/{id}")
    Observable<ManagerInfoResponse> updateAssign(@Path("id") int id, @Body Map<String, Object> field);

    /**
     * Also a bare list, of ManagerRecorder entries for one task.
     */
    @GET("clean/{id}/actions")
    Observable<List<ManagerRecorder>> actions(@Path("id") int id);

    @POST("clean/track/{id}")
    Observable<ManagerInfoResponse> addComment(@Path("id") int id, @Body Map<String, Object> field);

    @POST("clean")
    Observable<ManagerInfoResponse> add(@Body Map<String, Object> field);
}
