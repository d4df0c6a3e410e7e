/*
 * Shows a horizontal category strip and a two-column staggered grid of videos fetched page by page
 * from a remote API through Retrofit. onCreate binds the views, fills the static icon list and
 * reads the "type" extra into videoType. It then calls setupVideoList, which adds the paging
 * scroll listener and, when online, calls loadCategories and loadVideos. loadVideos fetches the
 * first page and builds a new VideoAdapter. fetchVideos appends later pages to the same videos
 * list through that adapter, so it relies on loadVideos having succeeded first. The videos list,
 * currentPage and isLoading are shared between the scroll listener, both fetch callbacks and
 * refreshData.
 */
package com.lorsavio.lyricalvideomaker.india.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorsavio.lyricalvideomaker.india.MyApplication;
import com.lorsavio.lyricalvideomaker.india.Retrofit.APIClientSwag;
import com.lorsavio.lyricalvideomaker.india.adapter.CategoryAdapter;
import com.lorsavio.lyricalvideomaker.india.adapter.VideoAdapter;
import com.lorsavio.lyricalvideomaker.india.support.AppUtils;
import com.lorsavio.lyricalvideomaker.model.CategoryImg;
import com.lorsavio.lyricalvideomaker.model.CategoryResponse;
import com.lorsavio.lyricalvideomaker.model.VideoModel;
import com.lorsavio.lyricalvideomaker.model.VideoResponce;
import com.ak.galaxywallpaperhd1.R;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    /**
     * Static, and set in onCreate from the "type" extra, with null becoming "create_video". Only
     * "create_video" and "funny_video" lead to a video fetch; any other value makes each
     * if/else-if branch do nothing.
     */
    public static String videoType; // video type create or funny
    /**
     * Filled by both fetch callbacks and emptied by refreshData. Null entries are placeholders
     * inserted before the sixth, eleventh and later videos of a non-funny page.
     */
    private ArrayList<VideoModel> videos = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    private ImageView saveWallpaperButton;
    private Activity activity;
    private LinearLayout adContainer;
    private AdView adView;
    private LinearLayout progressLayout;
    private LottieAnimationView loadingAnimation;
    private LinearLayout noDataLayout = null;
    private EditText searchBar;
    private StaggeredGridLayoutManager layoutManager;
    private RecyclerView categoryList = null;
    private ImageView homeButton;
    androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private RecyclerView videoList = null;
    private LottieAnimationView noDataAnimation;
    /**
     * Sent as "page" in every video request. The scroll listener raises it before calling
     * fetchVideos, a failed fetchVideos lowers it again, and refreshData resets it to 1.
     */
    private int currentPage = 1; // current page number
    /**
     * Static. onCreate appends 31 drawables (indices 0 to 30) to it, and it is handed to
     * CategoryAdapter alongside the category list.
     */
    public static ArrayList<Integer> categoryIcons = new ArrayList<>();
    private int visibleCount;
    private int totalCount;
    private String currentCategory = "Latest"; // By default set Latest
    /**
     * Set by the scroll listener when a page is requested, so further scrolling triggers nothing
     * until a fetchVideos callback or refreshData clears it.
     */
    private boolean isLoading = false;
    private VideoAdapter videoAdapter;
    /**
     * Static. It mirrors currentCategory, except that "funny" is stored as "category_funny".
     */
    public static String searchTag ="Latest";
    /**
     * Within this class only the fetchVideos response handler writes it, and always to 0.
     */
    public static int fetchState=0; // for api fetch 0 if completed


    /**
     * Opens WhatsappActivity. The clicked view is not used.
     */
    private void openWhatsapp(View view){

        Intent intent = new Intent(getApplicationContext(),WhatsappActivity.class);
        startActivity(intent);
    }

    /* Refresh currentlayout for new videos fetch */
    private void refreshData(){
        // Empties the list, returns to page 1 and clears the loading guard before reloading the
        // first page. The reload goes through loadVideos, so it replaces the adapter and layout
        // manager.
        videos.clear();
        currentPage = 1;
        isLoading = false;
        if(videoAdapter != null){
            videoAdapter.notifyDataChanged();
        }
        if(videoType.equals("create_video")){
            loadVideos(currentCategory);
        }else if(videoType.equals("funny_video")){
            loadVideos("funny");
        }
        // Runs right after the request is queued, so the swipe spinner stops before data arrives;
        // the progress layout shown by loadVideos covers the wait.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Acts only on the IME search action and ignores other action ids. The text is not trimmed, so
     * a query of spaces counts as non-empty. Returning false leaves the action unconsumed.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String query = searchBar.getText().toString();
            if (!query.isEmpty()) {
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("tag_search", query);
                startActivity(intent);
            } else {
                Toast.makeText(activity, R.string.enter_keyword, Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    /**
     * Loads a later page for paging and sends the same JSON body as loadVideos. Unlike loadVideos,
     * it adds to the existing adapter instead of building a new one and never shuffles, so
     * funny-mode pages also get placeholders.
     */
    private void fetchVideos(String category) {
        JsonObject object = new JsonObject();
        object.addProperty("app", "com.ak.galaxywallpaperhd1");
        object.addProperty("cat", category);
        object.addProperty("page", currentPage);

        try {
            // The call is queued asynchronously, and Retrofit on Android delivers its callbacks on
            // the main thread, which lets them touch views directly.
            APIClientSwag.getInterface().getCatVideo(object).enqueue(new Callback<VideoResponce>() {
                @Override
                public void onResponse(Call<VideoResponce> call, Response<VideoResponce> response) {
                    fetchState =0; // api call completed
                    if (response.isSuccessful() && response.body() != null) {
                        VideoResponce responce = response.body();
                        noDataLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        videoList.setVisibility(View.VISIBLE);
                        for(int i=0;i<responce.getMsg().size();i++){
                            // The counter restarts on each page, so no placeholder falls at a page
                            // boundary. Example: 12 videos give v0 to v4, null, v5 to v9, null,
                            // v10, v11, which is 14 entries added.
                            if(i%5==0 && i!=0){
                                videos.add(null); // placeholder entry after every five videos
                            }
                            videos.add(responce.getMsg().get(i));
                        }
                        videoAdapter.setVideos(videos);
                        videoAdapter.notifyDataChanged();
                        // isLoading is cleared here, after a successful page, and by a refresh. An
                        // error or failure clears it too and steps the page back, so the next
                        // scroll asks for the same page again.
                        isLoading = false;
                    } else {
                        isLoading = false;
                        currentPage -= 1;
                        Toast.makeText(activity, "No video found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<VideoResponce> call, Throwable t) {
                    isLoading = false;
                    currentPage -= 1;
                    Toast.makeText(activity, "failed fetching data", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* load the category list */
    private void loadCategories(){
        // The "cat" value depends on videoType. For a type other than the two handled ones, no
        // "cat" property is sent.
        JsonObject object = new JsonObject();
        object.addProperty("app", "com.ak.galaxywallpaperhd1");
        if(videoType.equals("create_video")){
            object.addProperty("cat","Latest"); // by default call latest
        }else if(videoType.equals("funny_video")){
            object.addProperty("cat","funny"); // by default call funny
        }
        APIClientSwag.getInterface().getAllCategory(object).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                CategoryResponse categoryResponse = response.body();

                // A null body, a null list or an empty list all show the no-data layout and leave
                // the category strip without an adapter.
                if (categoryResponse == null || categoryResponse.getMsg() == null || categoryResponse.getMsg().isEmpty()) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    return;
                }

                noDataLayout.setVisibility(View.GONE);
                CategoryAdapter categoryAdapter = new CategoryAdapter(activity,categoryResponse.getMsg(),categoryIcons);
                // A span count of 1 in horizontal orientation gives a single row that scrolls
                // sideways.
                categoryList.setLayoutManager(
                        new GridLayoutManager(activity,1, RecyclerView.HORIZONTAL,false)
                );
                categoryList.setAdapter(categoryAdapter);
                // currentCategory starts as "Latest" and changes only in openCategory, so here
                // searchTag normally becomes "Latest".
                if(currentCategory!=null && !currentCategory.isEmpty()){
                    if(currentCategory.equals("funny")){
                        searchTag ="category_funny";
                    }
                    else{
                        searchTag =currentCategory;
                    }
                }
                categoryAdapter.setOnCategoryClickListener((position, categories) -> openCategory(position, categories));
            }

            // Stores the chosen category, so later refreshes and scroll pages in create_video mode
            // request it. It then opens SearchActivity with that category as "tag_search".
            private void openCategory(int position, ArrayList<CategoryImg> categories) {
                currentCategory = categories.get(position).getCategory();
                if(currentCategory.equals("funny")){
                    searchTag ="category_funny";
                }
                else{
                    searchTag =currentCategory;
                }
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("tag_search", currentCategory);
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                noDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Must run after setContentView and before any other setup, because every later method
     * dereferences these fields.
     */
    private void bindViews() {
        swipeRefresh = findViewById(R.id.refreshLayout);
        saveWallpaperButton = findViewById(R.id.save_wp);
        loadingAnimation = findViewById(R.id.animationView);
        progressLayout = findViewById(R.id.progreee);
        noDataLayout = findViewById(R.id.no_data);
        videoList = findViewById(R.id.all_videos);
        categoryList = findViewById(R.id.all_category);
        adView = findViewById(R.id.adView);
        adContainer = findViewById(R.id.fb_container);
        noDataAnimation = findViewById(R.id.lottiAnimationNodata);
        drawerLayout = findViewById(R.id.drawer_layout);
        homeButton = findViewById(R.id.home);
        searchBar = findViewById(R.id.search_bar_edit_text);
    }

    public static boolean isFirstRun=true;

    /**
     * Opens the drawer from the start edge with animation.
     */
    private void openDrawer(View v){
        drawerLayout.openDrawer(GravityCompat.START, true);
    }

    public void setupVideoList(){
        // Two columns, scrolling vertically. loadVideos later swaps in a new manager, and the
        // listener below reads the field at each scroll, so it always queries the current one.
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
                visibleCount  = layoutManager.getChildCount();
                totalCount = layoutManager.getItemCount();
                int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
                // One position is returned per span, and only the first column's is used. Example:
                // 6 children visible, first position 14 and 20 items in total gives 6 + 14 >= 20,
                // so the next page is requested.
                if(firstVisibleItems!=null && firstVisibleItems.length>0){
                    pastVisibleItems =firstVisibleItems[0];
                }
                // Requests the next page once the visible count plus the first column's first
                // visible position reaches the item count. isLoading blocks repeat triggers while
                // a page is pending.
                if (!isLoading && visibleCount + pastVisibleItems >= totalCount) {
                        isLoading = true;
                        currentPage += 1;
                        progressLayout.setVisibility(View.VISIBLE);
                        // The fetch runs 100 ms later on the main thread. The progress layout is
                        // hidden as soon as the request is queued, not when it completes.
                        new Handler(getMainLooper()).postDelayed(() -> {
                            if (videoType.equals("create_video")) {
                                fetchVideos(currentCategory);
                            } else if (videoType.equals("funny_video")) {
                                fetchVideos("funny");
                            }
                            progressLayout.setVisibility(View.GONE);
                        }, 100);

                }
            }
        });
        // When offline, only the loading animation plays and nothing is fetched. A later swipe
        // refresh reloads videos but never categories.
        if(AppUtils.isNetworkAvailable(activity)){
            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.pauseAnimation();
            loadCategories();
            if(videoType.equals("create_video")){
                loadVideos(currentCategory);
            }else if(videoType.equals("funny_video")){
                loadVideos("funny");
            }
        }
        else {
            loadingAnimation.setVisibility(View.VISIBLE);
            loadingAnimation.playAnimation();
        }
    }
    /**
     * super is not called, so back does not finish this activity; it only starts StartActivity.
     */
    @Override
    public void onBackPressed(){
        Intent intent = new Intent(MainActivity.this, StartActivity.class);
        startActivity(intent);
    }

    /**
     * videoType must be set before setupVideoList, which reads it. The views must be bound before
     * any listener is attached.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity =this;

        bindViews();

        AppUtils.loadBannerAds(this, adContainer, adView); // load and show ads

        /* add category icons */
        categoryIcons.add(R.drawable.cat_latest); // 0
        categoryIcons.add(R.drawable.cat_rakhi); // 1
        categoryIcons.add(R.drawable.cat_particle);// 2
        categoryIcons.add(R.drawable.cat_news);// 3
        categoryIcons.add(R.drawable.cat_navratri);// 4
        categoryIcons.add(R.drawable.cat_mahadev);// 5
        categoryIcons.add(R.drawable.cat_magical);// 6
        categoryIcons.add(R.drawable.cat_lyrical);// 7
        categoryIcons.add(R.drawable.cat_janmashtami);// 8
        categoryIcons.add(R.drawable.cat_indian);// 9
        categoryIcons.add(R.drawable.cat_ganesha);// 10
        categoryIcons.add(R.drawable.cat_friendship);// 11
        categoryIcons.add(R.drawable.cat_diwali);// 12
        categoryIcons.add(R.drawable.cat_dialogue);// 13
        categoryIcons.add(R.drawable.cat_birthday);// 14
        categoryIcons.add(R.drawable.cat_annivarsary);// 15
        categoryIcons.add(R.drawable.cat_love);// 16
        categoryIcons.add(R.drawable.cat_newyear);// 17
        categoryIcons.add(R.drawable.cat_popular);// 18
        categoryIcons.add(R.drawable.cat_friendship);// 19
        categoryIcons.add(R.drawable.cat_lyrical);// 20
        categoryIcons.add(R.drawable.cat_lyrical);// 21
        categoryIcons.add(R.drawable.cat_lyrical);// 22
        categoryIcons.add(R.drawable.cat_lyrical);// 23
        categoryIcons.add(R.drawable.cat_lyrical);// 24
        categoryIcons.add(R.drawable.cat_lyrical);// 25
        categoryIcons.add(R.drawable.cat_lyrical);// 26
        categoryIcons.add(R.drawable.cat_lyrical);// 27
        categoryIcons.add(R.drawable.cat_lyrical);// 28
        categoryIcons.add(R.drawable.cat_lyrical);// 29
        categoryIcons.add(R.drawable.cat_lyrical);// 30

        /* check intent type */
        videoType= getIntent().getStringExtra("type");
        if(videoType==null){
            videoType="create_video"; // by default
        }
        homeButton.setOnClickListener(v -> openDrawer(v));
        // The toggle uses the open and close strings as accessibility descriptions. syncState
        // aligns its indicator with the drawer's current state.
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this,drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        noDataAnimation.playAnimation();

        AppUtils.initSettings(this);

        AppUtils.loadBannerAds(this, adContainer, adView);

        saveWallpaperButton.setOnClickListener(v -> openWhatsapp(v));

        // Installs a VM policy with no checks enabled, replacing any earlier VM policy for the
        // process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Places blankimage.jpg in the cache directory as a plain file.
        copyAssetToCache("blankimage.jpg");

        setupVideoList();

        /* on refresh current activity */
        swipeRefresh.setOnRefreshListener(()->refreshData());

        searchBar.setOnEditorActionListener((view, actionId, event) -> onSearchAction(view, actionId, event));

    }

    /**
     * Copies an asset into getCacheDir() under the same name, overwriting any existing file. Any
     * exception ends the copy, and the method returns without reporting it.
     */
    private void copyAssetToCache(String asset)
    {
        InputStream in = null;
        FileOutputStream fout = null;
        int size = 1024;
        try {
            in = getAssets().open(asset);
            String outFileName = getCacheDir() + "/" + asset;
            fout = new FileOutputStream(outFileName);
            byte[] buffer = new byte[size];
            int len = -1;
            // read returns -1 at the end of the stream. Only len bytes are written because the
            // last read can fill the buffer partly. Example: a 2500-byte asset is written as 1024,
            // 1024 and 452 bytes.
            while ((len = in.read(buffer)) != -1) {
                fout.write(buffer, 0, len);
            }
            in.close();
            fout.flush();
            fout.close();
        } catch (Exception e) {
            e.getMessage();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume, including the first one after onCreate.
        MyApplication.cacheReady = false;
    }

    /**
     * Position of the first visible item in the first column, refreshed on every scroll event.
     */
    private int pastVisibleItems;

    /**
     * Loads a first page, either at startup or on refresh, and sends the JSON body with the
     * current page number. It shows the progress layout at the start but does not touch isLoading
     * or fetchState.
     */
    public void loadVideos(String cat) {
        progressLayout.setVisibility(View.VISIBLE);
        JsonObject object = new JsonObject();
        object.addProperty("app", "com.ak.galaxywallpaperhd1");
        object.addProperty("cat", cat);
        object.addProperty("page", currentPage);

        try {
            APIClientSwag.getInterface().getCatVideo(object).enqueue(new Callback<VideoResponce>() {
                @Override
                public void onResponse(Call<VideoResponce> call, Response<VideoResponce> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        VideoResponce responce = response.body();
                        noDataLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        videoList.setVisibility(View.VISIBLE);
                        // The funny category gets no placeholders. The whole list, including
                        // entries already present, is shuffled after the new videos are added.
                        if(cat.equals("funny")){
                                for(int i=0;i<responce.getMsg().size();i++){
                                    videos.add(responce.getMsg().get(i));
                                }
                                Collections.shuffle(videos);
                        }
                        else{
                            for(int i=0;i<responce.getMsg().size();i++){
                                if(i%5==0 && i!=0){
                                    videos.add(null); // placeholder entry after every five videos
                                }
                                videos.add(responce.getMsg().get(i));
                            }
                        }

                        // A new adapter and layout manager are built on each success, which resets
                        // the grid's scroll position. fetchVideos later calls setVideos on this
                        // instance.
                        videoAdapter = new VideoAdapter(activity, videos);
                        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        videoList.setLayoutManager(layoutManager);
                        videoList.setAdapter(videoAdapter);
                    } else {
                        Toast.makeText(activity, "No Data found", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<VideoResponce> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(activity, "failed fetching data", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
