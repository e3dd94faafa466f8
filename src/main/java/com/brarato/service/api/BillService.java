/*
 * Retrofit endpoint declarations for bill payments, refunds, deposit refunds, batch charging, a
 * company's pay code image and stopping a rent, with a reckoning query for a rent end. Each method
 * returns an RxJava Observable, and the HTTP call runs only once that Observable is subscribed.
 * Relative paths resolve against the Retrofit base URL. Write calls take a free-form Map that the
 * configured converter turns into the request body, so its keys must match what the server
 * expects.
 */
package com.brarato.service.api;

import com.brarato.service.entity.response.EmptyResponse;
import com.brarato.service.entity.response.KVResponse;
import com.brarato.service.entity.response.PaymentInfoResponse;
import com.brarato.service.entity.response.PaymentPaysResponse;
import com.brarato.service.entity.response.PaymentRefundResponse;
import com.brarato.service.entity.response.RentResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@SuppressWarnings("unused")
public interface BillService {

    @GET("payment-pays")
    Observable<PaymentPaysResponse> getPaymentPays(@Query("paymentId") long paymentId);

    @POST("pay-refund")
    Observable<EmptyResponse> paymentRefundReceived(@Body Map<String, Object> field);

    @POST("pay-refund-deposit")
    Observable<EmptyResponse> paymentRefundDepositReceived(@Body Map<String, Object> field);

    @POST("payments/batch-charge")
    Observable<EmptyResponse> paymentReceived(@Body Map<String, Object> field);

    /**
     * The payment id is placed into the contracts/{paymentId}/refund path segment.
     */
    @GET("contracts/{paymentId}/refund")
    Observable<PaymentRefundResponse> getPaymentRefund(@Path("paymentId") long paymentId);

    /**
     * The long argument fills the {contractId} placeholder; its Java name does not change which
     * placeholder it fills.
     */
    @GET("contracts/{contractId}/refund-deposit")
    Observable<PaymentRefundResponse> getPaymentRefundDeposit(@Path("contractId") long paymentId);

    @GET("payment-info/{paymentId}")
    Observable<PaymentInfoResponse> getPaymentInfo(@Path("paymentId") long paymentId);

    @GET("commons/company-qa-code/{companyId}")
    Observable<KVResponse> getPayBarCodeImg(@Path("companyId") int companyId);

    @POST("contracts/stop-rent")
    Observable<EmptyResponse> stopRent(@Body Map<String, Object> field);

    /**
     * contractId fills {id}, and rentEnd is sent in the query string as given; Retrofit leaves the
     * parameter out when it is null.
     */
    @GET("contracts/{id}/reckon")
    Observable<RentResponse> getNoticeRentInfo(@Path("id") long contractId, @Query("rentEnd") String rentEnd);
}
