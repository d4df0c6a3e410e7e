/*
 * Declares the video API's Retrofit endpoints. Each one POSTs a caller-built JsonObject as JSON,
 * and Gson maps the reply onto the named model class.
 */
package com.lorsavio.lyricalvideomaker.india.Retrofit;

import com.lorsavio.lyricalvideomaker.model.CategoryResponse;
import com.lorsavio.lyricalvideomaker.model.VideoResponce;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SwUserService {

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("getallcategory.php")
    Call<CategoryResponse> getAllCategory(@Body JsonObject jsonObject);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("getdatacategorywise1.php")
    Call<VideoResponce> getCatVideo(@Body JsonObject jsonObject);

    /**
     * Same endpoint as getCatVideo; the two differ only in the body the caller sends.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("getdatacategorywise1.php")
    Call<VideoResponce> getSearchedVideo(@Body JsonObject jsonObject);


}
