// Stand-in for Google Mobile Ads' banner AdView: no ad service here; loading shows a blank test ad
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        showTestAd(this);
    }

    /** A blank test ad, for both networks' banners: a grey banner-sized strip labelled "Test ad". */
    public static void showTestAd(FrameLayout banner) {
        float dp = banner.getResources().getDisplayMetrics().density;
        TextView label = new TextView(banner.getContext());
        label.setText("Test ad");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(0xFFE0E0E0);
        banner.addView(label, new LayoutParams((int) (320 * dp), (int) (50 * dp)));
    }
}
