/*
 * Landing screen that offers four actions: rate, share, create a video and open saved creations.
 * On creation it styles the window, builds the ad, network and loading-dialog helpers and, when
 * connected, adds a banner and requests a native ad. The create and album actions show the loading
 * dialog, wait 2 s, then use static state in SplashActivity (adsEnabled, adConfig, adType,
 * adRetryCount) to decide whether an interstitial comes before MainActivity or AlbumActivity
 * opens. That retry counter lives outside this screen, and the navigations here advance it or
 * reset it.
 */
package com.lorsavio.lyricalvideomaker.india.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsavio.lyricalvideomaker.Utils.InterstitialAdManager;
import com.lorsavio.lyricalvideomaker.Utils.NativeAdManager;
import com.lorsavio.lyricalvideomaker.Utils.NetworkDialogHelper;
import com.lorsavio.lyricalvideomaker.Utils.dialog.LoadingDialog;
import com.lorsavio.lyricalvideomaker.videoDownloader.MainCategory;
import com.ak.galaxywallpaperhd1.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Acts as the click listener for btn_rate, btn_share, btn_start and mycreation, and onClick
 * dispatches on the view id.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate; it requests a native ad only when ads are enabled and the network check
     * passes.
     */
    NativeAdManager adManager;
    /**
     * Shown while the 2 s navigation delay runs, and dismissed right before the next screen is
     * started.
     */
    LoadingDialog loadingDialog;
    /**
     * Gates the startup ads and the create and album buttons: when checkConnection() returns
     * false, none of them run.
     */
    NetworkDialogHelper networkChecker;

    /**
     * Adds one banner to banner_container, picking the network from adConfig's ad type. 'facebook'
     * or an empty type gives a 50 dp Facebook banner, 'admob' gives a standard AdMob banner, and
     * any other value adds nothing. Returns early when ads are off or no config has been loaded.
     */
    private void loadBanner() {
        if (SplashActivity.adsEnabled) {
            if (SplashActivity.adConfig == null) return;
            if (SplashActivity.adConfig.getAdType().equals("facebook") || SplashActivity.adConfig.getAdType().equals("")) {
                com.facebook.ads.AdView view = new com.facebook.ads.AdView(this, SplashActivity.adConfig.getFbBanner(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                RelativeLayout relativeLayout = findViewById(R.id.banner_container);
                relativeLayout.addView(view);
                view.loadAd();
            } else if (SplashActivity.adConfig.getAdType().equals("admob")) {
                AdView adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(SplashActivity.adConfig.getBannerKey());
                RelativeLayout relativeLayout = findViewById(R.id.banner_container);
                relativeLayout.addView(adView);
                adView.loadAd(new AdRequest.Builder().build());
            }
        }

    }

    /**
     * Requests the native ad only when ads are enabled; nothing else happens here.
     */
    private void showSplashAd() {
        if (SplashActivity.adsEnabled) {
            adManager.loadNativeAd();
        }
    }

    /**
     * Shows the loading dialog and after 2 s opens MainActivity with extra type=create_video,
     * possibly after an interstitial. Example with adConfig counter 3 and adRetryCount 1: the
     * first two taps raise adRetryCount to 2 and then 3 and navigate straight away. The third tap
     * matches, so if the interstitial is loaded it is shown and the count is reset to 1.
     */
    private void openCreateVideoDelayed() {
        loadingDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // With ads off or no config loaded, the counter is left untouched and the screen
                // opens directly.
                if (SplashActivity.adsEnabled && SplashActivity.adConfig != null) {
                    // an interstitial is only shown once the counter reaches the configured value
                    if (SplashActivity.adConfig.getCounter() == SplashActivity.adRetryCount) {
                        // The interstitial network is read from SplashActivity.adType, not from
                        // the adConfig type that the banner uses.
                        if (SplashActivity.adType.equals("facebook")) {
                            if (InterstitialAdManager.fbInterstitial.isAdLoaded()) {
                                loadingDialog.dismiss();
                                // Resetting to 1 restarts the count, so the next interstitial
                                // needs counter minus one plain navigations first (two when
                                // counter is 3).
                                SplashActivity.adRetryCount = 1;
                                Intent i = new Intent(StartActivity.this, MainActivity.class);
                                i.putExtra("type", "create_video");
                                startActivity(i);
                                finish();
                                // The ad is shown last, after the next screen has been started and
                                // this one finished.
                                InterstitialAdManager.fbInterstitial.show();
                            } else {
                                // If the ad is not ready but admobLoaded is set, this waits 1 s
                                // and reruns the whole method. That shows the dialog again and
                                // waits another 2 s, so each retry costs about 3 s. It repeats
                                // until the ad loads or the flag clears, and adRetryCount is left
                                // as is meanwhile.
                                if (InterstitialAdManager.admobLoaded) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            openCreateVideoDelayed();
                                        }
                                    }, 1000);
                                } else {
                                    // No ad to wait for: the screen opens without touching
                                    // adRetryCount, which still equals the counter, so the next
                                    // tap tries the interstitial again.
                                    loadingDialog.dismiss();
                                    Intent i = new Intent(StartActivity.this, MainActivity.class);
                                    i.putExtra("type", "create_video");
                                    startActivity(i);
                                    finish();
                                }
                            }
                        } else if (SplashActivity.adType.equals("admob")) {
                            if (InterstitialAdManager.admobInterstitial.isLoaded()) {
                                loadingDialog.dismiss();
                                SplashActivity.adRetryCount = 1;
                                Intent i = new Intent(StartActivity.this, MainActivity.class);
                                i.putExtra("type", "create_video");
                                startActivity(i);
                                finish();
                                InterstitialAdManager.admobInterstitial.show();
                            } else {
                                if (InterstitialAdManager.admobLoaded) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            openCreateVideoDelayed();
                                        }
                                    }, 1000);
                                } else {
                                    loadingDialog.dismiss();
                                    Intent i = new Intent(StartActivity.this, MainActivity.class);
                                    i.putExtra("type", "create_video");
                                    startActivity(i);
                                    finish();
                                }
                            }
                        } else {
                            // Any other adType skips the interstitial, and adRetryCount stays at
                            // the counter value.
                            loadingDialog.dismiss();
                            Intent i = new Intent(StartActivity.this, MainActivity.class);
                            i.putExtra("type", "create_video");
                            startActivity(i);
                            finish();
                        }
                    } else {
                        // The counter has not been reached yet: this navigation is counted and the
                        // screen opens without an ad.
                        SplashActivity.adRetryCount++;
                        loadingDialog.dismiss();
                        Intent i = new Intent(StartActivity.this, MainActivity.class);
                        i.putExtra("type", "create_video");
                        startActivity(i);
                        finish();
                    }
                } else {
                    loadingDialog.dismiss();
                    Intent i = new Intent(StartActivity.this, MainActivity.class);
                    i.putExtra("type", "create_video");
                    startActivity(i);
                    finish();
                }
            }
        }, 2000);
    }

    /**
     * Follows the same flow as openCreateVideoDelayed, with the same counter, retry and reset
     * rules, but opens AlbumActivity and passes no extra. Both methods share adRetryCount, so taps
     * on either button count toward the same interstitial.
     */
    private void openAlbumDelayed() {
        loadingDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (SplashActivity.adsEnabled && SplashActivity.adConfig != null) {
                    // an interstitial is only shown once the counter reaches the configured value
                    if (SplashActivity.adConfig.getCounter() == SplashActivity.adRetryCount) {
                        if (SplashActivity.adType.equals("facebook")) {
                            if (InterstitialAdManager.fbInterstitial.isAdLoaded()) {
                                loadingDialog.dismiss();
                                SplashActivity.adRetryCount = 1;
                                startActivity(new Intent(StartActivity.this, AlbumActivity.class));
                                finish();
                                InterstitialAdManager.fbInterstitial.show();
                            } else {
                                if (InterstitialAdManager.admobLoaded) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            openAlbumDelayed();
                                        }
                                    }, 1000);
                                } else {
                                    loadingDialog.dismiss();
                                    startActivity(new Intent(StartActivity.this, AlbumActivity.class));
                                    finish();
                                }
                            }
                        } else if (SplashActivity.adType.equals("admob")) {
                            if (InterstitialAdManager.admobInterstitial.isLoaded()) {
                                loadingDialog.dismiss();
                                SplashActivity.adRetryCount = 1;
                                startActivity(new Intent(StartActivity.this, AlbumActivity.class));
                                finish();
                                InterstitialAdManager.admobInterstitial.show();
                            } else {
                                if (InterstitialAdManager.admobLoaded) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            openAlbumDelayed();
                                        }
                                    }, 1000);
                                } else {
                                    loadingDialog.dismiss();
                                    startActivity(new Intent(StartActivity.this, AlbumActivity.class));
                                    finish();
                                }
                            }
                        } else {
                            loadingDialog.dismiss();
                            startActivity(new Intent(StartActivity.this, AlbumActivity.class));
                            finish();
                        }
                    } else {
                        SplashActivity.adRetryCount++;
                        loadingDialog.dismiss();
                        startActivity(new Intent(StartActivity.this, AlbumActivity.class));
                        finish();
                    }
                } else {
                    loadingDialog.dismiss();
                    startActivity(new Intent(StartActivity.this, AlbumActivity.class));
                    finish();
                }
            }
        }, 2000);
    }

    /**
     * On API 21 and later, lets the window draw behind the system bars, makes the status and
     * navigation bars transparent and sets the splashscreen drawable as the window background so
     * it shows through them. Older versions keep the default look.
     */
    public void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.splashscreen);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            w.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            w.setBackgroundDrawable(background);
        }
    }

    /**
     * Back starts MainCategory and does not call super, so the back key does not finish this
     * screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainCategory.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_rate:
                // Tries the Play Store app's market: URI first; if no activity can handle it, the
                // same details page opens over http.
                final String packageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + packageName)));
                }
                break;
            case R.id.btn_share:

                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                // The share text is the share string resource with the package name appended
                // directly, with no separator added here.
                i.putExtra(Intent.EXTRA_TEXT, getString(R.string.share) + getPackageName());
                startActivity(Intent.createChooser(i, "Share App..."));
                break;
            case R.id.btn_start:
                // Navigation starts only when the connection check passes; otherwise this tap does
                // nothing further here.
                if (networkChecker.checkConnection()) {
                    openCreateVideoDelayed();
                }
                break;
            case R.id.mycreation:
                if (networkChecker.checkConnection()) {
                    openAlbumDelayed();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the banner loads, because loadBanner looks up
        // banner_container in it.
        setContentView(R.layout.activity_start);
        setTransparentStatusBar(StartActivity.this);
        adManager = new NativeAdManager(StartActivity.this);
        networkChecker = new NetworkDialogHelper(this);
        new Dialog(this);
        loadingDialog = new LoadingDialog(this);
        // Ads are requested once, at creation, and only when connected; a later reconnect does not
        // request them again here.
        if (networkChecker.checkConnection()) {
            loadBanner();
            showSplashAd();
        }
    }
}
