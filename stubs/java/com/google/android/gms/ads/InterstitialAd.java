// Stand-in for Google Mobile Ads' InterstitialAd: no ad service here; every load gets a blank ad
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads a blank ad; onAdLoaded follows, posted on the main looper. */
    public void loadAd(AdRequest request) {
        main.post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** When loaded, posts onAdOpened then onAdClosed; the ad is used up. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        main.post(() -> {
            if (listener != null) listener.onAdOpened();
        });
        main.post(() -> {
            if (listener != null) listener.onAdClosed();
        });
    }
}
