/*
 * Tests the link downloaders: a link to a file on the local server is saved into a folder named
 * after the app under Downloads, and the album screen then opens. The saved file is compared byte
 * for byte with the server's copy. A malformed link is turned away before any fetch, and a link to
 * a file the server lacks ends in a failure toast, starts nothing, and leaves the folder empty.
 */
package com.lorsavio.lyricalvideomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ak.galaxywallpaperhd1.R;
import com.google.gson.Gson;
import com.lorsavio.lyricalvideomaker.Utils.AdConfig;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.lorsavio.lyricalvideomaker.videoDownloader.Album_activity;
import com.lorsavio.lyricalvideomaker.videoDownloader.Snack_downloader;
import com.lorsavio.lyricalvideomaker.videoDownloader.Tiktok_downloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest extends AppTest {

    static File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app().getString(R.string.app_name));
    }

    @Test
    public void downloadFetchesTheVideoIntoDownloadAndOpensTheAlbum() throws Exception {
        Tiktok_downloader screen = Robolectric.buildActivity(Tiktok_downloader.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_link)).setText(serverUrl + "files/preview1.mp4");
        screen.findViewById(R.id.btn_download).performClick();
        // The fetch runs off the main thread, so the album screen is waited for for up to 10 s.
        Intent next = waitForStart(screen, 10000);
        assertNotNull(next);
        assertEquals(Album_activity.class.getName(), next.getComponent().getClassName());
        assertEquals("Video saved in Download.", ShadowToast.getTextOfLatestToast());
        File[] saved = folder().listFiles();
        assertEquals(1, saved.length);
        // The stored bytes must equal the server's data file, the same file the link serves.
        assertArrayEquals(Files.readAllBytes(new File("stubs/videoapi/data/preview1.mp4").toPath()), Files.readAllBytes(saved[0].toPath()));
        // The album screen shows its banner when ads are on.
        SplashActivity.adsEnabled = true;
        // Gson parses leniently here, so the unquoted key and single quotes are accepted.
        SplashActivity.adConfig = new Gson().fromJson("{adtype:'facebook'}", AdConfig.class);
        Album_activity album = Robolectric.buildActivity(Album_activity.class, next).setup().get();
        assertEquals(1, ((ViewGroup) album.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void malformedLinkFetchesNothingAndAFailedFetchSaysSo() {
        Snack_downloader screen = Robolectric.buildActivity(Snack_downloader.class).setup().get();
        EditText link = screen.findViewById(R.id.et_link);
        link.setText("not a link");
        screen.findViewById(R.id.btn_download).performClick();
        // The bad link is rejected at once: the toast is read right after the click with no
        // waiting.
        assertEquals("Paste a valid video link.", ShadowToast.getTextOfLatestToast());
        link.setText(serverUrl + "files/missing.mp4");
        screen.findViewById(R.id.btn_download).performClick();
        // A link to a file the server lacks fails only after the request, so the failure toast is
        // waited for.
        assertTrue(waitFor(() -> "Download failed.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(screen).getNextStartedActivity());
        String[] left = folder().list();
        // list() gives null when the folder was never made, which counts here as no files.
        assertEquals(0, left == null ? 0 : left.length);
    }
}
