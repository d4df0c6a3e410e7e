// Stand-in for Facebook Audience Network's banner AdView: no ad service here; loading shows a blank test ad
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        com.google.android.gms.ads.AdView.showTestAd(this);
    }
}
