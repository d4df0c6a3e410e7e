/*
 * Screen with two swipeable tabs, Status and Saved, backed by StatusFragment and SavedFragment in
 * a ViewPager linked to a TabLayout. onCreate styles the window and binds views. It then lets
 * AppUtils initialise and load its banner into the fb_container and adView views. Finally it
 * builds the tabs and adds a second banner to banner_container, chosen from SplashActivity's ad
 * config. The back arrow acts like the system back key.
 */
package com.lorsavio.lyricalvideomaker.india.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorsavio.lyricalvideomaker.india.fragments.SavedFragment;
import com.lorsavio.lyricalvideomaker.india.fragments.StatusFragment;
import com.lorsavio.lyricalvideomaker.india.support.AppUtils;
import com.ak.galaxywallpaperhd1.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class WhatsappActivity extends AppCompatActivity
{

    private ImageView backButton;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LinearLayout fbContainer;
    /**
     * The AdView from the layout, handed to AppUtils.loadBannerAds; it is separate from the AdView
     * that loadBannerAd creates.
     */
    private AdView adView;

    /**
     * Uses the same choice as StartActivity's banner: 'facebook' or an empty type gives a Facebook
     * banner, 'admob' an AdMob one, and other types or a null config add nothing. The local adView
     * here shadows the field.
     */
    private void loadBannerAd() {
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
     * Must run before AppUtils.loadBannerAds and setupTabs, which read these fields; an id missing
     * from the layout would leave its field null.
     */
    private void bindViews() {
        backButton = findViewById(R.id.imBack);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        fbContainer = findViewById(R.id.fb_container);
        adView = findViewById(R.id.adView);
    }

    private void setupTabs()
    {
        // The adapter must be attached before setupWithViewPager so the tab layout creates one tab
        // per page. getTabAt(0) and getTabAt(1) then follow the order pages were added: Status,
        // then Saved.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_sd_status);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_sd_saved);
        backButton.setOnClickListener(v -> onBackClicked(v));
    }

    private void onBackClicked(View v)
    {
        onBackPressed();
    }

    private void setupViewPager(ViewPager viewPager)
    {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT moves only the visible page to RESUMED, while the
        // other page stays STARTED.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.addFragment(new StatusFragment(), "Status");
        adapter.addFragment(new SavedFragment(), "Saved");
        viewPager.setAdapter(adapter);
        // A limit of 1 keeps one page on each side alive, so with two pages both stay in memory.
        viewPager.setOffscreenPageLimit(1);
    }

    /* Fragment View Pager Adapter */
    static class ViewPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * fragments and titles are parallel lists: index i of each describes the same page, and
         * addFragment keeps them in step.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        ViewPagerAdapter(FragmentManager fragmentManager, int behavior)
        {
            super(fragmentManager, behavior);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Pages must be added before the adapter is set on the pager, because getCount reads the
         * list size.
         */
        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }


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

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);
        setTransparentStatusBar(WhatsappActivity.this);
        bindViews();
        // Views are bound before AppUtils receives fbContainer and adView, and init is called
        // ahead of its ad methods.
        AppUtils.init(this);
        AppUtils.loadBannerAds(this,fbContainer, adView);
        AppUtils.prepareAds();

        setupTabs();

        loadBannerAd();

    }

    @Override
    protected void onResume()
    {
        // Adds nothing beyond the default behaviour.
        super.onResume();
    }


}
