package com.sj.aksj.http.gson;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson turns each reply into its HttpLibResultModel<X>; a numeric code lands in the String field.
 */
public class CustomConverterFactory {
    public static GsonConverterFactory create() {
        return GsonConverterFactory.create();
    }
}
