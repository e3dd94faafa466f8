/*
 * Declares the meter reading calls: listing recorded costs, submitting readings in a batch,
 * recording a meter change, and fetching meter types.
 */
package com.brarato.service.api;

import com.brarato.service.entity.CommonResponse;
import com.brarato.service.entity.response.EmptyResponse;
import com.brarato.service.entity.response.MeterRecorderInfoResponse;
import com.brarato.service.entity.response.MeterRecorderResponse;
import com.brarato.service.entity.response.MeterTypeResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Restful API
 */
public interface MeterRecorderService {

    /**
     * Listing uses the path costrecords while the two posts use cost_records; the map's entries
     * become query parameters.
     */
    @GET("costrecords")
    Observable<CommonResponse<MeterRecorderInfoResponse>> meterRecorderInfo(@QueryMap Map<String, Object> params);

    //录入水电气
    @POST("cost_records/batch")
    Observable<MeterRecorderResponse> meterRecorder(@Body Map<String, Object> params);

    //换房换表
    @POST("cost_records/change-cost")
    Observable<EmptyResponse> changeMeter(@Body Map<String, Object> params);

    /**
     * The status filter is fixed in the path, so the call takes no arguments.
     */
    @GET("cost_types?status=1")
    Observable<CommonResponse<MeterTypeResponse>> getMeterType();
}
