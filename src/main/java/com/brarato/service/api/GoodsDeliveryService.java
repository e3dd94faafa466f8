/*
 * Retrofit reads for goods delivery: contract resources selected by a query map, and the list of
 * setting items.
 */
package com.brarato.service.api;

import com.brarato.service.entity.CommonResponse;
import com.brarato.service.entity.respons.ContractResource;
import com.brarato.service.entity.response.SettingItemResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

@SuppressWarnings("unused")
public interface GoodsDeliveryService {
    /**
     * Each params entry becomes a query parameter, and the results come wrapped in a
     * CommonResponse.
     */
    @GET("house-asset-info-details/obtain-resource")
    Observable<CommonResponse<ContractResource>> getRoomItems(@QueryMap Map<String, Object> params);

    /**
     * The typeList filter is fixed inside the path string, so this call takes no parameters.
     */
    @GET("commons/settings_list?typeList=settingitem")
    Observable<SettingItemResponse> getSettingItems();
}
