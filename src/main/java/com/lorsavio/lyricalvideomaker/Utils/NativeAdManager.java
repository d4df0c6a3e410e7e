/*
 * Loads one native ad and draws it into the calling Activity's layout, with a loading dialog shown
 * until the ad is displayed or the attempt ends. loadNativeAd picks Facebook or AdMob from
 * SplashActivity.adConfig. A Facebook error falls back to the AdMob loader. Facebook ads are
 * inflated into the view with id native_ad_container. AdMob ads replace the contents of the
 * ScrollView fl_adplaceholder. The Context passed in must be an Activity whose layout holds the
 * container for the chosen network, since both render paths cast it to Activity to find that view.
 */
package com.lorsavio.lyricalvideomaker.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsavio.lyricalvideomaker.Utils.dialog.LoadingDialog;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.ak.galaxywallpaperhd1.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {

    private NativeAdLayout adContainer;
    private LinearLayout adLayout;
    /**
     * Kept so the next AdMob ad can destroy this one before taking its place.
     */
    private UnifiedNativeAd admobNativeAd;
    private AdLoader admobAdLoader;
    LoadingDialog loadingDialog;
    Context context;
    UnifiedNativeAdView admobAdView;
    NativeAd facebookNativeAd;


    public NativeAdManager(Context context) {
        this.context = context;
        this.loadingDialog = new LoadingDialog(context);
    }

    /**
     * The dialog is shown first. Every branch that does not start a load dismisses it at once, and
     * otherwise the load callbacks dismiss it.
     */
    public void loadNativeAd() {
        loadingDialog.show();

        if (SplashActivity.adsEnabled) {
            if (SplashActivity.adConfig != null) {

                // Same ad-type rule as the interstitial manager: "facebook" or an empty string
                // goes to Facebook, "admob" to AdMob, and any other value shows no ad.
                if (SplashActivity.adConfig.getAdType().equals("facebook") || SplashActivity.adConfig.getAdType().equals("")) {
                    loadFacebookNative();
                } else if (SplashActivity.adConfig.getAdType().equals("admob")) {
                    loadAdmobNative();
                } else {
                    loadingDialog.dismiss();
                }


            } else {
                loadingDialog.dismiss();
            }
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Public, so it can be called directly, but it still reads the Facebook native key from
     * SplashActivity.adConfig, which must be non-null.
     */
    public void loadFacebookNative() {

        facebookNativeAd = new NativeAd(context, SplashActivity.adConfig.getFbNative());

        facebookNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Falls back to AdMob, which keeps the dialog open until its own load succeeds or
                // fails.
                loadAdmobNative();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for an ad other than the one currently held, such as an
                // earlier ad replaced by a later call.
                if (facebookNativeAd == null || facebookNativeAd != ad) {
                    return;
                }
                renderFacebookAd(facebookNativeAd);
                loadingDialog.dismiss();

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });

        facebookNativeAd.loadAd();

    }
    /**
     * The context must be an Activity whose layout contains native_ad_container, because the
     * container is looked up on it after the cast.
     */
    private void renderFacebookAd(NativeAd nativeAd) {
        // Clears any earlier view registration on this ad before it is bound to new views below.
        nativeAd.unregisterView();

        adContainer = ((Activity) context).findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with the container as parent for layout params but not attached, then added
        // explicitly on the next line.
        adLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adContainer, false);
        adContainer.addView(adLayout);

        LinearLayout adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);
        // The AdOptionsView goes into its container at index 0 after the container is cleared, so
        // exactly one options view is shown.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());

        nativeAdBody.setText(nativeAd.getAdBodyText());

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? Button.VISIBLE : Button.INVISIBLE);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        final FrameLayout frm = adLayout.findViewById(R.id.frm_media);



        frm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                    }
                }
        );

        // Only the title and the call-to-action button are passed as click targets; the media and
        // icon views are handed over separately below.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(
                adLayout, nativeAdMedia, nativeAdIcon, clickableViews);

    }

    /**
     * On failure there is no further fallback: the dialog is dismissed and nothing is drawn.
     */
    private void loadAdmobNative() {
        AdLoader.Builder builder = new AdLoader.Builder(context, SplashActivity.adConfig.getNativeKey());

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Releases the ad shown before so that only the newest AdMob native ad is held.
                if (admobNativeAd != null) {
                    admobNativeAd.destroy();
                }
                admobNativeAd = nativeAd;

                // Requires the calling Activity's layout to contain a ScrollView with id
                // fl_adplaceholder.
                ScrollView adPlaceholder = ((Activity) context).findViewById(R.id.fl_adplaceholder);

                LayoutInflater inflater = LayoutInflater.from(context);

                // Inflated with no parent because it is added to the placeholder by hand after
                // binding.
                admobAdView = (UnifiedNativeAdView) inflater.inflate(R.layout.ad_unified, null);

                bindAdmobAdView(nativeAd, admobAdView);

                // A ScrollView may hold only one direct child, so the old ad view must be removed
                // before the new one is added.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(admobAdView);

                loadingDialog.dismiss();

            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadingDialog.dismiss();
            }


        });

        admobAdLoader = builder.build();
        admobAdLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Registers each asset view with the ad view so the SDK can track them, sets the headline,
     * then fills each optional asset or hides it when the ad lacks it.
     */
    private void bindAdmobAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));


        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        // Missing optional assets are set INVISIBLE so they keep their space. The icon below uses
        // GONE instead, so its space collapses.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        // Called last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);

    }

}
