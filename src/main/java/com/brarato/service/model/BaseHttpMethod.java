package com.brarato.service.model;

import com.brarato.app.LocalApplication;
import com.brarato.utils.SharedPreferencesUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client every service goes through. Each request carries the stored token
 * ("KEY_TOKEN") as "Authorization: Bearer ...". The base URL defaults to the company's server;
 * the system property "brarato.api" points it elsewhere (the stand-in backend for runs and tests).
 */
public class BaseHttpMethod {

    private static final String DEFAULT_BASE_URL = "https://www.rental-platform.example/api/v1/";
    private static BaseHttpMethod instance;
    private static OkHttpClient client;

    private String baseUrl = System.getProperty("brarato.api", DEFAULT_BASE_URL);
    private Retrofit retrofit;

    private BaseHttpMethod() {
    }

    public static synchronized BaseHttpMethod getInstance() {
        if (instance == null) {
            instance = new BaseHttpMethod();
        }
        return instance;
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request.Builder builder = chain.request().newBuilder();
                        Object token = SharedPreferencesUtils.get(LocalApplication.getContext(), "KEY_TOKEN", "");
                        if (token != null && !"".equals(token)) {
                            builder.header("Authorization", "Bearer " + token);
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
        }
        return client;
    }

    /**
     * A builder with the base URL, the client and the RxJava2 adapter, for callers that add their
     * own converter.
     */
    public static Retrofit.Builder getRetrofitWithoutConverterFactory() {
        return new Retrofit.Builder()
                .baseUrl(getInstance().baseUrl)
                .client(getClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    public synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            retrofit = getRetrofitWithoutConverterFactory()
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        retrofit = null;
    }
}
