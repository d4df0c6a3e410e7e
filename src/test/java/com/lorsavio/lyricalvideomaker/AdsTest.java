/*
 * Robolectric tests of how the ad settings steer the app's screens, driving the real activities
 * from static state that adsOn presets. Each check pairs an ad setting (facebook, admob, an
 * unknown type or no config) with a user step. It then asserts which activity starts next, which
 * banner or native views exist, and how SplashActivity.adRetryCount moves against the config's
 * counter of 2. Delayed work is flushed by advancing the main looper's clock, and starts are read
 * from Robolectric's shadow of the activity.
 */
package com.lorsavio.lyricalvideomaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ak.galaxywallpaperhd1.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;
import com.lorsavio.lyricalvideomaker.Utils.AdConfig;
import com.lorsavio.lyricalvideomaker.Utils.InterstitialAdManager;
import com.lorsavio.lyricalvideomaker.india.activity.AlbumActivity;
import com.lorsavio.lyricalvideomaker.india.activity.ExitActivity;
import com.lorsavio.lyricalvideomaker.india.activity.MainActivity;
import com.lorsavio.lyricalvideomaker.india.activity.SearchActivity;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.lorsavio.lyricalvideomaker.india.activity.StartActivity;
import com.lorsavio.lyricalvideomaker.india.activity.VideoListActivity;
import com.lorsavio.lyricalvideomaker.india.adapter.VideoAdapter;
import com.lorsavio.lyricalvideomaker.model.VideoModel;
import com.lorsavio.lyricalvideomaker.videoDownloader.Category;
import com.lorsavio.lyricalvideomaker.videoDownloader.MainCategory;
import com.lorsavio.lyricalvideomaker.videoDownloader.Moj_downloader;
import com.lorsavio.lyricalvideomaker.videoDownloader.Tiktok_downloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTest {

    /** The ad config as Gson reads the ad server's answer. */
    static AdConfig config(String adType) {
        // Only adtype changes. A counter of 2 with adsOn's count of 1 means one tap passes below
        // the counter and the next reaches it. The other fields are fixed ids.
        return new Gson().fromJson("{\"adtype\":\"" + adType + "\",\"fb_banner\":\"fb-banner\",\"fb_interstitial\":\"fb-inter\","
                + "\"fb_native\":\"fb-native\",\"banner_key\":\"admob-banner\",\"interstitial_key\":\"admob-inter\","
                + "\"native_key\":\"admob-native\",\"counter\":2,\"image\":\"No image\",\"redirect_url\":\"\"}", AdConfig.class);
    }

    /** Ads on with the config of the given type, after the splash's interstitial, count 1. */
    static void adsOn(String adType) {
        // Every shared static is reset here, because statics outlive each activity and carry over
        // between loop rounds and tests.
        SplashActivity.adsEnabled = true;
        SplashActivity.adConfig = config(adType);
        // Left empty; the tests expect loading an interstitial to fill it with the network's name.
        SplashActivity.adType = "";
        SplashActivity.adIndex = 2;
        SplashActivity.adPosition = 0;
        SplashActivity.adRetryCount = 1;
        MainCategory.funnyVideoFlag = 0;
        VideoAdapter.videoListFlag = 0;
        // With this true and an ad type set, a tap at the counter with no ad ready waits and
        // retries in VideoAdapter instead of going on.
        InterstitialAdManager.admobLoaded = true;
    }

    /** Loads the interstitial of the config's network with the given screen as its context. */
    static void loadInterstitial(Activity activity) {
        new InterstitialAdManager(activity).showInterstitial();
        // Runs the tasks that the load posted to the main looper.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper past the screens' delays; the activity that one started. */
    static Intent after(Activity activity, int seconds) {
        // Moves the looper clock forward so postDelayed work, such as VideoAdapter's one-second
        // retry, runs. getNextStartedActivity then returns and removes the next recorded start, or
        // null.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return shadowOf(activity).getNextStartedActivity();
    }

    static String target(Intent intent) {
        // Throws NullPointerException when no activity was started, which fails the calling test.
        return intent.getComponent().getClassName();
    }

    @Test
    public void splashShowsTheConfiguredInterstitialThenOpensHome() {
        SplashActivity.adsEnabled = true;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForStart(splash, 10000); // the config request fails here; a config goes on as onResponse does
        for (String network : new String[]{"facebook", "admob"}) {
            adsOn(network);
            // Starting from 0, each round expects adIndex to end at 2 and home to open within one
            // second.
            SplashActivity.adIndex = 0;
            new InterstitialAdManager(splash).showInterstitial();
            Intent next = after(splash, 1);
            assertEquals(network, SplashActivity.adType);
            assertEquals(2, SplashActivity.adIndex);
            assertEquals(MainCategory.class.getName(), target(next));
        }
    }

    @Test
    public void bannerAndNativeAdFollowTheAdType() {
        // An empty ad type expects the Facebook banner, as in loadBannerAds; the unknown type
        // expects no banner at all.
        String[][] cases = {{"facebook", "com.facebook.ads.AdView"}, {"", "com.facebook.ads.AdView"},
                {"admob", "com.google.android.gms.ads.AdView"}, {"unity", null}};
        for (String[] c : cases) {
            adsOn(c[0]);
            MainCategory home = Robolectric.buildActivity(MainCategory.class).setup().get();
            shadowOf(getMainLooper()).idle();
            ViewGroup banner = home.findViewById(R.id.banner_container);
            ViewGroup fbNative = home.findViewById(R.id.native_ad_container);
            ViewGroup admobNative = home.findViewById(R.id.fl_adplaceholder);
            // The ad type is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1] == null ? 0 : 1, banner.getChildCount());
            if (c[1] != null) assertEquals(c[1], banner.getChildAt(0).getClass().getName());
            // A Facebook native ad holds a title view inside, and the AdMob native sits as the
            // single UnifiedNativeAdView child.
            assertEquals(c[0], c[1] != null && c[1].startsWith("com.facebook"), fbNative.findViewById(R.id.native_ad_title) != null);
            assertEquals(c[0], "admob".equals(c[0]), admobNative.getChildCount() == 1
                    && admobNative.getChildAt(0) instanceof UnifiedNativeAdView);

            // The same cases are checked again on MainActivity's fb_container and adView.
            Intent intent = new Intent(app(), MainActivity.class).putExtra("type", "create_video");
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            ViewGroup fbContainer = main.findViewById(R.id.fb_container);
            com.google.android.gms.ads.AdView adView = main.findViewById(R.id.adView);
            assertEquals(c[0], c[1] != null && c[1].startsWith("com.facebook"), fbContainer.getChildCount() > 0
                    && fbContainer.getChildAt(0) instanceof com.facebook.ads.AdView);
            assertEquals(c[0], "admob".equals(c[0]), adView.getChildCount() > 0);
        }
    }

    @Test
    public void homeButtonsFollowTheCounter() {
        for (String network : new String[]{"facebook", "admob"}) {
            adsOn(network);
            MainCategory home = Robolectric.buildActivity(MainCategory.class).setup().get();
            loadInterstitial(home);
            assertEquals(network, SplashActivity.adType);

            // below the counter: straight on, one more in the count
            home.findViewById(R.id.create_video).performClick();
            assertEquals(StartActivity.class.getName(), target(after(home, 3)));
            // A count of 1 was below the counter of 2, so it rose to 2.
            assertEquals(2, SplashActivity.adRetryCount);

            // at the counter with an ad loaded: the ad shows, the funny videos open once it closes
            home.findViewById(R.id.ticVideo).performClick();
            Intent funny = after(home, 3);
            assertEquals(MainActivity.class.getName(), target(funny));
            assertEquals("funny_video", funny.getStringExtra("type"));
            // At the counter the ad showed, and the count went back to 1 for the next cycle.
            assertEquals(1, SplashActivity.adRetryCount);

            // at the counter with no ad loaded and none pending: straight on, the count stays
            SplashActivity.adRetryCount = 2;
            // Fresh, never-loaded ads replace the loaded ones and admobLoaded turns false, so
            // nothing can show and nothing waits; the click must go straight on.
            InterstitialAdManager.fbInterstitial = new com.facebook.ads.InterstitialAd(home, "");
            InterstitialAdManager.admobInterstitial = new com.google.android.gms.ads.InterstitialAd(home);
            InterstitialAdManager.admobLoaded = false;
            home.findViewById(R.id.download_video).performClick();
            assertEquals(Category.class.getName(), target(after(home, 3)));
            assertEquals(2, SplashActivity.adRetryCount);
        }
    }

    @Test
    public void anAdTypeOfNeitherNetworkGoesOnWithoutAnAd() {
        adsOn("unity");
        SplashActivity.adIndex = 0;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // the splash's call: no network's ad to load, so home opens at once
        loadInterstitial(start);
        // Read without advancing the clock, so home must start at once.
        assertEquals(MainCategory.class.getName(), target(shadowOf(start).getNextStartedActivity()));

        // at the counter each screen goes on as when no ad is pending
        SplashActivity.adRetryCount = 2;
        // btn_start, mycreation and a search result must each still open their screen with the
        // count at the counter of 2.
        start.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), target(after(start, 3)));
        start.findViewById(R.id.mycreation).performClick();
        assertEquals(AlbumActivity.class.getName(), target(after(start, 3)));
        Intent intent = new Intent(app(), SearchActivity.class).putExtra("tag_search", "rakhi");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // No dialog may be left showing two seconds after the search screen opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView videos = search.findViewById(R.id.all_videos);
        // Waits up to ten seconds for results, then taps the first child.
        assertTrue(waitFor(() -> videos.getChildCount() > 0, 10000));
        videos.getChildAt(0).performClick();
        assertEquals(VideoListActivity.class.getName(), target(after(search, 2)));
    }

    @Test
    public void homeMenusGoOnWithAnAdTypeOfNeitherNetworkOrNoConfig() {
        adsOn("unity");
        // A count of 2 equals the counter, so every step below happens where an ad would be due.
        SplashActivity.adRetryCount = 2;
        MainCategory home = Robolectric.buildActivity(MainCategory.class).setup().get();
        home.findViewById(R.id.create_video).performClick();
        assertEquals(StartActivity.class.getName(), target(after(home, 3)));
        Category menu = Robolectric.buildActivity(Category.class).setup().get();
        menu.findViewById(R.id.btn_moj).performClick();
        assertEquals(Moj_downloader.class.getName(), target(after(menu, 3)));
        // Pressing back and then the dialog's positive button must lead to ExitActivity.
        home.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ExitActivity.class.getName(), target(after(home, 3)));

        // ads on, but no config has come yet
        SplashActivity.adConfig = null;
        // The download menu and the TikTok screen must still open with no config at all.
        home.findViewById(R.id.download_video).performClick();
        assertEquals(Category.class.getName(), target(after(home, 3)));
        menu.findViewById(R.id.btn_tiktok).performClick();
        assertEquals(Tiktok_downloader.class.getName(), target(after(menu, 3)));
    }

    @Test
    public void interstitialClosingOpensTheVideoListAndTheExit() {
        for (String network : new String[]{"facebook", "admob"}) {
            adsOn(network);
            Intent intent = new Intent(app(), MainActivity.class).putExtra("type", "create_video");
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            loadInterstitial(main);
            RecyclerView videos = main.findViewById(R.id.all_videos);
            // Needs at least two items so that child 1 exists.
            assertTrue(waitFor(() -> videos.getChildCount() > 1, 10000));
            // With the count of 2 at the counter, the tap is due an interstitial, and the list
            // must open within one second of looper time.
            SplashActivity.adRetryCount = 2;
            videos.getChildAt(1).performClick();
            Intent list = after(main, 1);
            assertEquals(VideoListActivity.class.getName(), target(list));
            ArrayList<VideoModel> data = (ArrayList<VideoModel>) list.getSerializableExtra("mdata");
            // The position must point at a real template in mdata, which holds because
            // VideoAdapter drops the ad slots before indexing.
            assertNotNull(data.get(list.getIntExtra("position", -1)));
            // The ad path reset the count to 1.
            assertEquals(1, SplashActivity.adRetryCount);

            MainCategory home = Robolectric.buildActivity(MainCategory.class).setup().get();
            loadInterstitial(home);
            home.onBackPressed();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // After the exit dialog's positive button, ExitActivity must start and adPosition must
            // be back at 0.
            assertEquals(ExitActivity.class.getName(), target(after(home, 3)));
            assertEquals(0, SplashActivity.adPosition);
        }
    }
}
