/*
 * Retrofit GET endpoints that load list content: customers, contracts, houses, dashboard notices,
 * devices and bill logs, plus the estates for a business type. Each list is filtered and paged
 * only by a query map the caller builds, and each result comes back as a typed response through an
 * RxJava Observable that runs when subscribed.
 */
package com.brarato.service.api;

import com.brarato.service.entity.response.BillLogsResponse;
import com.brarato.service.entity.response.ContractContentResponse;
import com.brarato.service.entity.response.CustomerResponse;
import com.brarato.service.entity.response.DeviceResponse;
import com.brarato.service.entity.response.HouseContentResponse;
import com.brarato.service.entity.response.NoticeResponse;
import com.brarato.service.entity.response.SlideContentResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

@SuppressWarnings("unused")
public interface ContentService {

    /**
     * Keys in options are sent as query parameters exactly as given, so filter and paging names
     * must match the server; a null key or value in the map is rejected by Retrofit.
     */
    @GET("flatmate-potentials")
    Observable<CustomerResponse> getCustomerContentData(@QueryMap Map<String, Object> options);

    @GET("contracts")
    Observable<ContractContentResponse> getContractContentData(@QueryMap Map<String, Object> options);

    @GET("houses/mobile-list")
    Observable<HouseContentResponse> getHouseContentData(@QueryMap Map<String, Object> options);

    @GET("dashboards")
    Observable<NoticeResponse> getNoticeContentData(@QueryMap Map<String, Object> options);

    /**
     * bizType goes in as a string query parameter and is left out when null.
     */
    @GET("users/estates")
    Observable<SlideContentResponse> getHouseEstates(@Query("bizType") String bizType);

    @GET("device/common-list")
    Observable<DeviceResponse> getDeviceContentData(@QueryMap Map<String, Object> options);

    /**
     * Parsed into the same BillLogsResponse as getBillLogs; only the path differs.
     */
    @GET("bill_logs_detail_list")
    Observable<BillLogsResponse> getBillLogsDetailList(@QueryMap Map<String, Object> options);

    @GET("bill_logs")
    Observable<BillLogsResponse> getBillLogs(@QueryMap Map<String, Object> options);
}
