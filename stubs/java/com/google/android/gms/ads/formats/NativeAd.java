// Stand-in for Google Mobile Ads' formats.NativeAd: only its Image type, what UnifiedNativeAd.getIcon() answers
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
