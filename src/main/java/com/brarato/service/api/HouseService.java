/*
 * Declares the house, room, rent-price and building calls as a Retrofit interface. Retrofit builds
 * each request from the method's HTTP annotation. It fills path segments from the @Path arguments
 * and the query string or body from the maps, and each call returns an RxJava Observable of the
 * parsed response. A room's detail is fetched under its house, while its images, update and delete
 * use the room id alone.
 */
package com.brarato.service.api;

import com.brarato.service.entity.CommonResponse;
import com.brarato.service.entity.response.CreateBuildingResponse;
import com.brarato.service.entity.response.CreateHouseResponse;
import com.brarato.service.entity.response.EmptyResponse;
import com.brarato.service.entity.response.HouseCountResponse;
import com.brarato.service.entity.response.HouseDetailResponse;
import com.brarato.service.entity.response.Image;
import com.brarato.service.entity.response.RentPriceResponse;
import com.brarato.service.entity.response.SearchHouseResponse;
import com.brarato.service.entity.response.UpdateRoomResponse;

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

public interface HouseService {

    @POST("houses")
    Observable<CreateHouseResponse> create(@Body Map<String, Object> params);

    /**
     * Both detail calls decode to HouseDetailResponse, so room detail reuses the house type; each
     * query map entry becomes one query parameter.
     */
    @GET("houses/{houseId}")
    Observable<HouseDetailResponse> getHouseDetail(@Path("houseId") long id,
                                                   @QueryMap Map<String, Object> queryMap);

    @GET("houses/{houseId}/images")
    Observable<CommonResponse<Image>> getHouseImages(@Path("houseId") long id, @QueryMap Map<String, Object> queryMap);

    @PUT("houses/{id}")
    Observable<EmptyResponse> updateHouse(@Path("id") long id, @Body Map<String, Object> params);

    /**
     * Needs both the house id and the room id in the path, unlike the room image, update and
     * delete calls below.
     */
    @GET("houses/{houseId}/rooms/{roomId}")
    Observable<HouseDetailResponse> getRoomDetail(@Path("houseId") long houseId,
                                   @Path("roomId") long roomId,
                                   @QueryMap Map<String, Object> queryMap);
    @GET("rooms/{roomId}/images")
    Observable<CommonResponse<Image>> getRoomImages(@Path("roomId") long roomId, @QueryMap Map<String, Object> queryMap);

    @PUT("rooms/{roomId}/simple")
    Observable<UpdateRoomResponse> updateRoom(@Path("roomId") long roomId, @Body Map<String, Object> params);

    @DELETE("houses/{houseId}")
    Observable<EmptyResponse> deleteHouse(@Path("houseId") long id);

    @DELETE("rooms/{roomId}")
    Observable<EmptyResponse> deleteRoom(@Path("roomId") long id);

    /**
     * Retrofit leaves a null searchType or searchKey out of the query string, which the boxed
     * Integer allows.
     */
    @GET("users/0/auto_houselist")
    Observable<CommonResponse<SearchHouseResponse>> search(@Query("searchType") Integer searchType, @Query("searchKey") String searchKey);

    /**
     * The searchType argument is sent as the billType query parameter, and results decode to the
     * same SearchHouseResponse list as search.
     */
    @GET("users/0/auto_contractlist")
    Observable<CommonResponse<SearchHouseResponse>> searcByBillType(@Query("billType") Integer searchType, @Query("searchKey") String searchKey);

    /**
     * The query is fixed inside the path, so the method takes no arguments.
     */
    @GET("users/houses_count?type=0")
    Observable<HouseCountResponse> getHousesCount();

    /**
     * Reading and writing rent prices share one path; they differ only in the HTTP method and in
     * whether the map goes into the query string or the body.
     */
    @GET("rent-prices")
    Observable<RentPriceResponse> getRentPrice(@QueryMap Map<String, Object> params);

    @POST("rent-prices")
    Observable<RentPriceResponse> updateRentPrice(@Body Map<String, Object> params);

    @POST("buildings")
    Observable<CreateBuildingResponse> createBuilding(@Body Map<String, Object> params);
}
