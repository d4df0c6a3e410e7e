/*
 * Drives the home screen, its download category, the exit flow, the image ad dialog and the start
 * screen under Robolectric, asserting which activity each click starts. home() builds the home
 * activity and takes away the permission-request intent it starts on setup. open() clicks a view,
 * runs the delayed main-looper work and returns the started intent, so each test reads started
 * intents in the order its clicks produce them. Every test first sets the static
 * SplashActivity.adsEnabled, because that value is shared between tests and decides whether the ad
 * dialog appears.
 */
package com.lorsavio.lyricalvideomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ak.galaxywallpaperhd1.R;
import com.google.gson.Gson;
import com.lorsavio.lyricalvideomaker.Utils.AdConfig;
import com.lorsavio.lyricalvideomaker.india.activity.AlbumActivity;
import com.lorsavio.lyricalvideomaker.india.activity.ExitActivity;
import com.lorsavio.lyricalvideomaker.india.activity.MainActivity;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.lorsavio.lyricalvideomaker.india.activity.StartActivity;
import com.lorsavio.lyricalvideomaker.videoDownloader.Category;
import com.lorsavio.lyricalvideomaker.videoDownloader.Josh_downloader;
import com.lorsavio.lyricalvideomaker.videoDownloader.MainCategory;
import com.lorsavio.lyricalvideomaker.videoDownloader.Moj_downloader;
import com.lorsavio.lyricalvideomaker.videoDownloader.Snack_downloader;
import com.lorsavio.lyricalvideomaker.videoDownloader.Takatak_downloader;
import com.lorsavio.lyricalvideomaker.videoDownloader.Tiktok_downloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    /** Clicks the view, lets the 2 s loading delay pass and returns the screen it opened. */
    static Intent open(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Nothing may start during the click itself, so a click that opens its screen at once,
        // without the delay, fails here.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getNextStartedActivity removes the intent it returns, so the next call to open sees only
        // what later clicks start; it returns null if nothing started within the 2 seconds.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Compares only the target class name, so extras have to be checked separately; an intent
     * without a component throws NullPointerException instead of failing the assertion.
     */
    static void assertOpens(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /** The home screen, past its runtime-permission request. */
    static MainCategory home() {
        MainCategory home = Robolectric.buildActivity(MainCategory.class).setup().get();
        // Setup starts the permission request first, and taking it off the queue here keeps it
        // from being mistaken for a screen opened by a later click.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        return home;
    }

    @Test
    public void homeEntriesOpenTheirScreensAndCategoryOpensTheDownloaders() {
        SplashActivity.adsEnabled = false;
        MainCategory home = home();
        assertEquals(7889, shadowOf(home).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertOpens(StartActivity.class, open(home, R.id.create_video));
        Intent funny = open(home, R.id.ticVideo);
        assertOpens(MainActivity.class, funny);
        assertEquals("funny_video", funny.getStringExtra("type"));
        Intent download = open(home, R.id.download_video);
        assertOpens(Category.class, download);

        // The Category screen is built from the intent the home screen produced, so any extras on
        // it reach the screen.
        Category category = Robolectric.buildActivity(Category.class, download).setup().get();
        int[] buttons = {R.id.btn_tiktok, R.id.btn_moj, R.id.btn_josh, R.id.btn_takatak, R.id.btn_snack};
        Class<?>[] screens = {Tiktok_downloader.class, Moj_downloader.class, Josh_downloader.class, Takatak_downloader.class, Snack_downloader.class};
        // buttons and screens are parallel arrays: index i pairs a button with the downloader it
        // must open, for example i = 1 pairs btn_moj with Moj_downloader.
        for (int i = 0; i < buttons.length; i++) {
            Intent next = open(category, buttons[i]);
            assertOpens(screens[i], next);
            // Each downloader is also set up with the intent it received, so a crash while it is
            // created fails the test.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
    }

    @Test
    public void backThenYesReachesExit() {
        SplashActivity.adsEnabled = false;
        MainCategory home = home();
        home.onBackPressed();
        // The exit prompt is an AppCompat AlertDialog, unlike the framework dialog in the ad test,
        // so both the cast and the title id come from androidx.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit!", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work may be posted to the main looper, and idling runs it before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertOpens(ExitActivity.class, exit);
        ExitActivity goodbye = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        goodbye.findViewById(R.id.btn_exit_app).performClick();
        assertTrue(goodbye.isFinishing());
    }

    @Test
    public void imageAdShowsAndItsButtonOpensTheAdvertisedApp() {
        SplashActivity.adsEnabled = true;
        // Gson reads this lenient JSON with unquoted names and single quotes; the image is fetched
        // from serverUrl, and redirect_url is the package whose store page the ad must open.
        SplashActivity.adConfig = new Gson().fromJson("{adtype:'facebook',image:'" + serverUrl + "files/thumb_red.jpg',redirect_url:'com.example.ad',counter:3}", AdConfig.class);
        MainCategory home = home();
        android.app.AlertDialog ad = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.findViewById(R.id.rate).performClick();
        assertTrue(!ad.isShowing());
        // The store URL is built from redirect_url, so com.example.ad becomes its id parameter.
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.example.ad"), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void startScreenButtonsSendTheirIntents() {
        SplashActivity.adsEnabled = false;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        String pkg = start.getPackageName();
        start.findViewById(R.id.btn_rate).performClick();
        assertEquals(Uri.parse("market://details?id=" + pkg), shadowOf(start).getNextStartedActivity().getData());
        // Only one intent was started, so once the market link is accepted the web link is not
        // tried as well.
        assertNull(shadowOf(start).getNextStartedActivity());
        // Without a store app only the web link answers.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + pkg);
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(start.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the market link fails and only the browser registered above can answer; it is switched
        // off again so later clicks start freely.
        shadowOf(app()).checkActivities(true);
        start.findViewById(R.id.btn_rate).performClick();
        shadowOf(app()).checkActivities(false);
        assertEquals(web, shadowOf(start).getNextStartedActivity().getData());
        start.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share button wraps its ACTION_SEND intent in a chooser, and the inner intent carries
        // the share text followed by the package name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(start.getString(R.string.share) + pkg, share.getStringExtra(Intent.EXTRA_TEXT));

        Intent create = open(start, R.id.btn_start);
        assertOpens(MainActivity.class, create);
        assertEquals("create_video", create.getStringExtra("type"));
        assertOpens(AlbumActivity.class, open(start, R.id.mycreation));
        start.onBackPressed();
        assertOpens(MainCategory.class, shadowOf(start).getNextStartedActivity());
    }
}
