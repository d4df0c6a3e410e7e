/*
 * Runs the splash screen twice: once against serverUrl, which answers the ad-config request with
 * an error, and once against the closed port in adconfig.url, which gives no answer. Each failure
 * must switch ads off and move on to the home screen, whose three entries then show their labels.
 */
package com.lorsavio.lyricalvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.lorsavio.lyricalvideomaker.Utils.RetrofitClient;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.lorsavio.lyricalvideomaker.videoDownloader.MainCategory;
import com.ak.galaxywallpaperhd1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    @Test
    public void failedAdConfigTurnsAdsOffAndOpensHome() throws Exception {
        String closedPort = System.getProperty("adconfig.url");
        Field client = RetrofitClient.class.getDeclaredField("retrofit");
        client.setAccessible(true);
        Intent next = null;
        // an error answer without a config (the video API knows no such path), then no answer
        // at all from the closed port that the other tests use
        for (String url : new String[]{serverUrl, closedPort}) {
            System.setProperty("adconfig.url", url);
            // The static retrofit field is cleared in each round, so a client made for the
            // previous URL is not reused.
            client.set(null, null);
            // It is set to true first, so the assertFalse below shows that the failure itself
            // switched ads off.
            SplashActivity.adsEnabled = true;
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            next = waitForStart(splash, 10000);
            assertFalse(SplashActivity.adsEnabled);
            // The URL serves as the assertion message and tells which round failed.
            assertEquals(url, MainCategory.class.getName(), next.getComponent().getClassName());
        }
        MainCategory home = Robolectric.buildActivity(MainCategory.class, next).setup().get();
        assertEquals("Create video", label(home, R.id.create_video));
        assertEquals("Download video", label(home, R.id.download_video));
        assertEquals("Funny videos", label(home, R.id.ticVideo));
    }

    /** The word shown over an image button. */
    static String label(android.app.Activity activity, int id) {
        // Relies on the button and its TextView sharing a parent, with the TextView as the second
        // child; any other layout gives a ClassCastException or a NullPointerException.
        android.view.ViewGroup frame = (android.view.ViewGroup) activity.findViewById(id).getParent();
        return ((TextView) frame.getChildAt(1)).getText().toString();
    }
}
