/*
 * Home screen with three image buttons that lead to video creation, video download and funny
 * videos, plus a banner ad, a startup ad and an exit flow. Each button calls openAfterAd with
 * selection 0, 1 or 2, which shows the shared loadingDialog and hands off to CategoryLauncher two
 * seconds later. CategoryLauncher and exitWithAd both expect that dialog to be showing and dismiss
 * it when they navigate or show an interstitial. Ad decisions read static state held in
 * SplashActivity and InterstitialAdManager. onCreate builds loadingDialog, adManager and
 * networkChecker before setting listeners or loading ads, since those paths use them directly.
 */
package com.lorsavio.lyricalvideomaker.videoDownloader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsavio.lyricalvideomaker.Utils.InterstitialAdManager;
import com.lorsavio.lyricalvideomaker.Utils.NativeAdManager;
import com.lorsavio.lyricalvideomaker.Utils.NetworkDialogHelper;
import com.lorsavio.lyricalvideomaker.Utils.dialog.LoadingDialog;
import com.lorsavio.lyricalvideomaker.india.activity.ExitActivity;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.lorsavio.lyricalvideomaker.india.support.PermissionHelper;
import com.ak.galaxywallpaperhd1.R;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MainCategory extends AppCompatActivity {
    /**
     * Set to 1 by CategoryLauncher when an interstitial is shown for selection 2, in place of
     * opening MainActivity.
     */
    public static int funnyVideoFlag=0;
    ImageView ticVideoButton;
    /**
     * The pr_ads view, made visible only when showAdDialog runs.
     */
    RelativeLayout adLayout;
    ImageView createVideoButton;
    ImageView downloadVideoButton;
    /**
     * Shared progress dialog. It is shown by openAfterAd, exitWithAd and showStartupAd, and
     * dismissed by CategoryLauncher, exitWithAd and the Picasso callbacks.
     */
    LoadingDialog loadingDialog;
    NativeAdManager adManager;
    NetworkDialogHelper networkChecker;

    /**
     * Adds a banner to banner_container according to adConfig.getAdType(), not
     * SplashActivity.adType. An empty type is treated like facebook, any other value adds nothing,
     * and nothing happens when ads are off or adConfig is null.
     */
    private void loadBannerAd() {
        if(SplashActivity.adsEnabled){
            if(SplashActivity.adConfig==null){
                return;
            }
            if (SplashActivity.adConfig.getAdType().equals("facebook") || SplashActivity.adConfig.getAdType().equals("")) {
                com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, SplashActivity.adConfig.getFbBanner(), AdSize.BANNER_HEIGHT_50);
                ((RelativeLayout) findViewById(R.id.banner_container)).addView(adView);
                adView.loadAd();
            }
            else if(SplashActivity.adConfig.getAdType().equals("admob")){
                // The AdMob view gets its size and ad unit (from getBannerKey) before loadAd, as
                // the AdMob SDK requires.
                AdView admobAdview=new AdView(this);
                admobAdview.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                admobAdview.setAdUnitId(SplashActivity.adConfig.getBannerKey());
                RelativeLayout layout=findViewById(R.id.banner_container);
                layout.addView(admobAdview);
                AdRequest adRequest=new AdRequest.Builder().build();
                admobAdview.loadAd(adRequest);
            }
        }

    }

    /**
     * Chooses between the native ad and the custom image dialog. An image of "No image" or an
     * empty redirect sends it to NativeAdManager.loadNativeAd. Otherwise it shows the image
     * dialog, and with ads off or no adConfig it shows nothing.
     */
    private void showStartupAd() {
        if(SplashActivity.adsEnabled){

            if(SplashActivity.adConfig!=null)
            {
                if(SplashActivity.adConfig.getImage().equals("No image")||SplashActivity.adConfig.getRedirectUrl().equals("")) {
                    adManager.loadNativeAd();
                }
                else{
                    // The loading dialog covers the image download until showAdDialog's Picasso
                    // callbacks dismiss it.
                    loadingDialog.show();
                    showAdDialog();
                }
            }
        }
    }


    /**
     * Entry point for all three buttons and for CategoryLauncher's retry. The dialog is shown
     * first, then a Handler on the calling thread's Looper runs CategoryLauncher after two
     * seconds, and CategoryLauncher dismisses the dialog.
     */
    final void openAfterAd(int i) {

        loadingDialog.show();
        new Handler().postDelayed(new CategoryLauncher(this, i), 2000);

    }

    /**
     * Builds and shows the image ad dialog and reveals pr_ads. The loading dialog is released on both
     * Picasso callbacks, so a failed image load still clears it.
     */
    public  void showAdDialog(){
        adLayout.setVisibility(View.VISIBLE);
        final View dialogView= LayoutInflater.from(this).inflate(R.layout.advertisement,null);
        final AlertDialog alertDialog=new AlertDialog.Builder(this).create();
        alertDialog.setView(dialogView);
        final ImageView imageView=dialogView.findViewById(R.id.img_ad);
        final ProgressBar progressBar=dialogView.findViewById(R.id.prg);
        // onError keeps the progress bar visible, so a failed load leaves a spinner where the
        // image would be.
        Picasso.get().load(SplashActivity.adConfig.getImage()).into(imageView, new Callback.EmptyCallback() {
            @Override
            public void onSuccess() {

                loadingDialog.dismiss();
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(Exception e) {
                loadingDialog.dismiss();
                progressBar.setVisibility(View.VISIBLE);

            }
        });
        // Dismisses the dialog and opens the Play Store page, using getRedirectUrl as the app id.
        // Because setCancelable(false) is set below, back presses and outside taps do not close
        // this dialog.
        dialogView.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + SplashActivity.adConfig.getRedirectUrl()));
                startActivity(intent);


            }
        });
        alertDialog.setCancelable(false);

        // The transparent window background leaves only the inflated advertisement layout visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Exit path similar to CategoryLauncher but without a tap counter. After two seconds it shows
     * the configured network's interstitial if one is loaded, and otherwise opens ExitActivity.
     * While admobLoaded is true but the ad is not ready, it calls itself after one second, which
     * shows the dialog again and waits another two seconds, repeating until an ad shows or a
     * fallback is reached.
     */
    public void exitWithAd(){
        loadingDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(SplashActivity.adsEnabled){
                    if(SplashActivity.adType.equals("facebook")){
                        if(InterstitialAdManager.fbInterstitial.isAdLoaded()){
                            loadingDialog.dismiss();
                            // adPosition is set to 1 before show(), and ExitActivity is not
                            // started on this path.
                            SplashActivity.adPosition=1;
                            InterstitialAdManager.fbInterstitial.show();
                        }
                        else if(InterstitialAdManager.admobLoaded){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    exitWithAd();
                                }
                            }, 1000);
                        }
                        else{
                            loadingDialog.dismiss();
                            Intent intent=new Intent(MainCategory.this, ExitActivity.class);
                            startActivity(intent);
                        }
                    }
                    else if(SplashActivity.adType.equals("admob")){
                        if(InterstitialAdManager.admobInterstitial.isLoaded()){
                            loadingDialog.dismiss();
                            SplashActivity.adPosition=1;
                            InterstitialAdManager.admobInterstitial.show();
                        }
                        else if(InterstitialAdManager.admobLoaded){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    exitWithAd();
                                }
                            }, 1000);
                        }
                        else{
                            loadingDialog.dismiss();
                            Intent intent=new Intent(MainCategory.this, ExitActivity.class);
                            startActivity(intent);
                        }
                    }
                    else{
                        // adType is neither facebook nor admob, so it exits without an ad.
                        loadingDialog.dismiss();
                        Intent intent=new Intent(MainCategory.this, ExitActivity.class);
                        startActivity(intent);
                    }
                }
                else{
                    loadingDialog.dismiss();
                    Intent intent=new Intent(MainCategory.this, ExitActivity.class);
                    startActivity(intent);
                }
            }
        }, 2000);

    }


    /**
     * Asks for confirmation instead of finishing. With ads on, Yes proceeds to exitWithAd only
     * when checkConnection returns true; otherwise nothing more happens once the dialog closes.
     * With ads off, Yes opens ExitActivity directly.
     */
    @Override
    public void onBackPressed() {
        androidx.appcompat.app.AlertDialog.Builder builder=new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Exit!");
        builder.setMessage("Are You Sure you want to Exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(SplashActivity.adsEnabled){
                    dialogInterface.dismiss();
                    if(networkChecker.checkConnection()){
                        exitWithAd();
                    }
                }
                else {
                    Intent intent=new Intent(MainCategory.this, ExitActivity.class);
                    startActivity(intent);
                }

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_category);
        adLayout=findViewById(R.id.pr_ads);
        createVideoButton = findViewById(R.id.create_video);
        downloadVideoButton = findViewById(R.id.download_video);
        ticVideoButton = findViewById(R.id.ticVideo);
        adManager = new NativeAdManager(this);
        networkChecker = new NetworkDialogHelper(this);
        loadingDialog = new LoadingDialog(this);
        new PermissionHelper(this);
        PermissionHelper.requestMissingPermissions();
        ticVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAfterAd(2);
            }
        });
        createVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAfterAd(0);
            }
        });
        downloadVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAfterAd(1);
            }
        });
        // Both ad loaders run only when checkConnection returns true. Offline, no banner or
        // startup ad is attempted, yet the buttons still navigate through CategoryLauncher.
        if (networkChecker.checkConnection()) {
            loadBannerAd();
            showStartupAd();
        }
    }
}
