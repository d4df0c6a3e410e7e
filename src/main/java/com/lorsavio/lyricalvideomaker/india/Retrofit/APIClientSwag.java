/*
 * Builds a Retrofit client for the video API and returns an implementation of SwUserService. Each
 * getInterface() call creates a new OkHttp client and Retrofit instance with 60-second read and
 * connect timeouts and stores it in the static field. The base URL comes from the videoapi.url
 * system property, with a default if the property is unset.
 */
package com.lorsavio.lyricalvideomaker.india.Retrofit;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClientSwag  {
    public static Retrofit retrofit;

    public static SwUserService getInterface() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.connectTimeout(60, TimeUnit.SECONDS);
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("videoapi.url", "http://videoapi.example/apps/maker/UVVideo/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();


        return retrofit.create(SwUserService.class);
    }
}
