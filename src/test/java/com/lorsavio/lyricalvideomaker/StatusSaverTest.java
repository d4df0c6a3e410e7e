/*
 * Builds a fake WhatsApp status folder with an image, a video and a .nomedia file, opens the
 * status saver from MainActivity's save button, and drives its two tabs and the full-view screen.
 * Tab 0 lists the status folder and tab 1 the saved folder. list, view and tap all reach a tab's
 * fragment by the same index, so they depend on the fragments being kept in tab order. idle() runs
 * posted main-looper work after each action that loads or changes a list.
 */
package com.lorsavio.lyricalvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ak.galaxywallpaperhd1.R;
import com.google.android.material.tabs.TabLayout;
import com.lorsavio.lyricalvideomaker.india.activity.FullViewActivity;
import com.lorsavio.lyricalvideomaker.india.activity.MainActivity;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.lorsavio.lyricalvideomaker.india.activity.WhatsappActivity;
import com.lorsavio.lyricalvideomaker.india.support.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest extends AppTest {
    static final String VIDEO = "5d2a8e4c6b1f3a7e9c0d2b4f6a8e1c3d.mp4";
    File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    ActivityController<WhatsappActivity> saver;

    @Before
    public void statusFolder() throws Exception {
        SplashActivity.adsEnabled = false;
        statuses.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(statuses, "0c7e1f3a9b2d4e6f8a1b3c5d7e9f0a2b.jpg"))) {
            // The file holds a real encoded bitmap, so it decodes as an image even though its name
            // ends in .jpg.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CreationsTest.write(new File(statuses, VIDEO), 2048);
        // The .nomedia file should be left out, so the status list must count only the other two
        // files.
        CreationsTest.write(new File(statuses, ".nomedia"), 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("type", "create_video")).setup().get();
        main.findViewById(R.id.save_wp).performClick();
        // The intent started by the save button opens the saver, so the screen receives whatever
        // extras MainActivity put on it.
        saver = Robolectric.buildActivity(WhatsappActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();
    }

    @Test
    public void statusListsItsFolderAndATapOpensTheFullViewOnThatFile() {
        RecyclerView list = list(0);
        assertEquals(2, list.getAdapter().getItemCount());
        // The test does not fix the order of the rows; the video row is the one whose play icon is
        // visible.
        int videoRow = list.getChildAt(0).findViewById(R.id.iv_play).getVisibility() == View.VISIBLE ? 0 : 1;
        FullViewActivity full = tap(0, videoRow);
        // isStatus is 0 when the screen is opened from the status tab and 1 when opened from the
        // saved tab, as the delete test checks.
        assertEquals(0, full.getIntent().getIntExtra("isStatus", -1));
        // Position indexes the ImageDataFile list carried by the same intent, and the pager must
        // open on that page.
        int position = full.getIntent().getIntExtra("Position", -1);
        assertEquals(VIDEO, file(full, position).getName());
        assertEquals(position, ((ViewPager) full.findViewById(R.id.vp_view)).getCurrentItem());
    }

    @Test
    public void savingAStatusPutsItIntoTheSavedFolderAndSavedListsIt() {
        FullViewActivity full = tap(0, 0);
        String name = file(full, 0).getName();
        // On a status this button saves rather than deletes, as the toast and the copy checked
        // below show; a second press is refused.
        full.findViewById(R.id.imDelete).performClick();
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
        // The saved copy is named after the status without its first 12 characters, so
        // 0c7e1f3a9b2d4e6f8a1b3c5d7e9f0a2b.jpg becomes 4e6f8a1b3c5d7e9f0a2b.jpg; equal lengths
        // show the whole file was copied.
        File saved = new File(Environment.getExternalStorageDirectory(), "Video Template Maker/Saved/" + name.substring(12));
        assertEquals(file(full, 0).length(), saved.length());
        full.findViewById(R.id.imDelete).performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        full.findViewById(R.id.im_close).performClick();
        assertTrue(full.isFinishing());

        ((TabLayout) saver.get().findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        assertEquals(1, list(1).getAdapter().getItemCount());
    }

    @Test
    public void deletingFromSavedRemovesTheFile() throws Exception {
        // The file is written straight into the saved folder, so the saved tab has exactly this
        // one file to show.
        File saved = CreationsTest.write(new File(AppUtils.saveFolderPath, "1f3a9b2d4e6f8a1b3c5d.jpg"), 10);
        ((TabLayout) saver.get().findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        FullViewActivity full = tap(1, 0);
        assertEquals(1, full.getIntent().getIntExtra("isStatus", -1));
        full.findViewById(R.id.imDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(saved.exists());
        assertEquals("File Deleted.", ShadowToast.getTextOfLatestToast());
        assertTrue(full.isFinishing());

        // The list is checked only after pause and resume, so the saved tab is expected to reload
        // on resume rather than drop the row at once.
        saver.pause().resume();
        idle();
        assertEquals(0, list(1).getAdapter().getItemCount());
    }

    @Test
    public void shareAndPlaySendTheFilesContentUri() {
        FullViewActivity full = tap(0, 0);
        for (int page = 0; page < 2; page++) {
            ((ViewPager) full.findViewById(R.id.vp_view)).setCurrentItem(page);
            String name = file(full, page).getName();
            full.findViewById(R.id.imShare).performClick();
            // Share starts a chooser; the ACTION_SEND inside it carries a MIME type chosen by the
            // file extension and a content URI under the app's provider authority.
            Intent send = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(name.endsWith(".mp4") ? "video/*" : "image/*", send.getType());
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content://com.ak.galaxywallpaperhd1.provider/external/WhatsApp/Media/.Statuses/" + name, uri.toString());
            full.findViewById(R.id.imWhatsappShare).performClick();
            Intent whatsapp = shadowOf(full).getNextStartedActivity();
            // The WhatsApp button sends the same type and URI but addresses the com.whatsapp
            // package directly, without a chooser.
            assertEquals("com.whatsapp", whatsapp.getPackage());
            assertEquals(send.getType(), whatsapp.getType());
            assertEquals(uri, whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // play hands the video to a player the same way, with read access
        ViewPager pager = full.findViewById(R.id.vp_view);
        // Only the video page shows a play button, so the intent read below comes from the video.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View play = pager.getChildAt(i).findViewById(R.id.im_vpPlay);
            if (play.getVisibility() == View.VISIBLE) play.performClick();
        }
        Intent view = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.ak.galaxywallpaperhd1.provider/external/WhatsApp/Media/.Statuses/" + VIDEO, view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // With activity checking on, nothing resolves com.whatsapp here, so the start fails and
        // the screen shows a toast instead.
        shadowOf(app()).checkActivities(true);
        full.findViewById(R.id.imWhatsappShare).performClick();
        assertEquals("WhatsApp is not installed.", ShadowToast.getTextOfLatestToast());
    }

    FullViewActivity tap(int tab, int row) {
        list(tab).getChildAt(row).performClick();
        Intent next = shadowOf(saver.get()).getNextStartedActivity();
        assertEquals(FullViewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FullViewActivity.class, next).setup().get();
    }

    static File file(FullViewActivity full, int i) {
        // Unchecked cast: the extra is expected to be an ArrayList of File in the same order as
        // the pager's pages.
        return ((ArrayList<File>) full.getIntent().getSerializableExtra("ImageDataFile")).get(i);
    }

    View view(int tab) {
        return saver.get().getSupportFragmentManager().getFragments().get(tab).getView();
    }

    RecyclerView list(int tab) {
        return view(tab).findViewById(R.id.rv_files);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
