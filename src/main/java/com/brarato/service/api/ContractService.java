/*
 * Retrofit endpoints for contracts: search and detail, linked contracts, images, the contract
 * person, bill lists, refreshing bills, the deposit refund page, renewal, booking, bill preview,
 * deletion and the online preview, online-reserve and online-pre calls. Two body styles are mixed.
 * Methods marked FormUrlEncoded send their map as form fields. reviseContractPersonInfo and bolt
 * instead pass their map to the converter as a request body, so the same map contents are encoded
 * differently depending on which method is called. Every call is an RxJava Observable that runs
 * when subscribed.
 */
package com.brarato.service.api;

import com.brarato.service.entity.CommonResponse;
import com.brarato.service.entity.response.Bill;
import com.brarato.service.entity.response.BookResponse;
import com.brarato.service.entity.response.ContractInfoResponse;
import com.brarato.service.entity.response.ContractPersonResponse;
import com.brarato.service.entity.response.ContractResponse;
import com.brarato.service.entity.response.EmptyResponse;
import com.brarato.service.entity.response.Image;
import com.brarato.service.entity.response.IntegratedContractResponse;
import com.brarato.service.entity.response.KVResponse;
import com.brarato.service.entity.response.PreviewBillResponse;
import com.brarato.service.entity.response.RefundResponse;
import com.brarato.service.entity.response.RenewalContractResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Contract ids here are int, while BillService takes long ids for the same path shapes.
 */
@SuppressWarnings("unused")
public interface ContractService {

    //合同搜索框list
    @GET("contracts")
    Observable<CommonResponse<ContractInfoResponse>> getContracts(@QueryMap Map<String, Object> options);


    //合同详情
    @GET("contracts/{id}")
    Observable<ContractInfoResponse> contractInfo(@Path("id") int contractId);

    //合同联租的合同
    @GET("contracts/{contractId}/contracts")
    Observable<CommonResponse<ContractResponse>> contracts(@Path("contractId") int contractId);

    //合同照片
    @GET("contract_images")
    Observable<CommonResponse<Image>> contractImages(@QueryMap Map<String, Object> options);

    //合同的配租人
    @GET("contracts/{id}/person")
    Observable<ContractPersonResponse> contractPerson(@Path("id") int contractId);

    //修改合同配租人
    @PUT("contract-person/{contractId}")
    Observable<EmptyResponse> reviseContractPersonInfo(@Path("contractId") int contractId, @Body Map<String, Object> field);

    //合同账单列表
    @GET("payments")
    Observable<CommonResponse<Bill>> billList(@Query("contractId") int contractId, @Query("offset") int offset, @Query("limit") int limit,
                                              @Query("paySource") int paySource, @Query("status") int type);

    //刷新合同账单
    @POST("contracts/{id}/bolt")
    Observable<EmptyResponse> bolt(@Path("id") int contractId, @Body Map<String, Object> field);

    //退定金页面详情
    @GET("contracts/{id}/refund-deposit")
    Observable<RefundResponse> refund(@Path("id") int contractId);

    //续租
    @FormUrlEncoded
    @POST("contracts/{id}/renew")
    Observable<RenewalContractResponse> renewal(@Path("id") int contractId, @FieldMap Map<String, Object> field);

    //联租签约
    @FormUrlEncoded
    @POST("contracts/quick_save")
    Observable<BookResponse> book(@FieldMap Map<String, Object> field);

    /**
     * The int contractId fills {id}, and the reply is parsed as IntegratedContractResponse rather
     * than ContractInfoResponse.
     */
    @GET("integrated-contracts/{id}")
    Observable<IntegratedContractResponse> integratedContract(@Path("id") int contractId);


    /**
     * Form-encoded: each map entry becomes a field, and Retrofit rejects null keys or values, so a
     * missing value must be left out of the map rather than set to null.
     */
    @FormUrlEncoded
    @POST("contracts/show-payment-list")
    Observable<PreviewBillResponse> previewBill(@FieldMap Map<String, Object> field);

    /**
     * A DELETE with no body; the reply is parsed as EmptyResponse, so success carries no data.
     */
    @DELETE("contracts/{id}")
    Observable<EmptyResponse> deleteContract(@Path("id") int contractId);

    //------------------------------------------ 线上 ------------------------------------------//
    @FormUrlEncoded
    @POST("contracts/preview-online-apply")
    Observable<KVResponse> previewContract(@FieldMap Map<String, Object> field);

    /**
     * Form-encoded like book and parsed into the same BookResponse, so both replies can be handled
     * alike.
     */
    @FormUrlEncoded
    @POST("online-reserve")
    Observable<BookResponse> onlineReserve(@FieldMap Map<String, Object> field);

    /**
     * Same field encoding and reply type as onlineReserve; only the path differs.
     */
    @FormUrlEncoded
    @POST("online-pre")
    Observable<BookResponse> onlinePre(@FieldMap Map<String, Object> field);

    //------------------------------------------ 线上 end ------------------------------------------//
}
