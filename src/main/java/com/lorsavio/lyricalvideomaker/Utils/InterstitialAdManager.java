/*
 * Shows a full-screen interstitial from the network named in SplashActivity.adConfig, then sends
 * the user to whichever screen the shared static flags request. showInterstitial picks Facebook or
 * AdMob. Each load method builds the ad in a static field, attaches a listener and starts loading,
 * and a failed Facebook load falls back to AdMob. SplashActivity.adIndex steps from 0 (nothing
 * shown), to 1 (shown on load), to 2 (moved on to MainCategory). VideoAdapter.videoListFlag,
 * MainCategory.funnyVideoFlag and SplashActivity.adPosition each ask for one follow-up screen when
 * they are 1, and are moved off 1 once acted on.
 */
package com.lorsavio.lyricalvideomaker.Utils;

import android.content.Context;
import android.content.Intent;

import com.lorsavio.lyricalvideomaker.Utils.dialog.LoadingDialog;
import com.lorsavio.lyricalvideomaker.india.activity.ExitActivity;
import com.lorsavio.lyricalvideomaker.india.activity.MainActivity;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.lorsavio.lyricalvideomaker.india.activity.VideoListActivity;
import com.lorsavio.lyricalvideomaker.india.adapter.VideoAdapter;
import com.lorsavio.lyricalvideomaker.videoDownloader.MainCategory;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAdManager {

    public static boolean facebookEnabled = true;
    /**
     * Set true whenever either network reports a loaded ad and false on an AdMob load failure or a
     * Facebook error, so it reflects the latest load result rather than AdMob alone.
     */
    public static boolean admobLoaded = true;
    /**
     * Static, so each new manager replaces the ad object held here, and listeners read whatever
     * object these fields hold at the time they run.
     */
    public static InterstitialAd fbInterstitial;
    public static com.google.android.gms.ads.InterstitialAd admobInterstitial;

    /**
     * Only dismissed in this class, when ads are disabled.
     */
    LoadingDialog loadingDialog;
    Context context;

    public InterstitialAdManager(Context context) {
        this.context = context;
        loadingDialog = new LoadingDialog(context);
    }

    /**
     * A null adConfig does nothing at all. An unknown ad type only moves on when adIndex is 0: it
     * sets adIndex to 2 and opens MainCategory directly, so the splash flow is not left waiting
     * for an ad.
     */
    public void showInterstitial() {
        if (SplashActivity.adsEnabled) {
            if (SplashActivity.adConfig != null) {
                if (SplashActivity.adConfig.getAdType().equals("facebook") || SplashActivity.adConfig.getAdType().equals("")) {
                    loadFacebookInterstitial();
                } else if (SplashActivity.adConfig.getAdType().equals("admob")) {
                    loadAdmobInterstitial();
                } else if (SplashActivity.adIndex == 0) {
                    SplashActivity.adIndex = 2;
                    context.startActivity(new Intent(context, MainCategory.class));
                }
            }
        } else {
           loadingDialog.dismiss();
        }
    }

    private void loadAdmobInterstitial() {
        // Recorded before the load starts, so it reads "admob" even if this load later fails.
        SplashActivity.adType = "admob";

        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        admobInterstitial.setAdUnitId(SplashActivity.adConfig.getInterstitialKey());
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                // Each flag below is checked independently, so one close can start more than one
                // activity if several flags are set.
                if (VideoAdapter.videoListFlag == 1) {
                    VideoAdapter.videoListFlag = 0;
                    context.startActivity(new Intent(context, VideoListActivity.class).putExtra("mdata", VideoAdapter.videoData).putExtra("position", VideoAdapter.videoPosition));
                }
                if (MainCategory.funnyVideoFlag==1){
                    MainCategory.funnyVideoFlag=2;
                    Intent in=new Intent(context, MainActivity.class);
                    in.putExtra("type","funny_video");
                    context.startActivity(in);
                }
                // Completes the splash path: with adIndex 0, onAdLoaded sets it to 1 and shows the
                // ad, and closing it here sets 2 and opens MainCategory.
                if (SplashActivity.adIndex == 1) {
                    SplashActivity.adIndex = 2;
                    context.startActivity(new Intent(context, MainCategory.class));
                }
                if (SplashActivity.adPosition == 1) {
                    SplashActivity.adPosition = 0;
                    context.startActivity(new Intent(context, ExitActivity.class));
                }
                else {
                    // Reloads in the background for later use; onAdLoaded shows the ad again only
                    // when adIndex is 0, which after the splash path it no longer is.
                    admobInterstitial.loadAd(new AdRequest.Builder().build());
                }

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdFailedToLoad(int error) {
                // Without this, a failed load during the splash step would leave the user waiting
                // there with no ad and no navigation.
                if (SplashActivity.adIndex == 0) {
                    SplashActivity.adIndex = 2;
                    context.startActivity(new Intent(context, MainCategory.class));
                }
                admobLoaded = false;
            }

            @Override
            public void onAdLoaded() {
                // Auto-shows only on the first, splash-driven load; later loads just cache the ad.
                if (SplashActivity.adIndex == 0) {
                    SplashActivity.adIndex = 1;
                    admobInterstitial.show();
                }
                admobLoaded = true;
            }
        });
        admobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Unlike the AdMob path, adType is set to "facebook" only after a successful load.
     */
    private void loadFacebookInterstitial() {
        fbInterstitial = new InterstitialAd(context, SplashActivity.adConfig.getFbInterstitial());

        fbInterstitial.setAdListener(new InterstitialAdExtendedListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Same follow-up screens as the AdMob close handler, checked in a different order;
                // each is guarded by its own flag.
                if (SplashActivity.adIndex == 1) {
                    SplashActivity.adIndex = 2;
                    context.startActivity(new Intent(context, MainCategory.class));
                }
                if (MainCategory.funnyVideoFlag==1){
                    MainCategory.funnyVideoFlag=2;
                    Intent in=new Intent(context, MainActivity.class);
                    in.putExtra("type","funny_video");
                    context.startActivity(in);
                }
                if (VideoAdapter.videoListFlag == 1) {
                    VideoAdapter.videoListFlag = 0;
                    context.startActivity(new Intent(context, VideoListActivity.class).putExtra("mdata", VideoAdapter.videoData).putExtra("position", VideoAdapter.videoPosition));
                }
                if (SplashActivity.adPosition == 1) {
                    SplashActivity.adPosition = 0;
                    context.startActivity(new Intent(context, ExitActivity.class));
                } else {
                    fbInterstitial.loadAd();
                }

            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Flags the Facebook failure and hands over to AdMob, whose own listener then
                // handles adIndex navigation and the loaded state.
                admobLoaded = false;
                facebookEnabled = false;
                loadAdmobInterstitial(); // try admob after Facebook fails
            }

            @Override
            public void onAdLoaded(Ad ad) {
                SplashActivity.adType = "facebook";
                if (SplashActivity.adIndex == 0) {
                    SplashActivity.adIndex = 1;
                    fbInterstitial.show();
                }
                admobLoaded = true;
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialActivityDestroyed() {

            }

            @Override
            public void onRewardedAdServerSucceeded() {

            }

            @Override
            public void onRewardedAdServerFailed() {

            }

            @Override
            public void onRewardedAdCompleted() {

            }

        });
        fbInterstitial.loadAd();
    }

}
