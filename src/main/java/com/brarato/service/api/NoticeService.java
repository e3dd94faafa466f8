/*
 * Declares a single call that deletes a dashboard entry by id and returns an empty response.
 */
package com.brarato.service.api;

import com.brarato.service.entity.response.EmptyResponse;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.Path;

public interface NoticeService {

    @DELETE("dashboards/{id}")
    Observable<EmptyResponse> deleteNotice(@Path("id") long id);
}
