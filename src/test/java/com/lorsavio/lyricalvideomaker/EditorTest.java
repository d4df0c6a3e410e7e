/*
 * Runs the template flow from home's grid, through the list screen's "use now", into
 * VideoEditorActivity, then tests sharing and downloading a template, rendering it to a saved
 * video, filling an image slot by picking and cropping, trimming a picked clip, and the failure
 * toasts. The rendered and trimmed videos are measured with ffprobe, and the clip to trim is made
 * with ffmpeg, so both tools must be on the PATH. openEditor also keeps the list screen in a field
 * for the first test, and resets the static flags SplashActivity.adsEnabled and
 * VideoEditorActivity.savedVideoPath so earlier tests do not leak into later ones. This class's
 * waitForStart moves the looper clock in 100 ms steps because the editor posts work with delays.
 */
package com.lorsavio.lyricalvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ak.galaxywallpaperhd1.R;
import com.lorsavio.lyricalvideomaker.india.activity.MainActivity;
import com.lorsavio.lyricalvideomaker.india.activity.SaveVideoActivity;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.lorsavio.lyricalvideomaker.india.activity.VideoEditorActivity;
import com.lorsavio.lyricalvideomaker.india.activity.VideoListActivity;
import com.lorsavio.lyricalvideomaker.india.activity.VideoTrimActivity;
import com.lorsavio.lyricalvideomaker.india.holder.VideoHolder;
import com.lorsavio.lyricalvideomaker.model.VideoModel;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Native graphics give decoded bitmaps real pixels, which green reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest extends AppTest {
    /**
     * Set by openEditor; only the first test uses it.
     */
    VideoListActivity list;

    @Test
    public void videoListSharesDownloadsAndUsesTemplate() throws Exception {
        ActivityController<VideoEditorActivity> editor = openEditor();
        String folder = editor.getIntent().getStringExtra("filepath");
        // "use now" unpacks the template into "template_<id>" under the app's files directory,
        // together with its python.json recipe.
        assertEquals(new File(app().getFilesDir(), "template_" + VideoHolder.videoModel.getId()).getPath(), folder);
        assertTrue(new File(folder, "python.json").isFile());
        ArrayList<VideoModel> shown = (ArrayList<VideoModel>) list.getIntent().getSerializableExtra("mdata");
        // openEditor taps grid child 1, and no ad slot comes before it, so the list opens at
        // position 1 on that template.
        assertEquals(1, list.getIntent().getIntExtra("position", 0));
        assertEquals(shown.get(1).getId(), VideoHolder.videoModel.getId());
        RecyclerView slots = editor.get().findViewById(R.id.num_img_list);
        // The editor shows one image slot for each entry in the recipe's "images" array.
        assertEquals(recipe(editor.get()).getJSONArray("images").length(), slots.getAdapter().getItemCount());

        View page = ((RecyclerView) list.findViewById(R.id.rv_videos)).getChildAt(0);
        page.findViewById(R.id.share).performClick();
        // Sharing starts a chooser; the wrapped send intent carries the template's video link as
        // its text.
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(VideoHolder.videoModel.getVideo_link(), share.getStringExtra(Intent.EXTRA_TEXT));
        page.findViewById(R.id.download).performClick();
        assertTrue(waitFor(() -> "Video downloaded.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        File downloads = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Video Template Maker");
        // The download is named "video_<id>.mp4" in the same folder under Downloads, and a
        // non-empty file proves it arrived.
        assertTrue(new File(downloads, "video_" + VideoHolder.videoModel.getId() + ".mp4").length() > 0);
    }

    @Test
    public void saveRendersVideoAndOpensSaveScreen() throws Exception {
        VideoEditorActivity editor = openEditor().get();
        editor.findViewById(R.id.save_video).performClick();
        // The progress bar is read from the dialog now, so its final value can be checked after
        // the render.
        ProgressBar progress = ShadowDialog.getLatestDialog().findViewById(R.id.progress_download_video);
        // The stop condition never holds, so only a started screen or the 60 s limit ends the
        // wait.
        Intent saved = waitForStart(editor, () -> false);
        assertEquals(SaveVideoActivity.class.getName(), saved.getComponent().getClassName());
        String video = saved.getStringExtra("videourl");
        assertTrue(video.startsWith(new File(Environment.getExternalStorageDirectory(), "Video Template Maker").getPath()));
        // The rendered video must last as long as the recipe's "duration", within 0.1 s.
        assertEquals(recipe(editor).getJSONObject("video").getDouble("duration"), duration(video), 0.1);
        assertEquals(100, progress.getProgress());

        SaveVideoActivity screen = Robolectric.buildActivity(SaveVideoActivity.class, saved).setup().get();
        screen.findViewById(R.id.btn_share_video).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The video is shared through a content URI rather than a file path.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void croppedImageReplacesSlot() throws Exception {
        VideoEditorActivity editor = openEditor().get();
        RecyclerView slots = editor.findViewById(R.id.num_img_list);
        File picked = new File(app().getCacheDir(), "picked.png");
        // A 300 by 300 all-green PNG stands for the picked photo, so a filled slot is easy to tell
        // from an empty one.
        Bitmap green = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        slots.getChildAt(0).findViewById(R.id.gallery).performClick();
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The gallery pick and the crop that follows each use their own request code, and the
        // editor tells the results apart by them.
        assertEquals(9162, pick.requestCode);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // The crop screen is only created; whatever result code and intent it has set by then are
        // handed back to the editor.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(waitFor(() -> green(slots, 0), 10000));
        // Only the tapped slot changes; slot 1 stays without the green picture.
        assertFalse(green(slots, 1));
    }

    @Test
    public void trimHandsBackVideoOfTemplateDuration() throws Exception {
        ActivityController<VideoEditorActivity> controller = openEditor();
        VideoEditorActivity editor = controller.get();
        String source = new File(app().getCacheDir(), "picked.mp4").getPath();
        // ffmpeg makes a 10 s, 160 by 120 test-pattern clip to trim, and a zero exit code shows it
        // was written.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=d=10:s=160x120",
                "-pix_fmt", "yuv420p", source).inheritIO().start().waitFor());

        editor.findViewById(R.id.card_video).performClick();
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1001, pick.requestCode);
        // Drains the pick's entry from the started-activity list, so the next read gives the trim
        // screen.
        shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(source))));
        Intent trimIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(VideoTrimActivity.class.getName(), trimIntent.getComponent().getClassName());
        VideoTrimActivity trim = Robolectric.buildActivity(VideoTrimActivity.class, trimIntent).setup().get();
        // The trim screen finishes itself when done; trimming runs ffmpeg work, so up to 60 s are
        // allowed.
        assertTrue(waitFor(trim::isFinishing, 60000));
        assertNotNull(VideoEditorActivity.savedVideoPath);
        String trimmed = VideoEditorActivity.savedVideoPath;
        // The 10 s clip is cut to the template's duration, within 0.1 s.
        assertEquals(recipe(editor).getJSONObject("video").getDouble("duration"), duration(trimmed), 0.1);
        // Pausing and resuming runs onResume again, which is where the video list is expected to
        // turn visible.
        controller.pause().resume();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.video_list).getVisibility());

        File broken = new File(app().getCacheDir(), "broken.mp4");
        Files.write(broken.toPath(), "not a video".getBytes(StandardCharsets.UTF_8));
        // The same trim intent now names a file that holds text, not video.
        trim = Robolectric.buildActivity(VideoTrimActivity.class, trimIntent.putExtra("EXTRA_VIDEO_PATH", broken.getPath())).setup().get();
        assertTrue(waitFor(trim::isFinishing, 60000));
        assertEquals("Could not trim the video.", ShadowToast.getTextOfLatestToast());
        // The failed trim leaves savedVideoPath at the earlier result.
        assertEquals(trimmed, VideoEditorActivity.savedVideoPath);
    }

    @Test
    public void failedRenderAndMissingRecipeShowToasts() throws Exception {
        VideoEditorActivity editor = openEditor().get();
        // Without one of its images the render fails: a "Failed.." toast, no new screen, and the
        // dialog closes.
        assertTrue(new File(editor.getIntent().getStringExtra("filepath"), "img1.jpg").delete());
        editor.findViewById(R.id.save_video).performClick();
        assertNull(waitForStart(editor, () -> "Failed..".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Failed..", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // without its recipe there is nothing to run: a message, and the progress dialog closes
        assertTrue(new File(editor.getIntent().getStringExtra("filepath"), "python.json").delete());
        editor.findViewById(R.id.save_video).performClick();
        assertNull(waitForStart(editor, () -> "Command Empty".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Home's second template, its list screen, "use now", and the editor on what it fetched. */
    ActivityController<VideoEditorActivity> openEditor() {
        SplashActivity.adsEnabled = false;
        // Static state is reset here so that earlier tests leave no ads or trimmed path behind.
        VideoEditorActivity.savedVideoPath = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", "create_video")).setup().get();
        RecyclerView grid = main.findViewById(R.id.all_videos);
        // The first page arrives asynchronously; child views exist only once the grid has laid it
        // out.
        assertTrue(waitFor(() -> grid.getChildCount() > 0, 10000));
        grid.getChildAt(1).performClick();
        list = Robolectric.buildActivity(VideoListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((RecyclerView) list.findViewById(R.id.rv_videos)).getChildAt(0).findViewById(R.id.useNow).performClick();
        // "use now" fetches the template's files before it starts the editor, so the start is
        // waited for.
        Intent next = waitForStart(list, 10000);
        assertEquals(VideoEditorActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(VideoEditorActivity.class, next).setup();
    }

    /** Runs the main looper with its clock moving (the editor posts with delays) until it starts a screen or stop holds. */
    static Intent waitForStart(Activity activity, BooleanSupplier stop) {
        Intent[] next = new Intent[1];
        // Each check advances the clock 100 ms, since AppTest's waitFor only runs what is already
        // due; it gives up after 60 s and returns null when stop holds first.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (next[0] = shadowOf(activity).getNextStartedActivity()) != null || stop.getAsBoolean();
        }, 60000);
        return next[0];
    }

    /** Whether the slot shows a green picture. */
    static boolean green(RecyclerView slots, int index) {
        // Anything other than a bitmap, such as a placeholder drawable, counts as not green.
        Drawable image = ((ImageView) slots.getChildAt(index).findViewById(R.id.gallery)).getDrawable();
        if (!(image instanceof BitmapDrawable)) return false;
        Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // The center pixel must be strongly green with little red, for example 0,255,0 from the
        // test picture.
        return Color.green(pixel) > 200 && Color.red(pixel) < 60;
    }

    static JSONObject recipe(Activity editor) throws Exception {
        // The recipe is python.json in the folder the editor was given as "filepath".
        File json = new File(editor.getIntent().getStringExtra("filepath"), "python.json");
        return new JSONObject(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8));
    }

    static double duration(String video) throws Exception {
        // ffprobe prints only the container duration in seconds, for example "10.000000", with no
        // key or header.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video).start();
        // Output is read before waitFor so a full pipe cannot stall the process; empty output
        // makes parseDouble throw.
        String out = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        probe.waitFor();
        return Double.parseDouble(out);
    }
}
