/*
 * A Retrofit converter that builds a CityAreaResponse by hand with org.json rather than through
 * Gson reflection. convert reads the whole body as a string and walks the cities, then each city's
 * areas, then each area's districts, copying ids and names into new beans. It returns the tree
 * cast to T. A missing array gives an empty list and a missing string gives an empty string.
 * Malformed JSON becomes an IOException, and the body is closed on both paths.
 */
package com.brarato.service.converter;

import com.google.gson.Gson;
import com.brarato.service.entity.response.CityAreaResponse;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * 手动把城市区域的 JSON 解析为 CityAreaResponse:
 * {"city": [{"id", "cityArea": [{"id", "name", "distinctListBeanList": [{"id", "name"}]}]}]}.
 */
public class GsonResponseBodyConverterCityArea<T> implements Converter<ResponseBody, T> {

    private Gson gson;
    private Type type;

    public GsonResponseBodyConverterCityArea() {
        this.gson = new Gson();
    }

    public GsonResponseBodyConverterCityArea(Gson gson) {
        this.gson = gson;
    }

    GsonResponseBodyConverterCityArea(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T convert(ResponseBody value) throws IOException {
        // string() reads the whole body into memory once; the body cannot be read again after
        // this.
        String response = value.string();
        try {
            // optJSONArray returns null when "city" is absent or is not an array, and the loop
            // conditions below treat null as zero items.
            JSONArray cityArray = new JSONObject(response).optJSONArray("city");
            List<CityAreaResponse.CityBean> cities = new ArrayList<>();
            for (int c = 0; cityArray != null && c < cityArray.length(); c++) {
                JSONObject cityJson = cityArray.getJSONObject(c);
                JSONArray areas = cityJson.optJSONArray("cityArea");
                List<CityAreaResponse.CityBean.CityAreaBean> areaList = new ArrayList<>();
                for (int i = 0; areas != null && i < areas.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object, which
                    // ends the whole conversion with an IOException.
                    JSONObject area = areas.getJSONObject(i);
                    List<CityAreaResponse.CityBean.CityAreaBean.DistinctListBean> districtList = new ArrayList<>();
                    JSONArray districts = area.optJSONArray("distinctListBeanList");
                    for (int j = 0; districts != null && j < districts.length(); j++) {
                        JSONObject district = districts.getJSONObject(j);
                        CityAreaResponse.CityBean.CityAreaBean.DistinctListBean bean = new CityAreaResponse.CityBean.CityAreaBean.DistinctListBean();
                        bean.setId(district.optString("id"));
                        bean.setName(district.optString("name"));
                        districtList.add(bean);
                    }
                    CityAreaResponse.CityBean.CityAreaBean areaBean = new CityAreaResponse.CityBean.CityAreaBean();
                    areaBean.setId(area.optString("id"));
                    areaBean.setName(area.optString("name"));
                    areaBean.setDistinctListBeanList(districtList);
                    areaList.add(areaBean);
                }
                CityAreaResponse.CityBean city = new CityAreaResponse.CityBean();
                city.setId(cityJson.optString("id"));
                city.setCityArea(areaList);
                cities.add(city);
            }
            CityAreaResponse cityAreaResponse = new CityAreaResponse();
            cityAreaResponse.setCity(cities);
            // The cast is unchecked, so this converter must only serve calls whose T is
            // CityAreaResponse; otherwise a ClassCastException surfaces where the caller uses the
            // result.
            return (T) cityAreaResponse;
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            value.close();
        }
    }
}
