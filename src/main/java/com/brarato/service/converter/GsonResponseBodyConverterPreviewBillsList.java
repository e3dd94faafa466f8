/*
 * Turns a Retrofit response body that holds a JSON array of bill entries into a
 * PreviewBillResponse, reading each field by hand with org.json instead of through Gson. Each
 * array element becomes one DataBean, in array order, and the list is attached to the response.
 * Text that is not an array of objects raises an IOException, and the body is closed in finally
 * after parsing.
 */
package com.brarato.service.converter;

import com.google.gson.Gson;
import com.brarato.service.entity.response.PreviewBillResponse;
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
 * 手动把预览账单的 JSON 数组解析为 PreviewBillResponse
 */
public class GsonResponseBodyConverterPreviewBillsList<T> implements Converter<ResponseBody, T> {

    private static final String TAG = "GsonResponseBodyConverterPreviewBillsList";
    private Gson gson;
    private Type type;

    public GsonResponseBodyConverterPreviewBillsList() {
        this.gson = new Gson();
    }

    public GsonResponseBodyConverterPreviewBillsList(Gson gson) {
        this.gson = gson;
    }

    public GsonResponseBodyConverterPreviewBillsList(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads the whole body into memory before any parsing starts.
        String response = value.string();
        PreviewBillResponse previewBillResponse = null;
        try {
            previewBillResponse = new PreviewBillResponse();
            List<PreviewBillResponse.DataBean> data = new ArrayList<>();

            // The top level must be an array; an object or malformed text throws JSONException.
            JSONArray dataArray = new JSONArray(response);
            if (EmptyUtils.isNotEmpty(dataArray)) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jsonObject = dataArray.getJSONObject(i);
                    // The opt readers give defaults for missing fields instead of failing: 0 for
                    // ints, an empty string for text, NaN for leftPayment. For example,
                    // {"payNum":3} gives payType 0, deadLine "" and leftPayment NaN.
                    int payType = jsonObject.optInt("payType");
                    String deadLine = jsonObject.optString("deadLine");
                    String rentStart = jsonObject.optString("rentStart");
                    String rentEnd = jsonObject.optString("rentEnd");
                    double leftPayment = jsonObject.optDouble("leftPayment");
                    int payNum = jsonObject.optInt("payNum");

                    PreviewBillResponse.DataBean dataBean = new PreviewBillResponse.DataBean();
                    dataBean.setPayType(payType);
                    dataBean.setDeadLine(deadLine);
                    dataBean.setRentStart(rentStart);
                    dataBean.setRentEnd(rentEnd);
                    dataBean.setLeftPayment(leftPayment);
                    dataBean.setPayNum(payNum);
                    data.add(dataBean);
                }
                // setData runs only when EmptyUtils.isNotEmpty accepts the array; otherwise the
                // response comes back with its data never set.
                previewBillResponse.setData(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Wrapping the error in IOException makes the parse failure take the call's normal
            // failure path.
            throw new IOException(e);
        } finally {
            value.close();
        }
        // The cast is unchecked, so this converter fits only where T is PreviewBillResponse.
        return (T) previewBillResponse;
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
