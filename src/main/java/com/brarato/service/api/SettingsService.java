/*
 * A Retrofit API for reference and account data: settings group hashes and lists, city areas,
 * preferences, and the current user and company. Each method returns an Observable that performs
 * its GET when it is subscribed to.
 */
package com.brarato.service.api;

import com.brarato.service.entity.response.CityAreaResponse;
import com.brarato.service.entity.response.CompanyInfoResponse;
import com.brarato.service.entity.response.PreferencesResponse;
import com.brarato.service.entity.response.SettingsListResponse;
import com.brarato.service.entity.response.UserInfoResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SettingsService {
    /**
     * The current hash of each settings group, by group name.
     */
    @GET("commons/settings_hash")
    Observable<Map<String, String>> getSettingsHasHList();

    /**
     * Each key is sent as its own typeList query parameter.
     */
    @GET("commons/settings_list")
    Observable<SettingsListResponse> getSettingsList(@Query("typeList") List<String> keys);

    /**
     * The ids are sent as repeated parameters; for example, a list of 1 and 2 becomes
     * cityIds=1&cityIds=2.
     */
    @GET("commons/city_area")
    Observable<CityAreaResponse> getCityAreaList(@Query("cityIds") List<String> cityIds);

    @GET("commons/preferences")
    Observable<PreferencesResponse> getPreferences();

    @GET("users/curr-user")
    Observable<UserInfoResponse> getUserInfo();

    @GET("users/curr-company")
    Observable<CompanyInfoResponse> getCompanyInfo();
}
