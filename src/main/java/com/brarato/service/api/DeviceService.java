/*
 * Retrofit endpoints for smart devices: lock authorizations and their freezing, remote opening,
 * switching and recharging electricity, cold water and hot water meters, their charge records and
 * usage summaries, and device lists grouped by type, estate and house type. The three meter kinds
 * use parallel paths that differ only in the ele-meters, water-meters or hot-water-meters segment,
 * so each meter action appears three times with the same shape. Command calls typed
 * Observable<Object> leave the reply untyped, so only completion or error can be read from them.
 * Every call runs when its Observable is subscribed.
 */
package com.brarato.service.api;

import com.brarato.service.entity.CommonResponse;
import com.brarato.service.entity.response.AddLockAuthResponse;
import com.brarato.service.entity.response.DeviceListResponse;
import com.brarato.service.entity.response.DeviceLockAuthResponse;
import com.brarato.service.entity.response.DeviceLockStatusResponse;
import com.brarato.service.entity.response.DeviceReloadResponse;
import com.brarato.service.entity.response.DeviceTypeCountResponse;
import com.brarato.service.entity.response.HouseCountResponse;
import com.brarato.service.entity.response.LockAuthTypeResponse;
import com.brarato.service.entity.response.MeterConvergeInfoResponse;
import com.brarato.service.entity.response.RechargeRecorder;
import com.brarato.service.entity.response.RechargeResponse;
import com.brarato.service.entity.response.SlideContentResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Ids are long for commands and recharges but int for charge records, summaries and list filters,
 * so callers may need to narrow a long id.
 */
public interface DeviceService {

    /**
     * Lists the authorizations on one lock, chosen by the lock id.
     */
    @GET("inteligent/locks/{id}/auth-list")
    Observable<DeviceLockAuthResponse> getLockAuthorize(@Path("id") long id);

    //-------------------刷新接口
    @GET("inteligent/ele-meters/{id}")
    Observable<DeviceReloadResponse> getEleStatus(@Path("id") long id);

    /**
     * Status refresh for a lock; the meter refresh calls share DeviceReloadResponse, while the
     * lock refresh has its own type.
     */
    @GET("inteligent/locks/{id}")
    Observable<DeviceLockStatusResponse> getLockStatus(@Path("id") long id);

    @GET("inteligent/water-meters/{id}")
    Observable<DeviceReloadResponse> getWaterStatus(@Path("id") long id);

    @GET("inteligent/hot-water-meters/{id}")
    Observable<DeviceReloadResponse> getHotWaterStatus(@Path("id") long id);
    //------------------刷新接口

    //锁
    @GET("inteligent/locks/{lockId}/auth-type")
    Observable<LockAuthTypeResponse> lockAuthType(@Path("lockId") long id);

    /**
     * Creates an authorization on the lock whose id fills {lockId}; the map goes as the request
     * body.
     */
    @POST("inteligent/locks/{lockId}/auth")
    Observable<AddLockAuthResponse> addLockAuth(@Path("lockId") long id, @Body Map<String, Object> field);

    /**
     * Two path ids: lockId selects the lock and id the authorization on it, so swapping them
     * targets a different record.
     */
    @PUT("inteligent/locks/{lockId}/auth/{id}")
    Observable<AddLockAuthResponse> updateAuthLock(@Path("lockId") long lockId, @Path("id") long id, @Body Map<String, Object> field);

    /**
     * Deletes one authorization; the reply is an untyped Object.
     */
    @DELETE("inteligent/locks/{lockId}/auth/{id}")
    Observable<Object> deleteLockAuth(@Path("lockId") long lockId, @Path("id") long id);

    /**
     * A PUT with no body, so the lock id in the path is the only input.
     */
    @PUT("inteligent/locks/{id}/remote-open")
    Observable<Object> lockRemoteOpen(@Path("id") long id);

    /**
     * Freezing and unfreezing use the same authorization path and differ only in the last segment.
     */
    @PUT("inteligent/locks/{lockId}/auth/{id}/frozen")
    Observable<Object> frozenLock(@Path("lockId") long lockId, @Path("id") long id);

    @PUT("inteligent/locks/{lockId}/auth/{id}/unfrozen")
    Observable<Object> unFrozenLock(@Path("lockId") long lockId, @Path("id") long id);

    //电表
    @PUT("inteligent/ele-meters/{id}/switch-off")
    Observable<Object> eleSwitchOff(@Path("id") long id);

    @PUT("inteligent/ele-meters/{id}/switch-on")
    Observable<Object> eleSwitchOn(@Path("id") long id);

    /**
     * The long argument fills {elemeterId}, and the recharge map goes as the body; the reply is a
     * RechargeResponse.
     */
    @POST("inteligent/ele-meters/{elemeterId}/charge")
    Observable<RechargeResponse> electricRecharge(@Path("elemeterId") long id, @Body Map<String, Object> field);

    /**
     * Takes an int id while electricRecharge takes a long; paging or filter keys go in the query
     * map and are each sent as a parameter.
     */
    @GET("inteligent/ele-meters/{elemeterId}/charge-record")
    Observable<CommonResponse<RechargeRecorder>> electricRecorder(@Path("elemeterId") int id, @QueryMap Map<String, Object> field);

    //冷水
    @PUT("inteligent/water-meters/{id}/switch-off")
    Observable<Object> waterSwitchOff(@Path("id") long id);

    @PUT("inteligent/water-meters/{id}/switch-on")
    Observable<Object> waterSwitchOn(@Path("id") long id);

    /**
     * Same shape as electricRecharge, with the water-meters segment.
     */
    @POST("inteligent/water-meters/{watermeterId}/charge")
    Observable<RechargeResponse> coldWaterRecharge(@Path("watermeterId") long id, @Body Map<String, Object> field);

    @GET("inteligent/water-meters/{watermeterId}/charge-record")
    Observable<CommonResponse<RechargeRecorder>> coldWaterRecorder(@Path("watermeterId") int id, @QueryMap Map<String, Object> field);

    //热水
    @PUT("inteligent/hot-water-meters/{id}/switch-off")
    Observable<Object> hotWaterSwitchOff(@Path("id") long id);

    @PUT("inteligent/hot-water-meters/{id}/switch-on")
    Observable<Object> hotWaterSwitchOn(@Path("id") long id);

    /**
     * Same shape again, with the hot-water-meters segment.
     */
    @POST("inteligent/hot-water-meters/{watermeterId}/charge")
    Observable<RechargeResponse> hotWaterRecharge(@Path("watermeterId") long id, @Body Map<String, Object> field);

    @GET("inteligent/hot-water-meters/{watermeterId}/charge-record")
    Observable<CommonResponse<RechargeRecorder>> hotWaterRecorder(@Path("watermeterId") int id, @QueryMap Map<String, Object> field);

    //-----------设备列表接口---------
    @GET("inteligent/device-type")
    Observable<DeviceTypeCountResponse> getDeviceType();

    /**
     * Both filters are primitive int, so they are always sent and cannot be left out.
     */
    @GET("inteligent/estates")
    Observable<SlideContentResponse> getEstates(@Query("deviceTypeId") int deviceTypeId, @Query("bizType") int bizType);

    /**
     * deviceTypeId is always sent; the reply is a HouseCountResponse.
     */
    @GET("inteligent/house-types")
    Observable<HouseCountResponse> geHouseType(@Query("deviceTypeId") int deviceTypeId);

    /**
     * The ele-meter, water-meter, hot-water-meter and lock lists all take a caller-built query map
     * and are parsed into DeviceListResponse.
     */
    @GET("inteligent/ele-meters")
    Observable<DeviceListResponse> getEleMeters(@QueryMap Map<String, Object> field);

    @GET("inteligent/water-meters")
    Observable<DeviceListResponse> getWaterMeters(@QueryMap Map<String, Object> field);

    @GET("inteligent/hot-water-meters")
    Observable<DeviceListResponse> getWaterHotMeters(@QueryMap Map<String, Object> field);

    @GET("inteligent/locks")
    Observable<DeviceListResponse> getLocks(@QueryMap Map<String, Object> field);

    //-------计量汇总接口
    @GET("inteligent/water-meters/{watermeterId}/converge-info")
    Observable<MeterConvergeInfoResponse> codeWaterMeterInfo(@Path("watermeterId") int id);

    /**
     * Usage summary for a hot water meter, parsed into the same MeterConvergeInfoResponse as the
     * cold water and electricity summaries.
     */
    @GET("inteligent/hot-water-meters/{watermeterId}/converge-info")
    Observable<MeterConvergeInfoResponse> hotWaterMeterInfo(@Path("watermeterId") int id);

    @GET("inteligent/ele-meters/{elemeterId}/converge-info")
    Observable<MeterConvergeInfoResponse> eleMeterInfo(@Path("elemeterId") int id);

}
