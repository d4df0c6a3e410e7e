package com.lorsavio.lyricalvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.lorsavio.lyricalvideomaker.videoDownloader.MainCategory;
import com.ak.galaxywallpaperhd1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    @Test
    public void failedAdConfigTurnsAdsOffAndOpensHome() {
        SplashActivity.adsEnabled = true;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForStart(splash, 10000);
        assertFalse(SplashActivity.adsEnabled);
        assertEquals(MainCategory.class.getName(), next.getComponent().getClassName());
        MainCategory home = Robolectric.buildActivity(MainCategory.class, next).setup().get();
        assertEquals("Create video", label(home, R.id.create_video));
        assertEquals("Download video", label(home, R.id.download_video));
        assertEquals("Funny videos", label(home, R.id.ticVideo));
    }

    /** The word shown over an image button. */
    static String label(android.app.Activity activity, int id) {
        android.view.ViewGroup frame = (android.view.ViewGroup) activity.findViewById(id).getParent();
        return ((TextView) frame.getChildAt(1)).getText().toString();
    }
}
