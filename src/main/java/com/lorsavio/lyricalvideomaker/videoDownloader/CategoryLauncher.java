/*
 * Decides, after a category tap on MainCategory, whether to show an interstitial ad before opening
 * the chosen screen. MainCategory.openAfterAd shows the loading dialog and posts a
 * CategoryLauncher two seconds later. run reads shared static ad state in SplashActivity and
 * InterstitialAdManager, and every branch that navigates dismisses that dialog first.
 * SplashActivity.adRetryCount counts taps between ads: it is incremented on each tap where it
 * differs from the configured counter, and reset to 1 when an ad is shown. While the ad network is
 * still loading, run hands back to openAfterAd, which repeats the whole cycle.
 */
package com.lorsavio.lyricalvideomaker.videoDownloader;

import android.content.Intent;
import android.os.Handler;

import com.lorsavio.lyricalvideomaker.Utils.InterstitialAdManager;
import com.lorsavio.lyricalvideomaker.india.activity.MainActivity;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.lorsavio.lyricalvideomaker.india.activity.StartActivity;

/**
 * Runnable holding the tapped selection and the activity, so run can dismiss its loadingDialog and
 * start activities from it.
 */
class CategoryLauncher implements Runnable {

    final MainCategory activity;
    // 0 = create video, 1 = download video, 2 = funny videos
    final int selection;

    CategoryLauncher(MainCategory mainCategory, int i) {
        activity = mainCategory;
        selection = i;

    }

    @Override
    public void run() {
        // With ads disabled or no ad config, it navigates immediately; adRetryCount is not touched.
        if(SplashActivity.adsEnabled && SplashActivity.adConfig != null){
            // an interstitial is only shown once the configured number of taps is reached
            if(SplashActivity.adConfig.getCounter()==SplashActivity.adRetryCount){
                // Only "facebook" and "admob" have an ad to show. Any other adType navigates
                // without one.
                if(SplashActivity.adType.equals("facebook")){
                    // An ad is ready, so the target activity is started before show() is called.
                    // For selection 2 nothing is started here; only the static
                    // MainCategory.funnyVideoFlag is set to 1.
                    if(InterstitialAdManager.fbInterstitial.isAdLoaded()){
                        activity.loadingDialog.dismiss();
                        // Resetting to 1 restarts the tap count. With a counter of 3, the next two
                        // taps only navigate (raising the count to 2, then 3), and the third tap
                        // reaches the ad check again.
                        SplashActivity.adRetryCount=1;
                        if(selection==0)
                            activity.startActivity(new Intent(activity, StartActivity.class));
                        else if(selection==1)
                            activity.startActivity(new Intent(activity, Category.class));
                        else if(selection==2)
                            MainCategory.funnyVideoFlag=1;
                        InterstitialAdManager.fbInterstitial.show();
                    }
                    else if(InterstitialAdManager.admobLoaded){
                        // The facebook ad is not ready but admobLoaded is true. After one second,
                        // openAfterAd shows the loading dialog again and schedules another
                        // CategoryLauncher two seconds later. adRetryCount still equals the
                        // counter, so this branch is taken on each pass until an ad is ready or
                        // admobLoaded becomes false.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.openAfterAd(selection);
                            }
                        }, 1000);
                    }
                    else {
                        // No ad is available, so it navigates without one and leaves adRetryCount
                        // unchanged. The next tap therefore reaches the ad check again.
                        activity.loadingDialog.dismiss();
                        if(selection==0)
                            activity.startActivity(new Intent(activity, StartActivity.class));
                        else if(selection==1)
                            activity.startActivity(new Intent(activity, Category.class));
                        else if(selection==2) {
                            // Selection 2 opens MainActivity with the extra type set to
                            // funny_video rather than a dedicated screen.
                            Intent intent= new Intent(activity, MainActivity.class);
                            intent.putExtra("type", "funny_video");
                            activity.startActivity(intent);
                        }
                    }
                }
               else if(SplashActivity.adType.equals("admob")){
                    // Same flow as the facebook branch, but it checks and shows the AdMob
                    // interstitial.
                    if(InterstitialAdManager.admobInterstitial.isLoaded()){
                        activity.loadingDialog.dismiss();
                        SplashActivity.adRetryCount=1;
                        if(selection==0)
                            activity.startActivity(new Intent(activity, StartActivity.class));
                        else if(selection==1)
                            activity.startActivity(new Intent(activity, Category.class));
                        else if(selection==2)
                            MainCategory.funnyVideoFlag=1;
                        InterstitialAdManager.admobInterstitial.show();
                    }
                    else if(InterstitialAdManager.admobLoaded){
                        // Same one-second hand-back to openAfterAd as in the facebook branch.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.openAfterAd(selection);
                            }
                        }, 1000);
                    }
                    else {
                        // Neither ad is ready nor loading, so it navigates directly and keeps
                        // adRetryCount at the counter value.
                        activity.loadingDialog.dismiss();
                        if(selection==0)
                            activity.startActivity(new Intent(activity, StartActivity.class));
                        else if(selection==1)
                            activity.startActivity(new Intent(activity, Category.class));
                        else if(selection==2) {
                            Intent intent= new Intent(activity, MainActivity.class);
                            intent.putExtra("type", "funny_video");
                            activity.startActivity(intent);
                        }
                    }
                }
                else {
                    // adType is neither facebook nor admob, so it navigates as if no ad were
                    // loaded, leaving adRetryCount equal to the counter.
                    activity.loadingDialog.dismiss();
                    if(selection==0)
                        activity.startActivity(new Intent(activity, StartActivity.class));
                    else if(selection==1)
                        activity.startActivity(new Intent(activity, Category.class));
                    else if(selection==2) {
                        Intent intent= new Intent(activity, MainActivity.class);
                        intent.putExtra("type", "funny_video");
                        activity.startActivity(intent);
                    }
                }
            }
          else{
              // Counts this tap toward the next ad and navigates at once. For example, with a
              // counter of 3 and adRetryCount at 1, this tap raises the count to 2.
              SplashActivity.adRetryCount++;
              activity.loadingDialog.dismiss();
              if(selection==0)
                  activity.startActivity(new Intent(activity, StartActivity.class));
              else if(selection==1)
                  activity.startActivity(new Intent(activity, Category.class));
              else if(selection==2) {
                  Intent intent= new Intent(activity, MainActivity.class);
                  intent.putExtra("type", "funny_video");
                  activity.startActivity(intent);
              }

          }

        }
        else{
            activity.loadingDialog.dismiss();
            if(selection==0)
                activity.startActivity(new Intent(activity, StartActivity.class));
            else if(selection==1)
                activity.startActivity(new Intent(activity, Category.class));
            else if(selection==2) {
                Intent intent= new Intent(activity, MainActivity.class);
                intent.putExtra("type", "funny_video");
                activity.startActivity(intent);
            }

        }

    }
}
