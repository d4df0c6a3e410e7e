// Stand-in for Facebook Audience Network's banner AdView: no ad service here; loading shows a blank test ad
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Loads a blank test ad: a grey banner-sized strip labelled "Test ad". */
    public void loadAd() {
        float dp = getResources().getDisplayMetrics().density;
        TextView label = new TextView(getContext());
        label.setText("Test ad");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(0xFFE0E0E0);
        addView(label, new LayoutParams((int) (320 * dp), (int) (50 * dp)));
    }
}
