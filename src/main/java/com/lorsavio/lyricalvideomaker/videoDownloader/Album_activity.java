/*
 * Screen for the activity_album2 layout whose only logic is ads. On create it checks connectivity
 * and, only when connected, adds a banner and starts a native ad load through NativeAdManager. The
 * ad network and the unit IDs come from static settings on SplashActivity.
 */
package com.lorsavio.lyricalvideomaker.videoDownloader;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsavio.lyricalvideomaker.Utils.NativeAdManager;
import com.lorsavio.lyricalvideomaker.Utils.NetworkDialogHelper;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.ak.galaxywallpaperhd1.R;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;

public class Album_activity extends AppCompatActivity {

    NetworkDialogHelper networkChecker;
    NativeAdManager adManager;

    /**
     * Returns without a banner when ads are disabled or the config is not loaded yet. Ad type
     * facebook or an empty type selects a 50 dp Audience Network banner, admob selects a standard
     * AdMob banner, and any other type adds none.
     */
    private void showBannerAd() {
        if (SplashActivity.adsEnabled) {
            if (SplashActivity.adConfig == null) {
                return;
            }
            if (SplashActivity.adConfig.getAdType().equals("facebook") || SplashActivity.adConfig.getAdType().equals("")) {
                com.facebook.ads.AdView fbBanner = new com.facebook.ads.AdView(this, SplashActivity.adConfig.getFbBanner(), AdSize.BANNER_HEIGHT_50);
                RelativeLayout adContainer = findViewById(R.id.banner_container);
                adContainer.addView(fbBanner);
                fbBanner.loadAd();
            } else if (SplashActivity.adConfig.getAdType().equals("admob")) {
                com.google.android.gms.ads.AdView admobBanner = new com.google.android.gms.ads.AdView(this);
                admobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                admobBanner.setAdUnitId(SplashActivity.adConfig.getBannerKey());
                RelativeLayout adContainer = findViewById(R.id.banner_container);
                adContainer.addView(admobBanner);
                admobBanner.loadAd(new AdRequest.Builder().build());
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album2);
        adManager = new NativeAdManager(this);
        networkChecker = new NetworkDialogHelper(this);
        // When checkConnection reports no connection, neither the banner nor the native ad is
        // requested.
        if (networkChecker.checkConnection()) {
            showBannerAd();
            adManager.loadNativeAd();
        }
    }
}
