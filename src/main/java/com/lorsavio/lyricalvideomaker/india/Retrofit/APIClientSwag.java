package com.lorsavio.lyricalvideomaker.india.Retrofit;

import h.a0;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClientSwag  {
    public static Retrofit retrofit;

    public static SwUserService getInterface() {
        a0.a_2 httpClient = new a0.a_2();
        httpClient.F(60, TimeUnit.SECONDS);
        httpClient.c(60, TimeUnit.SECONDS);
        retrofit = new Retrofit.Builder()
                .baseUrl("http://videoapi.example/apps/maker/UVVideo/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.a())
                .build();


        return retrofit.create(SwUserService.class);
    }
}
