/*
 * Menu screen with five image buttons, each opening a different downloader activity after a
 * two-second loading dialog, with an interstitial ad sometimes shown on the way. A shared static
 * counter, SplashActivity.adRetryCount, counts openings. When it equals the configured counter
 * value, the code tries to show a loaded interstitial of the configured type and resets the
 * counter to 1; otherwise it increments the counter and opens the screen directly. Banner and
 * native ads load on create only when the network check passes, and the button index passed to
 * openDownloader, 0 to 4, selects the target.
 */
package com.lorsavio.lyricalvideomaker.videoDownloader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsavio.lyricalvideomaker.Utils.InterstitialAdManager;
import com.lorsavio.lyricalvideomaker.Utils.NativeAdManager;
import com.lorsavio.lyricalvideomaker.Utils.NetworkDialogHelper;
import com.lorsavio.lyricalvideomaker.Utils.dialog.LoadingDialog;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.ak.galaxywallpaperhd1.R;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;

public class Category extends AppCompatActivity {

    /**
     * Five menu buttons, each bound in onCreate to one downloader index.
     */
    ImageView tiktokButton;
    ImageView mojButton;
    ImageView joshButton;
    ImageView takatakButton;
    ImageView snackButton;
    NativeAdManager adManager;
    NetworkDialogHelper networkChecker;
    /**
     * Shown at the start of openDownloader and dismissed on every path that opens a screen; the
     * retry path leaves it up and shows it again.
     */
    LoadingDialog loadingHelper;

    /**
     * Adds one banner to banner_container, or none. It returns early when ads are disabled or
     * SplashActivity.adConfig is still null. It uses the Audience Network banner, 50 dp high, for
     * ad type facebook or an empty type, an AdMob standard banner for admob, and nothing for any
     * other type.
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

    /**
     * Shows the loading dialog, then after a fixed 2000 ms delay decides whether an interstitial
     * goes with the navigation and starts the activity for position. Positions 0 to 4 each open
     * one downloader; any other value dismisses the dialog without opening anything.
     */
    final void openDownloader(int position) {
        loadingHelper.show();
        // The no-argument Handler uses the calling thread's looper. The callers are click handlers
        // and this method's own retries, so the runnable, the static counter updates and
        // startActivity all run on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // With ads off or no config loaded, control goes to the last else: the screen
                // opens at once and adRetryCount is not touched.
                if (SplashActivity.adsEnabled && SplashActivity.adConfig != null) {
                    // an interstitial is shown once the counter reaches the configured value
                    if (SplashActivity.adConfig.getCounter() == SplashActivity.adRetryCount) {
                        // The network is read from SplashActivity.adType here, a separate static
                        // field from the adConfig.getAdType() used for banners, so the two can
                        // pick different networks.
                        if (SplashActivity.adType.equals("facebook")) {
                            // Facebook interstitial ready: dismiss the dialog, reset the counter
                            // to 1 so counting starts over, start the downloader, then show the
                            // ad, whose screen is launched after the downloader's.
                            if (InterstitialAdManager.fbInterstitial.isAdLoaded()) {
                                loadingHelper.dismiss();
                                SplashActivity.adRetryCount = 1;
                                if (position == 0) {
                                    startActivity(new Intent(Category.this, Tiktok_downloader.class));
                                } else if (position == 1) {
                                    startActivity(new Intent(Category.this, Moj_downloader.class));
                                } else if (position == 2) {
                                    startActivity(new Intent(Category.this, Josh_downloader.class));
                                } else if (position == 3) {
                                    startActivity(new Intent(Category.this, Takatak_downloader.class));
                                } else if (position == 4) {
                                    startActivity(new Intent(Category.this, Snack_downloader.class));
                                }
                                InterstitialAdManager.fbInterstitial.show();
                            } else if (InterstitialAdManager.admobLoaded) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openDownloader(position);
                                    }
                                }, 1000);
                            } else {
                                // No ad available: open the screen without an ad. The counter
                                // keeps its matching value, so the next tap tries for an
                                // interstitial again.
                                loadingHelper.dismiss();
                                if (position == 0) {
                                    startActivity(new Intent(Category.this, Tiktok_downloader.class));
                                } else if (position == 1) {
                                    startActivity(new Intent(Category.this, Moj_downloader.class));
                                } else if (position == 2) {
                                    startActivity(new Intent(Category.this, Josh_downloader.class));
                                } else if (position == 3) {
                                    startActivity(new Intent(Category.this, Takatak_downloader.class));
                                } else if (position == 4) {
                                    startActivity(new Intent(Category.this, Snack_downloader.class));
                                }
                            }
                        } else if (SplashActivity.adType.equals("admob")) {
                            if (InterstitialAdManager.admobInterstitial.isLoaded()) {
                                loadingHelper.dismiss();
                                SplashActivity.adRetryCount = 1;
                                if (position == 0) {
                                    startActivity(new Intent(Category.this, Tiktok_downloader.class));
                                } else if (position == 1) {
                                    startActivity(new Intent(Category.this, Moj_downloader.class));
                                } else if (position == 2) {
                                    startActivity(new Intent(Category.this, Josh_downloader.class));
                                } else if (position == 3) {
                                    startActivity(new Intent(Category.this, Takatak_downloader.class));
                                } else if (position == 4) {
                                    startActivity(new Intent(Category.this, Snack_downloader.class));
                                }
                                InterstitialAdManager.admobInterstitial.show();
                            } else if (InterstitialAdManager.admobLoaded) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openDownloader(position);
                                    }
                                }, 1000);
                            } else {
                                // Same fallback as above: the counter is unchanged, so the next
                                // tap retries the ad.
                                loadingHelper.dismiss();
                                if (position == 0) {
                                    startActivity(new Intent(Category.this, Tiktok_downloader.class));
                                } else if (position == 1) {
                                    startActivity(new Intent(Category.this, Moj_downloader.class));
                                } else if (position == 2) {
                                    startActivity(new Intent(Category.this, Josh_downloader.class));
                                } else if (position == 3) {
                                    startActivity(new Intent(Category.this, Takatak_downloader.class));
                                } else if (position == 4) {
                                    startActivity(new Intent(Category.this, Snack_downloader.class));
                                }
                            }
                        } else {
                            // An ad type other than facebook or admob opens the screen with no ad
                            // and leaves the counter equal to the configured value.
                            loadingHelper.dismiss();
                            if (position == 0) {
                                startActivity(new Intent(Category.this, Tiktok_downloader.class));
                            } else if (position == 1) {
                                startActivity(new Intent(Category.this, Moj_downloader.class));
                            } else if (position == 2) {
                                startActivity(new Intent(Category.this, Josh_downloader.class));
                            } else if (position == 3) {
                                startActivity(new Intent(Category.this, Takatak_downloader.class));
                            } else if (position == 4) {
                                startActivity(new Intent(Category.this, Snack_downloader.class));
                            }
                        }
                    } else {
                        // Counter below or above the configured value: count this opening and go
                        // straight to the screen. For example, with a configured value of 3 and
                        // the counter at 1, taps move it to 2 and then 3, and the third tap takes
                        // the interstitial branch. Because the test is equality, a count already
                        // past the configured value keeps rising and never matches.
                        SplashActivity.adRetryCount++;
                        loadingHelper.dismiss();
                        if (position == 0) {
                            startActivity(new Intent(Category.this, Tiktok_downloader.class));
                        } else if (position == 1) {
                            startActivity(new Intent(Category.this, Moj_downloader.class));
                        } else if (position == 2) {
                            startActivity(new Intent(Category.this, Josh_downloader.class));
                        } else if (position == 3) {
                            startActivity(new Intent(Category.this, Takatak_downloader.class));
                        } else if (position == 4) {
                            startActivity(new Intent(Category.this, Snack_downloader.class));
                        }
                    }
                } else {
                    loadingHelper.dismiss();
                    if (position == 0) {
                        startActivity(new Intent(Category.this, Tiktok_downloader.class));
                    } else if (position == 1) {
                        startActivity(new Intent(Category.this, Moj_downloader.class));
                    } else if (position == 2) {
                        startActivity(new Intent(Category.this, Josh_downloader.class));
                    } else if (position == 3) {
                        startActivity(new Intent(Category.this, Takatak_downloader.class));
                    } else if (position == 4) {
                        startActivity(new Intent(Category.this, Snack_downloader.class));
                    }
                }
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        tiktokButton = findViewById(R.id.btn_tiktok);
        mojButton = findViewById(R.id.btn_moj);
        joshButton = findViewById(R.id.btn_josh);
        takatakButton = findViewById(R.id.btn_takatak);
        snackButton = findViewById(R.id.btn_snack);
        adManager = new NativeAdManager(this);
        loadingHelper = new LoadingDialog(this);
        networkChecker = new NetworkDialogHelper(this);
        // Ads are requested only when checkConnection reports a connection; the buttons below are
        // wired either way, so navigation still works without a connection.
        if (networkChecker.checkConnection()) {
            showBannerAd();
            adManager.loadNativeAd();
        }
        // Button indices must match the position checks in openDownloader: 0 to 4 in the order the
        // buttons are bound here.
        tiktokButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownloader(0);
            }
        });

        mojButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownloader(1);
            }
        });

        joshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownloader(2);
            }
        });

        takatakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownloader(3);
            }
        });

        snackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownloader(4);
            }
        });
    }
}
