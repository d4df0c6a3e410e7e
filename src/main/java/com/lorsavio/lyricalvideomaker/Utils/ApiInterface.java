/*
 * Retrofit endpoint that POSTs a caller-built body and parses the JSON reply into an AdConfig.
 */
package com.lorsavio.lyricalvideomaker.Utils;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {
    @POST("addmob_admin/api.php")
    Call<AdConfig> getAds(@Body RequestBody requestBody);

}
