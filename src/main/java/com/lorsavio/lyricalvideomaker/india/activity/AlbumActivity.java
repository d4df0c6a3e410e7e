/*
 * Lists the user's saved videos in a two-column grid. onCreate sets up a fullscreen window, finds
 * the views, adds a banner ad when SplashActivity's static ad settings allow it, and then calls
 * showCreations. showCreations reads the .mp4 files from the app's folder on external storage and
 * passes them to AlbumAdapter with a null entry after each group of three. Both the back key and
 * the back button open StartActivity and close this screen.
 */
package com.lorsavio.lyricalvideomaker.india.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorsavio.lyricalvideomaker.india.adapter.AlbumAdapter;
import com.ak.galaxywallpaperhd1.R;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;

public class AlbumActivity extends AppCompatActivity {
    private RecyclerView recyclerView;

    private ImageView backButton;
    /**
     * Paths from the latest loadCreations scan. showCreations reassigns it to that method's return
     * value, which is this same list object.
     */
    ArrayList<String> videoPaths = new ArrayList<>();
    StaggeredGridLayoutManager layoutManager;
    /**
     * Adapter data: video paths with nulls interleaved. showCreations appends to it and does not
     * clear it first.
     */
    ArrayList<String> itemsWithAds = new ArrayList<>();



    /**
     * Adds nothing unless ads are enabled and the config is loaded. A type of "facebook" or an
     * empty type gives a Facebook banner, "admob" gives an AdMob banner, and any other type adds
     * no view.
     */
    private void loadBannerAd() {

            if (SplashActivity.adsEnabled && SplashActivity.adConfig!=null) {


                if (SplashActivity.adConfig.getAdType().equals("facebook") || SplashActivity.adConfig.getAdType().equals("")) {
                    com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, SplashActivity.adConfig.getFbBanner(), AdSize.BANNER_HEIGHT_50);
                    // Add the ad view to your activity layout
                    RelativeLayout adContainer = findViewById(R.id.banner_container);
                    adContainer.addView(adView);

                    // Request an ad
                    adView.loadAd();
                } else if (SplashActivity.adConfig.getAdType().equals("admob")) {
                    AdView adView = new AdView(this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    // AdMob requires the size and unit id to be set before loadAd; the id comes
                    // from the config's banner key.
                    adView.setAdUnitId(SplashActivity.adConfig.getBannerKey());
                    RelativeLayout adContainer = findViewById(R.id.banner_container);
                    adContainer.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);

                }
            }




    }

    private void findViews() {
        backButton = findViewById(R.id.back);
        recyclerView = findViewById(R.id.video_list);
    }

    /**
     * Click handler for the back button, with the same navigation as onBackPressed.
     */
    private void openStartActivity(View view) {
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Creates the <external storage>/<app_name> folder if it is missing. It then keeps only
     * regular files whose names contain ".mp4" and whose size exceeds 1024 bytes, so empty or tiny
     * files are skipped. The order follows listFiles(), which is unspecified.
     */
    public ArrayList<String> loadCreations() {
        videoPaths.clear();
        File file = new File(Environment.getExternalStorageDirectory().toString(), getResources().getString(R.string.app_name));
        if (!file.exists()) {
            file.mkdirs();
        }
        String folderPath = file.getPath() + "/";
        if (!new File(folderPath).exists()) {
            new File(folderPath).mkdirs();
        }
        File[] listFiles = new File(folderPath).listFiles();
        // listFiles() returns null when the folder cannot be read; the list then stays empty.
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                if (listFiles[i].isFile()) {
                    if (listFiles[i].getName().contains(".mp4") && new File(listFiles[i].getPath()).length() > 1024) {
                        videoPaths.add(listFiles[i].getPath());
                    }
                }
            }
        }


        return videoPaths;
    }

    public void showCreations() {
        videoPaths = loadCreations();
        if (videoPaths.size() > 0) {


            // Example with 7 paths: nulls go in before indices 3 and 6, giving p0 p1 p2 null p3 p4
            // p5 null p6 (nine entries). A null is only ever added before a path, so the list
            // never starts or ends with one.
            for (int i = 0; i < videoPaths.size(); i++) {
                if (i % 3 == 0 && i != 0) {
                    // null placeholder after every three items
                    itemsWithAds.add(null);
                }
                itemsWithAds.add(videoPaths.get(i));
            }

            if (itemsWithAds != null && itemsWithAds.size() > 0) {

                AlbumAdapter albumAdapter = new AlbumAdapter(this, itemsWithAds);
                // Staggered layout, so cells in the two columns may differ in height.
                layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(albumAdapter);
            }
        } else {
            // When no qualifying video is found, the grid is left without an adapter.
            Toast.makeText(this, "No Any Creation Found.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_album);
        setTransparentStatusBar(this);
        findViews();
        loadBannerAd();
        backButton.setOnClickListener(this::openStartActivity);
        // Runs after findViews so that recyclerView is already set.
        showCreations();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * On Lollipop and later, makes the status and navigation bars transparent and paints the
     * splashscreen drawable as the window background behind them. Earlier versions are left
     * unchanged.
     */
    public void setTransparentStatusBar(Activity activity) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            drawable = activity.getResources().getDrawable(R.drawable.splashscreen);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(drawable);
        }
    }
}
