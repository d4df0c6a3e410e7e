/*
 * Shows a two-column grid of videos for a term passed in the launching intent. Page 1 comes from
 * the category endpoint, and later pages come from the search endpoint as the list is scrolled to
 * its end. onCreate finds the views and reads the term. Then setupRecyclerView installs the scroll
 * listener and, when online, runs showAdAndLoad, which may show an interstitial based on
 * SplashActivity's static ad state before calling loadCategoryVideos. That call builds the adapter
 * that searchVideos later appends to. The page and isLoading fields are shared by the scroll
 * listener and the network callbacks; swipe-to-refresh resets both and reloads.
 */
package com.lorsavio.lyricalvideomaker.india.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorsavio.lyricalvideomaker.Utils.InterstitialAdManager;
import com.lorsavio.lyricalvideomaker.Utils.dialog.LoadingDialog;
import com.lorsavio.lyricalvideomaker.india.Retrofit.APIClientSwag;
import com.lorsavio.lyricalvideomaker.india.adapter.VideoAdapter;
import com.lorsavio.lyricalvideomaker.india.support.AppUtils;
import com.lorsavio.lyricalvideomaker.model.VideoModel;
import com.lorsavio.lyricalvideomaker.model.VideoResponce;
import com.airbnb.lottie.LottieAnimationView;
import com.ak.galaxywallpaperhd1.R;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity {

    private Activity activity;
    private LinearLayout progressLayout;
    private ImageView backButton;
    private TextView searchedTerm;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView videoList;
    private LinearLayout noDataLayout;
    private LottieAnimationView loadingAnimation;
    private VideoAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Shared by both loaders: loadCategoryVideos replaces it with a fresh list, and searchVideos
     * appends to it and hands the same list back to the adapter. It may contain null entries
     * between groups of five videos.
     */
    private ArrayList<VideoModel> videos = new ArrayList<>();
    /**
     * Kept only when the launching intent has no extras; otherwise replaced by the trimmed
     * tag_search extra.
     */
    private String searchTerm = "Latest";
    /**
     * Starts at 1 and is raised before each scroll-triggered search; a refresh starts again at 1.
     */
    private int page = 1;
    // whether data is loading presently or not
    private boolean isLoading = false;
    /**
     * Scroll metrics refreshed on every onScrolled call. pastVisibleItems keeps its previous value
     * when the layout manager reports no first-visible positions.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;

    LoadingDialog loadingDialog;


    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(SearchActivity.this,MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Requests page `page` of the search endpoint and appends the results to videos. It relies on
     * the adapter already built by loadCategoryVideos and on the scroll listener having raised
     * page first. A non-success reply, an empty body or a network failure clears isLoading and
     * lowers page again, so the next scroll asks for the same page.
     */
    private void searchVideos(String term) {
        JsonObject object = new JsonObject();
        object.addProperty("app", "com.ak.galaxywallpaperhd1");
        object.addProperty("search", term);
        object.addProperty("page", page);

        try {
            APIClientSwag.getInterface().getSearchedVideo(object).enqueue(new Callback<VideoResponce>() {
                @Override
                public void onResponse(Call<VideoResponce> call, Response<VideoResponce> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        VideoResponce responce = response.body();
                        noDataLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        videoList.setVisibility(View.VISIBLE);

                        // Results for "funny" are appended as they arrive, with no null slots.
                        if (term.equals("funny")) {
                            for (int i = 0; i < responce.getMsg().size(); i++) {
                                videos.add(responce.getMsg().get(i));
                            }
                        } else {
                            for (int i = 0; i < responce.getMsg().size(); i++) {

                                // a null entry after every fifth video marks a slot for the adapter
                                if (i % 5 == 0) {
                                    // Skipping i == 0 keeps a null from leading the page. For
                                    // example, 12 results become v0–v4, null, v5–v9, null, v10,
                                    // v11, which is 14 entries.
                                    if (i != 0) {
                                        videos.add(null);
                                    }
                                }

                                videos.add(responce.getMsg().get(i));
                            }
                        }



                        // The adapter receives the longer list and redraws. isLoading is cleared
                        // only after this, so another scroll can then request the next page.
                        adapter.setVideos(videos);
                        adapter.notifyDataChanged();
                        isLoading = false;
                    }else{
                        isLoading = false;
                        // Undoes the scroll listener's increment: if page 3 fails, page drops back
                        // to 2, and the next trigger asks for 3 again.
                        page -= 1;
                        Toast.makeText(activity,"No More videos Found",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<VideoResponce> call, Throwable t) {
                    isLoading = false;
                    page -= 1;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView() {

        // Two vertical columns of varying item height. loadCategoryVideos later installs a new
        // manager, and the listener below reads this field, so it always measures the current one.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        videoList.setLayoutManager(layoutManager);
        videoList.setHasFixedSize(true);

        videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                // A staggered grid reports one first-visible position per column; only the first
                // column's position is used.
                int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
                if(firstVisibleItems != null && firstVisibleItems.length > 0) {
                    pastVisibleItems = firstVisibleItems[0];
                }

                if (!isLoading) {
                    // Fires when the end of the data is in view. For example, 6 children on
                    // screen, first visible at 14 and 20 items in total gives 6 + 14 >= 20.
                    if ( (visibleItemCount+pastVisibleItems) >= totalItemCount) {
                        // Set before the 100 ms delayed load so that further scroll events in that
                        // window do not queue another page.
                        isLoading = true;
                        page +=1;
                        progressLayout.setVisibility(View.VISIBLE);
                        new Handler(getMainLooper()).postDelayed(this::loadMore, 100);
                    }
                }
            }

            private void loadMore() {
                searchVideos(searchTerm);
                // Hidden as soon as the request is queued, not when the response arrives.
                progressLayout.setVisibility(View.GONE);
            }
        });

        // Only the online case loads anything; offline, the animation plays and nothing is fetched
        // until a swipe refresh.
        if (AppUtils.isNetworkAvailable(activity)) {
            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.pauseAnimation();
            showAdAndLoad();
        } else {
            loadingAnimation.setVisibility(View.VISIBLE);
            loadingAnimation.playAnimation();
        }

    }

    /**
     * After two seconds with the loading dialog shown, either shows an interstitial or goes
     * straight to loadCategoryVideos. An ad is considered only when adConfig.getCounter() equals
     * adRetryCount; otherwise adRetryCount grows by one. With a counter of 3 and adRetryCount at
     * 1, the first two visits raise it to 2 and then 3 and load directly. The third visit shows a
     * loaded ad and resets adRetryCount to 1.
     */
    private void showAdAndLoad() {
        loadingDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SplashActivity.adsEnabled) {
                    if (SplashActivity.adConfig != null) {
                        if (SplashActivity.adConfig.getCounter() == SplashActivity.adRetryCount) {
                            if (SplashActivity.adType.equals("facebook")) {
                                if (InterstitialAdManager.fbInterstitial.isAdLoaded()) {
                                    loadingDialog.dismiss();
                                    SplashActivity.adRetryCount = 1;
                                    // Videos are requested before the ad is shown, so the list can
                                    // load behind the interstitial.
                                    loadCategoryVideos(searchTerm);
                                    InterstitialAdManager.fbInterstitial.show();
                                } else if (InterstitialAdManager.admobLoaded) {
                                    // The ad is not ready but admobLoaded is set, so the whole
                                    // check runs again after one second. Nothing loads until a
                                    // later pass takes another branch.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showAdAndLoad();
                                        }
                                    }, 1000);
                                } else {
                                    loadingDialog.dismiss();
                                    loadCategoryVideos(searchTerm);
                                }
                            } else if (SplashActivity.adType.equals("admob")) {
                                if (InterstitialAdManager.admobInterstitial.isLoaded()) {
                                    loadingDialog.dismiss();
                                    SplashActivity.adRetryCount = 1;
                                    loadCategoryVideos(searchTerm);
                                    InterstitialAdManager.admobInterstitial.show();
                                } else if (InterstitialAdManager.admobLoaded) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showAdAndLoad();
                                        }
                                    }, 1000);
                                } else {
                                    loadingDialog.dismiss();
                                    loadCategoryVideos(searchTerm);
                                }
                            } else {
                                loadingDialog.dismiss();
                                loadCategoryVideos(searchTerm);
                            }
                        } else {
                            SplashActivity.adRetryCount = SplashActivity.adRetryCount + 1;
                            loadingDialog.dismiss();
                            loadCategoryVideos(searchTerm);
                        }
                    } else {
                        loadingDialog.dismiss();
                        loadCategoryVideos(searchTerm);
                    }
                } else {
                    loadingDialog.dismiss();
                    loadCategoryVideos(searchTerm);
                }
            }
        }, 2000);
    }

    /**
     * Adds one banner to banner_container based on adConfig.getAdType(), not the static adType. An
     * empty type counts as facebook, and any type other than facebook, empty or admob adds
     * nothing. Nothing happens when ads are disabled or no config was fetched.
     */
    private void loadBannerAd() {
        // Check if ads are enabled
        if (SplashActivity.adsEnabled) {
            if (SplashActivity.adConfig == null) {
                return;
            } else {
                if (SplashActivity.adConfig.getAdType().equals("facebook") || SplashActivity.adConfig.getAdType().equals("")) {
                    com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, SplashActivity.adConfig.getFbBanner(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    ((RelativeLayout) findViewById(R.id.banner_container)).addView(adView);
                    adView.loadAd();
                } else if (SplashActivity.adConfig.getAdType().equals("admob")) {
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adView.setAdUnitId(SplashActivity.adConfig.getBannerKey());
                    ((RelativeLayout) findViewById(R.id.banner_container)).addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
            }
        }
    }





    private void initViews() {
        backButton = findViewById(R.id.back);
        searchedTerm = findViewById(R.id.searched_term);
        swipeRefresh = findViewById(R.id.refreshLayout);
        videoList = findViewById(R.id.all_videos);
        noDataLayout = findViewById(R.id.no_data);
        progressLayout = findViewById(R.id.progreee);
        loadingAnimation = findViewById(R.id.animationView);
    }

    /**
     * Starts over from page 1 with a new list and reloads from the category endpoint, skipping the
     * ad step. The refresh spinner is stopped immediately, not when the data arrives.
     */
    private void refreshVideos() {
        videos = new ArrayList<>();
        page = 1;
        isLoading = false;
        loadCategoryVideos(searchTerm);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Applies only on API 21 and later: the window background becomes the splashscreen drawable,
     * which shows through the transparent bars. Older versions leave the window unchanged.
     */
    public void setupStatusBar(Activity c){

        // Make the status and navigation bars transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = c.getWindow();
            Drawable background = c.getResources().getDrawable(R.drawable.splashscreen);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(c.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(c.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setupStatusBar(SearchActivity.this);
        initViews();
        activity = SearchActivity.this;
        loadingDialog = new LoadingDialog(this);
        Intent intent = getIntent();
        // If any extras are present, tag_search must be among them, or requireNonNull throws. The
        // label shows the raw text, while searchTerm keeps the trimmed form.
        if (intent.getExtras() != null) {
            searchedTerm.setText(intent.getStringExtra("tag_search"));
            searchTerm = Objects.requireNonNull(intent.getStringExtra("tag_search")).trim();
        }

        swipeRefresh.setOnRefreshListener(this::refreshVideos);

        backButton.setOnClickListener(this::onBackClick);

        setupRecyclerView();
        loadBannerAd();
    }



    /**
     * Fetches page `page` of the category endpoint and rebuilds the whole grid: videos is
     * replaced, and a new VideoAdapter and layout manager are installed. A null body or msg list
     * throws inside the try, which shows the no-data layout. A network failure only shows a toast.
     * Neither case changes page or isLoading.
     */
    public void loadCategoryVideos(String term){
        JsonObject object = new JsonObject();
        object.addProperty("app", "com.ak.galaxywallpaperhd1");
        object.addProperty("search", term);
        object.addProperty("page",page);


        try {
            APIClientSwag.getInterface().getCatVideo(object).enqueue(new Callback<VideoResponce>() {
                @Override
                public void onResponse(Call<VideoResponce> call, Response<VideoResponce> response) {
                    try {
                        VideoResponce responce = response.body();
                        noDataLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        videoList.setVisibility(View.VISIBLE);
                        videos = new ArrayList<>();

                        if (term.equals("funny")) {
                            for (int i = 0; i < responce.getMsg().size(); i++) {
                                videos.add(responce.getMsg().get(i));
                            }
                            // Only the "funny" list is shuffled, so its order changes on every
                            // load and refresh.
                            Collections.shuffle(videos);
                        } else {
                            for (int i = 0; i < responce.getMsg().size(); i++) {

                                // a null entry after every fifth video marks a slot for the adapter
                                if (i % 5 == 0) {
                                    if (i != 0) {
                                        videos.add(null);
                                    }
                                }

                                videos.add(responce.getMsg().get(i));
                            }

                        }

                        adapter = new VideoAdapter(activity, videos);
                        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        videoList.setLayoutManager(layoutManager);
                        videoList.setAdapter(adapter);
                    } catch (Exception e) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }


                }

                @Override
                public void onFailure(Call<VideoResponce> call, Throwable t) {
                    Toast.makeText(activity, "failed fetching data", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
