/*
 * Turns the settings response, a single JSON object, into a SettingsListResponse by reading it by
 * hand with org.json. The citylist and livingcosttypelist sections are arrays of objects read
 * field by field. The country, bank, job, idcardtypes, potentialflatmatetype, demandhousetype,
 * demandpoint and orientation sections are objects whose keys become ids and whose values become
 * names. A section whose text EmptyUtils.isNotEmpty rejects leaves its list unset. A JSON error in
 * any section aborts the whole conversion with an IOException, and the body is closed in finally.
 */
package com.brarato.service.converter;

import com.google.gson.Gson;
import com.brarato.service.entity.response.SettingsListResponse;
import com.brarato.utils.EmptyUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * 手动把设置项字典的 JSON 解析为 SettingsListResponse
 */
public class GsonResponseBodyConverterSettingsList<T> implements Converter<ResponseBody, T> {

    private static final String TAG = "GsonResponseBodyConverterSettingsList";
    private Gson gson;
    private Type type;

    public GsonResponseBodyConverterSettingsList() {
        this.gson = new Gson();
    }

    public GsonResponseBodyConverterSettingsList(Gson gson) {
        this.gson = gson;
    }

    GsonResponseBodyConverterSettingsList(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The whole body is read as one string before parsing starts.
        String response = value.string();
        SettingsListResponse settingsListResponse = null;
        try {
            // The top level must be a JSON object; anything else throws JSONException before any
            // section is read.
            JSONObject oc = new JSONObject(response);
            settingsListResponse = new SettingsListResponse();


            List<SettingsListResponse.CitylistBean> citylistBeanList = new ArrayList<>();
            // optString returns a nested array or object as its JSON text and a missing key as an
            // empty string, so each section is parsed again from that text.
            String citylistJs = oc.optString("citylist");
            if (EmptyUtils.isNotEmpty(citylistJs)) {
                JSONArray jsonArray = new JSONArray(citylistJs);
                // When EmptyUtils.isNotEmpty rejects the parsed array, setCitylist is never
                // called; the livingcosttypelist section below has no such check.
                if (EmptyUtils.isNotEmpty(jsonArray)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        // Missing fields default to an empty string for text and to 0 for parentId
                        // and sort; id is read as text even when the JSON holds a number.
                        String chName = jsonObject.optString("chName");
                        String enName = jsonObject.optString("enName");
                        String id = jsonObject.optString("id");
                        String name = jsonObject.optString("name");
                        int parentId = jsonObject.optInt("parentId");
                        int sort = jsonObject.optInt("sort");

                        SettingsListResponse.CitylistBean citylistBean = new SettingsListResponse.CitylistBean();
                        citylistBean.setChName(chName);
                        citylistBean.setEnName(enName);
                        citylistBean.setId(id);
                        citylistBean.setName(name);
                        citylistBean.setParentId(parentId);
                        citylistBean.setSort(sort);
                        citylistBeanList.add(citylistBean);
                    }
                    settingsListResponse.setCitylist(citylistBeanList);
                }
            }

            List<SettingsListResponse.CountryListBean> countryListBeans = new ArrayList<>();
            // The dictionary sections map an id to a display name. For example, {"1":"A","2":"B"}
            // gives two beans, id "1" with name "A" and id "2" with name "B", in the order keys()
            // returns them.
            String countryDict = oc.optString("country");
            if (EmptyUtils.isNotEmpty(countryDict)) {
                JSONObject jsonCountry = new JSONObject(countryDict);
                Iterator<String> it = jsonCountry.keys();
                String key = "";
                while (it.hasNext()) {
                    key = it.next();
                    // getString turns a numeric value into its text, so a number still arrives as
                    // a name string.
                    String name = jsonCountry.getString(key);

                    SettingsListResponse.CountryListBean countryListBean = new SettingsListResponse.CountryListBean();
                    countryListBean.setId(key);
                    countryListBean.setName(name);
                    countryListBeans.add(countryListBean);
                }
                // The list is set only for a section that passed the text check above, so an
                // absent section keeps its list unset.
                settingsListResponse.setCountrylist(countryListBeans);
            }

            //银行
            List<SettingsListResponse.BanklistBean> banklistBeans = new ArrayList<>();
            // Same id-to-name reading as the country section; a value under this key that is not a
            // JSON object throws JSONException and aborts the whole conversion.
            String bankDict = oc.optString("bank");
            if (EmptyUtils.isNotEmpty(bankDict)) {
                JSONObject jsonCountry = new JSONObject(bankDict);
                Iterator<String> it = jsonCountry.keys();
                String key = "";
                while (it.hasNext()) {
                    key = it.next();
                    String name = jsonCountry.getString(key);

                    SettingsListResponse.BanklistBean banklistBean = new SettingsListResponse.BanklistBean();
                    banklistBean.setId(key);
                    banklistBean.setName(name);
                    banklistBeans.add(banklistBean);
                }
                settingsListResponse.setBanklist(banklistBeans);
            }

            //职业
            List<SettingsListResponse.JobListBean> jobListBeans = new ArrayList<>();
            // Job names are read the same way: each key is the id and each value the name.
            String jobDict = oc.optString("job");
            if (EmptyUtils.isNotEmpty(jobDict)) {
                JSONObject jsonCountry = new JSONObject(jobDict);
                Iterator<String> it = jsonCountry.keys();
                String key = "";
                while (it.hasNext()) {
                    key = it.next();
                    String name = jsonCountry.getString(key);

                    SettingsListResponse.JobListBean jobListBean = new SettingsListResponse.JobListBean();
                    jobListBean.setId(key);
                    jobListBean.setName(name);
                    jobListBeans.add(jobListBean);
                }
                // A failure in a later section still discards this and every earlier list, because
                // the exception leaves convert before the return.
                settingsListResponse.setJobList(jobListBeans);

            }

            List<SettingsListResponse.IDcarTypeListBean> idcarTypeListBeans = new ArrayList<>();
            // ID-card types follow the same id-to-name pattern and are stored through
            // setIdcardTypeList.
            String idcardDict = oc.optString("idcardtypes");
            if (EmptyUtils.isNotEmpty(idcardDict)) {
                JSONObject jsonCountry = new JSONObject(idcardDict);
                Iterator<String> it = jsonCountry.keys();
                String key = "";
                while (it.hasNext()) {
                    key = it.next();
                    String name = jsonCountry.getString(key);

                    SettingsListResponse.IDcarTypeListBean idcarTypeListBean = new SettingsListResponse.IDcarTypeListBean();
                    idcarTypeListBean.setId(key);
                    idcarTypeListBean.setName(name);
                    idcarTypeListBeans.add(idcarTypeListBean);
                }
                settingsListResponse.setIdcardTypeList(idcarTypeListBeans);
            }

            //潜在租客类型
            List<SettingsListResponse.FlatmateTypeListBean> flatmateTypeListBeans = new ArrayList<>();
            // Each key of this object becomes the id of a FlatmateTypeListBean.
            String flatmateTypeDict = oc.optString("potentialflatmatetype");
            if (EmptyUtils.isNotEmpty(flatmateTypeDict)) {
                JSONObject jsonCountry = new JSONObject(flatmateTypeDict);
                Iterator<String> it = jsonCountry.keys();
                String key = "";
                while (it.hasNext()) {
                    key = it.next();
                    String name = jsonCountry.getString(key);

                    SettingsListResponse.FlatmateTypeListBean flatmateTypeListBean = new SettingsListResponse.FlatmateTypeListBean();
                    flatmateTypeListBean.setId(key);
                    flatmateTypeListBean.setName(name);
                    flatmateTypeListBeans.add(flatmateTypeListBean);
                }
                settingsListResponse.setFlatmateTypeList(flatmateTypeListBeans);
            }

            //找房类型
            List<SettingsListResponse.DemandHouseTypeListBean> demandHouseTypeListBeans = new ArrayList<>();
            // Same pattern as above; entries keep the order in which keys() yields them.
            String demandHouseTypeDict = oc.optString("demandhousetype");
            if (EmptyUtils.isNotEmpty(demandHouseTypeDict)) {
                JSONObject jsonCountry = new JSONObject(demandHouseTypeDict);
                Iterator<String> it = jsonCountry.keys();
                String key = "";
                while (it.hasNext()) {
                    key = it.next();
                    String name = jsonCountry.getString(key);

                    SettingsListResponse.DemandHouseTypeListBean demandHouseTypeListBean = new SettingsListResponse.DemandHouseTypeListBean();
                    demandHouseTypeListBean.setId(key);
                    demandHouseTypeListBean.setName(name);
                    demandHouseTypeListBeans.add(demandHouseTypeListBean);
                }
                settingsListResponse.setDemandHouseTypeList(demandHouseTypeListBeans);
            }
            //找房热点
            List<SettingsListResponse.DemandPointListBean> demandPointListBeans = new ArrayList<>();
            // Same id-to-name pattern, stored through setDemandPointList.
            String demandPointDict = oc.optString("demandpoint");
            if (EmptyUtils.isNotEmpty(demandPointDict)) {
                JSONObject jsonCountry = new JSONObject(demandPointDict);
                Iterator<String> it = jsonCountry.keys();
                String key = "";
                while (it.hasNext()) {
                    key = it.next();
                    String name = jsonCountry.getString(key);

                    SettingsListResponse.DemandPointListBean demandPointListBean = new SettingsListResponse.DemandPointListBean();
                    demandPointListBean.setId(key);
                    demandPointListBean.setName(name);
                    demandPointListBeans.add(demandPointListBean);
                }
                settingsListResponse.setDemandPointList(demandPointListBeans);
            }

            //朝向
            List<SettingsListResponse.OrientationListBean> orientationListBeans = new ArrayList<>();
            // Same id-to-name pattern, stored through setOrientationList.
            String orientationDict = oc.optString("orientation");
            if (EmptyUtils.isNotEmpty(orientationDict)) {
                JSONObject jsonCountry = new JSONObject(orientationDict);
                Iterator<String> it = jsonCountry.keys();
                String key = "";
                while (it.hasNext()) {
                    key = it.next();
                    String name = jsonCountry.getString(key);

                    SettingsListResponse.OrientationListBean orientationListBean = new SettingsListResponse.OrientationListBean();
                    orientationListBean.setId(key);
                    orientationListBean.setName(name);
                    orientationListBeans.add(orientationListBean);
                }
                settingsListResponse.setOrientationList(orientationListBeans);
            }

            List<SettingsListResponse.LivingCostTypeBean> livingCostTypeBeans = new ArrayList<>();
            // Unlike the dictionary sections, this one is an array of objects with explicit id and
            // name fields.
            String livingCost = oc.optString("livingcosttypelist");
            if (EmptyUtils.isNotEmpty(livingCost)) {
                JSONArray jsonArray = new JSONArray(livingCost);
                // The array is not checked for emptiness here, so an empty array still sets an
                // empty list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // get, unlike the opt readers, throws JSONException when id or name is
                    // missing, so a single incomplete entry fails the whole response.
                    // String.valueOf then stores the id as text, so 7 becomes "7".
                    int id = (int) jsonObject.get("id");
                    String name = (String) jsonObject.get("name");

                    SettingsListResponse.LivingCostTypeBean livingCostTypeBean = new SettingsListResponse.LivingCostTypeBean();
                    livingCostTypeBean.setId(String.valueOf(id));
                    livingCostTypeBean.setName(name);
                    livingCostTypeBeans.add(livingCostTypeBean);
                }
                settingsListResponse.setLivingCostTypeBeans(livingCostTypeBeans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Wrapped in IOException so the failure reaches Retrofit as an I/O error.
            throw new IOException(e);
        } finally {
            // Closing in finally releases the body whether parsing succeeded or threw.
            value.close();
        }
        // The cast is unchecked, so this converter fits only where T is SettingsListResponse.
        return (T) settingsListResponse;
    }


    private void makeStringToObject(String response) throws JSONException {
        JSONObject oc = new JSONObject(response);
        Iterator<String> it = oc.keys();
        String key = "";
        while (it.hasNext()) {
            key = it.next();
            oc.getString(key);
        }
    }
}
