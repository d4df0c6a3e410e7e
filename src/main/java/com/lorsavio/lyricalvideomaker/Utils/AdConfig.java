/*
 * Holds the ad settings that Gson parses from the ad-config JSON reply; each field takes the JSON
 * key named in its SerializedName and is read through getters only.
 */
package com.lorsavio.lyricalvideomaker.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdConfig {
    @Expose
    @SerializedName("adtype")
    private String adType;
    @Expose
    @SerializedName("fb_banner")
    private String fbBanner;
    @Expose
    @SerializedName("fb_interstitial")
    private String fbInterstitial;
    @Expose
    @SerializedName("fb_native")
    private String fbNative;
    @Expose
    @SerializedName("banner_key")
    private String bannerKey;
    @Expose
    @SerializedName("interstitial_key")
    private String interstitialKey;
    @Expose
    @SerializedName("native_key")
    private String nativeKey;
    @Expose
    @SerializedName("image")
    private String image;
    /**
     * A primitive int, so it stays 0 when the JSON has no "counter" key, while absent String keys
     * stay null.
     */
    @Expose
    @SerializedName("counter")
    private int counter;
    @Expose
    @SerializedName("redirect_url")
    private String redirectUrl;



    public String getAdType() {
        return adType;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public String getFbInterstitial() {
        return fbInterstitial;
    }

    public String getFbNative() {
        return fbNative;
    }

    public String getBannerKey() {
        return bannerKey;
    }

    public String getInterstitialKey() {
        return interstitialKey;
    }

    public String getNativeKey() {
        return nativeKey;
    }

    public String getImage() {
        return image;
    }

    public int getCounter() {
        return counter;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }


}
