/*
 * Builds the Retrofit client for the ad-config API once and returns the same instance on every
 * later call.
 */
package com.lorsavio.lyricalvideomaker.Utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient() throws UnsupportedEncodingException {
        if (retrofit == null) {
            // Base64 text decoded below into the default base URL.
            String encodedData = "aHR0cDovL2xpeHJhaW5mb3RlY2guY29tLw==";
            byte[] data = Base64.decode(encodedData, Base64.DEFAULT);

            // A system property named "adconfig.url" overrides the decoded default. The base URL
            // must end in "/" for Retrofit to resolve the relative endpoint path used in
            // ApiInterface.
            String url = System.getProperty("adconfig.url", new String(data, "UTF-8"));
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }


}
