/*
 * Checks the creations album, which lists the videos found in the "Video Template Maker" folder of
 * external storage. One test reaches it from StartActivity's creation button, opens a video in
 * SaveVideoActivity, and deletes another through the confirm dialog. The other covers the empty
 * album and the ad slot that four videos get; write creates each fixture file filled with zero
 * bytes.
 */
package com.lorsavio.lyricalvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ak.galaxywallpaperhd1.R;
import com.lorsavio.lyricalvideomaker.india.activity.AlbumActivity;
import com.lorsavio.lyricalvideomaker.india.activity.SaveVideoActivity;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.lorsavio.lyricalvideomaker.india.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest extends AppTest {

    @Test
    public void albumListsMadeVideosAndYesDeletesOne() throws Exception {
        SplashActivity.adsEnabled = false;
        File dir = new File(Environment.getExternalStorageDirectory(), "Video Template Maker");
        // Only the two 2048-byte mp4 files are expected in the list; the 100-byte mp4 and the text
        // file are not counted.
        File first = write(new File(dir, "video_1.mp4"), 2048);
        File second = write(new File(dir, "video_2.mp4"), 2048);
        write(new File(dir, "failed.mp4"), 100);
        write(new File(dir, "notes.txt"), 2048);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.mycreation).performClick();
        // Three seconds of looper time let StartActivity's posted work run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(start).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, next).setup().get();
        RecyclerView list = album.findViewById(R.id.video_list);
        assertEquals(2, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(SaveVideoActivity.class.getName(), open.getComponent().getClassName());
        // Which video lands at position 0 is not fixed, so the one opened there counts as kept and
        // the other as the one to delete.
        File kept = new File(open.getStringExtra("videourl"));
        File gone = kept.equals(first) ? second : first;

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sure to Delete?", shadowOf(dialog).getTitle().toString());
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("NO", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive "Yes" button deletes the file at position 1 and drops it from the list;
        // "NO" is only checked for its label.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gone.exists());
        assertTrue(kept.exists());
        assertEquals(1, list.getAdapter().getItemCount());

        // Back from the album starts StartActivity and finishes the album.
        album.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        assertTrue(album.isFinishing());
    }

    @Test
    public void anEmptyAlbumSaysSoAndFourVideosGetAnAdSlotAfterTheThird() throws Exception {
        Robolectric.buildActivity(AlbumActivity.class).setup();
        // With no videos, the album still opens and shows this toast.
        assertEquals("No Any Creation Found.", ShadowToast.getTextOfLatestToast());
        for (int i = 1; i <= 4; i++) {
            write(new File(Environment.getExternalStorageDirectory(), "Video Template Maker/video_" + i + ".mp4"), 2048);
        }
        RecyclerView list = Robolectric.buildActivity(AlbumActivity.class).setup().get().findViewById(R.id.video_list);
        // Four videos plus one ad slot make 5, and view type 0 at index 3 is the slot after the
        // third video.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(3));
    }

    /**
     * Creates the parent folders as needed, writes size zero bytes, and returns the file so calls
     * can be chained.
     */
    static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}
