/*
 * A Retrofit converter factory that ignores the target type for responses and returns the one
 * converter it was created with. Every endpoint of a Retrofit built with it therefore parses its
 * body with that converter. Request bodies are handed to a GsonConverterFactory over a default
 * Gson.
 */
package com.brarato.service.converter;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands every response body to the one converter it is made with; request bodies go through Gson.
 */
public class MyGsononverterFactory extends Converter.Factory {

    private final Converter<ResponseBody, ?> responseConverter;
    private final GsonConverterFactory gsonFactory = GsonConverterFactory.create(new Gson());

    private MyGsononverterFactory(Converter<ResponseBody, ?> responseConverter) {
        this.responseConverter = responseConverter;
    }

    public static MyGsononverterFactory create(Converter<ResponseBody, ?> responseConverter) {
        return new MyGsononverterFactory(responseConverter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Because it always returns this converter, Retrofit never asks a later factory for a
        // response body converter.
        return responseConverter;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Delegating to the Gson factory makes request serialization the same as a plain Gson
        // factory would produce.
        return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
