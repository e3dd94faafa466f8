/*
 * Declares one call that posts a map body to send messages and leaves the response untyped as
 * Object.
 */
package com.brarato.service.api;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SendMessageService {

    @POST("users/send-msgs")
    Observable<Object> sendMessageForRecent(@Body Map<String, Object> params);
}
