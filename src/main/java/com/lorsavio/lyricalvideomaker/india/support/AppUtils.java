/*
 * Static helpers shared by the screens. init must run before saveFolderPath or prepareAds are
 * used, because it stores the activity and builds the save folder path. The banner and
 * interstitial helpers read SplashActivity's ad switch and config. The share helpers all build one
 * ACTION_SEND intent that carries a FileProvider URI. initSettings wires the drawer's rate, share
 * and creation entries on the given activity.
 */
package com.lorsavio.lyricalvideomaker.india.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lorsavio.lyricalvideomaker.Utils.InterstitialAdManager;
import com.lorsavio.lyricalvideomaker.india.activity.AlbumActivity;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.ak.galaxywallpaperhd1.R;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

/**
 * Shared helpers of the screens: network check, banners, interstitials, sharing and the drawer.
 */
public class AppUtils {

    /**
     * Folder of the saved statuses; set by init.
     */
    public static String saveFolderPath;
    /**
     * Kept from init for prepareAds, which takes no activity of its own.
     */
    private static Activity activity;

    public static void init(Activity activity) {
        AppUtils.activity = activity;
        // With an app name of Foo this yields <external storage>/Foo/Saved; the folder itself is
        // not created here.
        saveFolderPath = Environment.getExternalStorageDirectory() + "/" + activity.getString(R.string.app_name) + "/Saved";
    }

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The Facebook banner goes into fb_container, the AdMob one into the layout's adView.
     */
    public static void loadBannerAds(Activity activity, LinearLayout fbContainer, AdView adView) {
        // Nothing loads while ads are off or before any config has arrived.
        if (!SplashActivity.adsEnabled || SplashActivity.adConfig == null) return;
        // An empty ad type is treated as Facebook; any other type, such as unity, loads no banner.
        if (SplashActivity.adConfig.getAdType().equals("facebook") || SplashActivity.adConfig.getAdType().equals("")) {
            com.facebook.ads.AdView fbBanner = new com.facebook.ads.AdView(activity, SplashActivity.adConfig.getFbBanner(), AdSize.BANNER_HEIGHT_50);
            fbContainer.addView(fbBanner);
            fbBanner.loadAd();
        } else if (SplashActivity.adConfig.getAdType().equals("admob")) {
            adView.setAdUnitId(SplashActivity.adConfig.getBannerKey());
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    public static void prepareAds() {
        new InterstitialAdManager(activity).showInterstitial();
    }

    /**
     * Facebook wins when both ads are loaded; when neither is loaded, nothing shows and nothing is
     * retried.
     */
    public static void showInterstitialAd(com.facebook.ads.InterstitialAd fbInterstitial, com.google.android.gms.ads.InterstitialAd admobInterstitial, Activity activity, String placement) {
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        } else if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }

    public static void initSettings(Activity activity) {
        activity.findViewById(R.id.nav_rate).setOnClickListener(v -> {
            String packageName = activity.getPackageName();
            try {
                // The market: URI needs a store app; with none installed, startActivity throws and
                // the web page opens instead.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        });
        activity.findViewById(R.id.nav_share).setOnClickListener(v -> {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            // The package name is appended straight after the share string, with no separator
            // added here.
            i.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share) + activity.getPackageName());
            activity.startActivity(Intent.createChooser(i, "Share App..."));
        });
        activity.findViewById(R.id.nav_creation).setOnClickListener(v -> activity.startActivity(new Intent(activity, AlbumActivity.class)));
    }

    public static void shareVideo(Context context, String path) {
        context.startActivity(Intent.createChooser(shareIntent(context, path, "video/*"), "Share Video..."));
    }

    public static void shareImage(Context context, String path) {
        context.startActivity(Intent.createChooser(shareIntent(context, path, "image/*"), "Share Image..."));
    }

    public static void shareToWhatsApp(Activity activity, String path, boolean isVideo) {
        Intent intent = shareIntent(activity, path, isVideo ? "video/*" : "image/*");
        // Restricting the package makes startActivity throw when WhatsApp is absent, and the catch
        // turns that into a toast.
        intent.setPackage("com.whatsapp");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(activity, "WhatsApp is not installed.");
        }
    }

    private static Intent shareIntent(Context context, String path, String type) {
        // The authority must match the provider declared in the manifest, and the path must fall
        // inside the provider's configured paths, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "com.ak.galaxywallpaperhd1.provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app temporary read access to this content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
