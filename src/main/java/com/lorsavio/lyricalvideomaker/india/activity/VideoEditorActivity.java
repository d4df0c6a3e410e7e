/*
 * Drives one project's editing screen. It reads a project description file (python.json) from the
 * folder given in the "filepath" extra, lets the user replace each listed image with a cropped
 * gallery pick or send a video to the trimming screen, and renders the final video with FFmpeg.
 * onCreate parses the file into projectJson, imagePaths, videoDuration and imageRatio. startRender
 * shows progressDialog and runs CommandBuildTask, which turns those values into an FFmpeg argument
 * list and hands it to executeCommand. FFmpeg statistics move the dialog's progress bar, and the
 * completion callback leads through onVideoSaved and SavedVideoNotifier to SaveVideoActivity. An
 * ExoPlayer preview of the project's output.mp4 is rebuilt on each onStart and released on onStop,
 * and banner, native and interstitial ads are picked from SplashActivity.adConfig.
 */
package com.lorsavio.lyricalvideomaker.india.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.DefaultRenderersFactory;

import com.lorsavio.lyricalvideomaker.Utils.AdConfig;
import com.lorsavio.lyricalvideomaker.Utils.NetworkDialogHelper;
import com.lorsavio.lyricalvideomaker.Utils.dialog.LoadingDialog;
import com.lorsavio.lyricalvideomaker.india.adapter.ImageGridAdapter;
import com.lorsavio.lyricalvideomaker.india.holder.VideoHolder;
import com.lorsavio.lyricalvideomaker.india.support.AppUtils;
import com.ak.galaxywallpaperhd1.R;
import com.arthenica.mobileffmpeg.Config;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Members are touched from the main thread, the AsyncTask worker and FFmpeg callbacks, so UI work
 * started from the last two is posted to the main looper.
 */
public class VideoEditorActivity extends AppCompatActivity {


    /**
     * Static, so the value outlives this activity instance. When it is non-null, onResume shows
     * its thumbnail and switches to the video area, and deleteTempFiles deletes the file. The
     * media-scan callback in refreshMediaScan resets it to null.
     */
    public static String savedVideoPath;
    /**
     * Static flag that is cleared both when an image pick starts and when a media scan started by
     * refreshMediaScan completes.
     */
    public static boolean isVideoPending;
    private RecyclerView imageListView;
    private ImageView thumbView;
    private RelativeLayout videoListLayout;
    private CardView imagesCard;
    private CardView videoCard;
    private TextView imagesLabel;
    private TextView videoLabel;
    private ImageGridAdapter imageAdapter;
    /**
     * Starts as a bare Dialog from onCreate and is replaced by the styled rendering dialog in
     * setupProgressDialog. Whether it is showing is what the image pick, video pick and render
     * paths check to decide whether a render is under way.
     */
    private Dialog progressDialog;
    private RelativeLayout animatedContainer;
    private CardView saveVideoCard;
    ImageView backButton;

    private int imageCount;
    /**
     * Holds one absolute path per entry of the project's "images" array, in the same order.
     * ImageGridAdapter shows these paths, a finished crop overwrites the entry at
     * selectedImageIndex, and buildCommand passes each one as an FFmpeg input.
     */
    private String[] imagePaths;

    private String imageList;
    private String videoResolution;
    /**
     * Either "9,16" or "16,9", chosen in onCreate from the project's frame size. cropImage splits
     * it on the comma to get the crop aspect ratio.
     */
    private String imageRatio;
    private String colorKeyRandom;
    /**
     * Project length read from video.duration. calcProgressPercent treats it as seconds against
     * FFmpeg's millisecond time, and executeCommand stops with NumberFormatException when it does
     * not parse as a number.
     */
    private String videoDuration;
    private String ffCommand;
    private String ffUserCommand;
    private String ffVideoCommand;
    private String picturePath;
    private String optimizedVideo;
    private PlayerView playerView;

    private Animation warningAnimation;

    /**
     * Grid slot whose image is being replaced. It is set when the gallery pick starts and read
     * when the crop result returns, so only one replacement can be tracked at a time.
     */
    private int selectedImageIndex = 0;

    /**
     * Project folder taken from the "filepath" intent extra. python.json, output.mp4 and every
     * listed input are resolved inside it, and projectFilePath rejects names that lead outside it.
     */
    private String projectPath;
    /**
     * Rebuilt from scratch by each buildCommand run. An empty list after the build means the
     * project file could not be opened or read, and it leads to the "Command Empty" toast instead
     * of an FFmpeg run.
     */
    private ArrayList<String> commandArgs;
    private String[] commandArray;
    /**
     * Points to the copy of the bundled watermark GIF that copyWatermark writes into the app's
     * data directory in onCreate. buildCommand adds it as the last fixed input before the filter
     * arrays.
     */
    private String watermarkPath;
    /**
     * Parsed python.json, set once in onCreate. If the file cannot be read it stays null, and
     * buildCommand then fails inside its inner try and ends with an empty command.
     */
    JSONObject projectJson;
    /**
     * Created in initPlayer on every onStart and released in onStop, onNewIntent and
     * retryLoadVideo.
     */
    private SimpleExoPlayer player;


    /**
     * Progress bar inside the rendering dialog, assigned only by setupProgressDialog.
     * updateEncodeProgress skips updates while it is null.
     */
    private ProgressBar downloadProgress;


    /**
     * onCreate fills this array only when it is already non-null. deleteTempFiles uses its length
     * as the number of passes over the temporary frame folder.
     */
    private String[] blankImagePaths;
    int blankImageIndex;

    private Activity activity;
    private LinearLayout tryAgainLayout;
    private ProgressBar playerProgress;
    private TextView tryAgainButton;
    private LinearLayout nativeAdContainer;
    private NativeAdLayout nativeAdLayout;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd interstitialAdmob;
    LoadingDialog loadingDialog;
    NativeAd nativeAd;
    private com.google.android.gms.ads.formats.UnifiedNativeAd admobNativeAd;
    private AdLoader admobAdLoader;
    NetworkDialogHelper connectivityHelper;
    UnifiedNativeAdView admobNativeAdView;

    /**
     * Holds one process-wide SimpleCache in the exoCache folder of the app cache directory,
     * created lazily on the first initPlayer. ExoPlayer allows a single SimpleCache per folder at
     * a time, so the instance is kept static instead of being built per player. The
     * least-recently-used evictor caps it at 1024 * 1024 * 1024 = 1,073,741,824 bytes.
     */
    static class CacheHolder {
        static com.google.android.exoplayer2.upstream.cache.SimpleCache cache;
        static com.google.android.exoplayer2.upstream.cache.SimpleCache getCache(Context context) {
            if (cache == null) {
                cache = new com.google.android.exoplayer2.upstream.cache.SimpleCache(
                        new File(context.getCacheDir(), "exoCache"),
                        new com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor(1024 * 1024 * 1024)
                );
            }
            return cache;
        }
    }


    /**
     * Builds the FFmpeg argument list off the main thread and starts the encode. startRender
     * creates a new instance for each render because an AsyncTask can be executed only once.
     */
    public class CommandBuildTask extends AsyncTask<Void, Integer, Void> {
        public CommandBuildTask() {
            super();
        }

        @Override
        public Void doInBackground(final Void... aVoids) {
            return buildCommand(aVoids);
        }

        @SuppressLint({"SdCardPath", "WrongConstant"})
        public Void buildCommand(Void... aVoids) {
            StringBuilder stringBuilder;
            try {
                int i;
                // The timestamp has one-second resolution and uses only underscores as separators,
                // so the output file name contains no slashes or colons.
                @SuppressLint("SimpleDateFormat")
                String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(Calendar.getInstance().getTime());

                stringBuilder = new StringBuilder();
                // The output path is built as external storage root, app name, then
                // video_<timestamp>.mp4. The same folder is created just below so FFmpeg has
                // somewhere to write.
                stringBuilder.append(
                        Environment.getExternalStorageDirectory().getAbsolutePath());
                stringBuilder.append("/");
                stringBuilder.append(getResources().getString(R.string.app_name));
                stringBuilder.append("/" + "video_" + timeStamp + ".mp4");
                File file = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
                if (!file.exists()) {
                    file.mkdirs();
                }

                commandArgs = new ArrayList<String>();
                // The file is opened here only to check that the project file is still readable.
                // Its contents were already parsed into projectJson by onCreate, so the stream is
                // closed right away.
                File file1 = new File(projectPath + "/python.json");  // Here you just select your json file
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(file1);
                } catch (Exception e) {
                }

                // Arguments are only collected while the project file can be opened
                if (stream != null) {
                    try {
                        stream.close();
                        // Add images

                        int images = projectJson.getJSONArray("images").length();
                        // imagePaths was sized from this same array in onCreate, so index i lines
                        // up with the i-th image entry.
                        for (i = 0; i < images; i++) {

                            // Prefix array
                            JSONArray jsonArray = projectJson.getJSONArray("images").getJSONObject(i).getJSONArray("prefix");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                commandArgs.add(jsonArray.getString(j));
                            }
                            commandArgs.add(imagePaths[i]);
                        }

                        // Static inputs follow all the images. Each contributes its own prefix
                        // tokens and a file from the project folder.
                        for (i = 0; i < projectJson.getJSONArray("static_inputs").length(); i++) {
                            JSONArray jsonArray = projectJson.getJSONArray("static_inputs").getJSONObject(i).getJSONArray("prefix");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                commandArgs.add(jsonArray.getString(j));
                            }
                            // Static input names go through projectFilePath. A name such as
                            // "../other.png" throws IOException there, and the catch below then
                            // empties the whole command.
                            commandArgs.add(projectFilePath(projectJson.getJSONArray("static_inputs").getJSONObject(i).getString("name")));
                        }
                        // Add watermark GIF
                        commandArgs.add("-ignore_loop");
                        // With -ignore_loop set to 0, FFmpeg's GIF demuxer honours the GIF's own
                        // loop setting instead of reading the animation only once.
                        commandArgs.add("0");
                        commandArgs.add("-i");
                        commandArgs.add(watermarkPath);

                        // m array
                        JSONArray jsonArray = projectJson.getJSONArray("m");
                        if (jsonArray.length() != 0) {
                            for (int m = 0; m < jsonArray.length(); m++) {
                                // Each token passes through replacePlaceholders, so for example
                                // "-{pythoncomplex}" reaches FFmpeg as "-filter_complex".
                                commandArgs.add(replacePlaceholders(jsonArray.getString(m)));
                            }
                        }

                        // r array
                        jsonArray = projectJson.getJSONArray("r");
                        if (jsonArray.length() != 0) {
                            for (int r = 0; r < jsonArray.length(); r++) {
                                commandArgs.add(replacePlaceholders(jsonArray.getString(r)));
                            }
                        }

                        // d array
                        jsonArray = projectJson.getJSONArray("d");
                        if (jsonArray.length() != 0) {
                            for (int d = 0; d < jsonArray.length(); d++) {
                                commandArgs.add(replacePlaceholders(jsonArray.getString(d)));
                            }
                        }
                        // These final tokens follow every filter token. The output path goes last
                        // because FFmpeg takes a trailing non-option argument as the output file.
                        commandArgs.add("-preset");
                        commandArgs.add("ultrafast");
                        commandArgs.add(stringBuilder.toString());
                    } catch (Exception e) {
                        // The list is cleared instead of returning early, so the code below
                        // reports "Command Empty" on the main thread.
                        commandArgs.clear();
                    }
                }
            } catch (Exception e) {
                // Reached only if building the output path or its folder throws. The task then
                // ends before any FFmpeg run or toast.
                e.printStackTrace();
                return null;
            }
            try {
                commandArray = new String[commandArgs.size()];
                commandArray = commandArgs.toArray(commandArray);
                // outputPath is written on this worker thread. onVideoSaved and SavedVideoNotifier
                // read it later, on the main thread, after FFmpeg completes.
                outputPath = stringBuilder.toString();
                if (commandArray.length != 0) {
                    executeCommand(commandArray);
                } else {
                    // Dismissing the dialog and showing the toast must happen on the main thread,
                    // so both are posted to the main looper from this worker thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        progressDialog.dismiss();
                        Toast.makeText(VideoEditorActivity.this.getApplicationContext(), "Command Empty", Toast.LENGTH_SHORT).show();
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

    }
    /**
     * Absolute path of the latest render's output file. It stays empty until buildCommand sets it.
     */
    private String outputPath = "";

    /**
     * Called from onStart, after onStop has released the previous player, and from retryLoadVideo,
     * which releases it first, so one player is attached to playerView at a time.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initPlayer() {
        player = new SimpleExoPlayer.Builder(activity, new DefaultRenderersFactory(getApplicationContext())).setTrackSelector(new com.google.android.exoplayer2.trackselection.DefaultTrackSelector()).build();
        playerView.setPlayer(player);


        // Every read for the preview goes through the shared CacheHolder cache, with
        // DefaultDataSourceFactory as the upstream source.
        CacheDataSourceFactory factory = new CacheDataSourceFactory(CacheHolder.getCache(this), new DefaultDataSourceFactory(activity, "MyVideoMakerApplication"));
        try {
            if (VideoHolder.videoModel != null) {
                // Media is prepared only when a video model with a non-empty link exists, and even
                // then the source is the local output.mp4 in the project folder, not that link.
                // Otherwise the player stays unprepared and only the listener below is attached.
                if (!TextUtils.isEmpty(VideoHolder.videoModel.getVideo_link())) {

                    player.prepare(new ProgressiveMediaSource.Factory(factory).createMediaSource(Uri.parse(projectPath + "/output.mp4")));

                    player.setPlayWhenReady(true);

                    // REPEAT_MODE_ALL restarts the preview from the beginning each time it ends.
                    player.setRepeatMode(Player.REPEAT_MODE_ALL);


                    playerView.hideController();
                    // The touch listener returns true for every event and feeds it to its own
                    // GestureDetector, so PlayerView's own touch handling and controller never
                    // receive the taps.
                    playerView.setOnTouchListener(new View.OnTouchListener() {
                        private GestureDetector gestureDetector = new GestureDetector(
                                activity,
                                new GestureDetector.SimpleOnGestureListener() {

                                    private void pauseAfterTap() {
                                        player.setPlayWhenReady(false);
                                    }

                                    @Override
                                    public boolean onSingleTapUp(MotionEvent event) {
                                        super.onSingleTapUp(event);

                                        // A tap while paused resumes at once. A tap while playing
                                        // pauses 200 ms later, through the main looper.
                                        if (!player.getPlayWhenReady()) {
                                            player.setPlayWhenReady(true);
                                        } else {
                                            new Handler(getMainLooper()).postDelayed(() -> {
                                                pauseAfterTap();
                                            }, 200);
                                        }
                                        return true;
                                    }

                                    @Override
                                    public boolean onDoubleTap(MotionEvent event) {
                                        if (!player.getPlayWhenReady()) {
                                            player.setPlayWhenReady(true);
                                        }

                                        return super.onDoubleTap(event);
                                    }

                                    // A swipe to the left goes back
                                    @Override
                                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                                        super.onFling(e1, e2, velocityX, velocityY);

                                        // diffX is start x minus end x, so a right-to-left swipe
                                        // is positive. A swipe from x=600 to x=300 gives 300,
                                        // which lies inside the open range 100 to 1000 and calls
                                        // onBackPressed. A left-to-right swipe gives a negative
                                        // value and does nothing.
                                        float diffX = e1.getX() - e2.getX();
                                        if (Math.abs(diffX) > 100 && Math.abs(diffX) < 1000) {
                                            if (diffX > 0) {
                                                onBackPressed();
                                            }
                                        }
                                        return true;
                                    }
                                });

                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            gestureDetector.onTouchEvent(motionEvent);
                            return true;
                        }
                    });


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The listener is attached whether or not media was prepared above.
        player.addListener(new Player.EventListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Only errors whose message contains "Unable to connect" reveal the retry layout.
                // Any other playback error leaves the screen unchanged.
                if (error != null && error.getMessage() != null) {
                    if (error.getMessage().contains("Unable to connect")) {
                        playerView.hideController();
                        tryAgainLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The spinner is visible only in STATE_BUFFERING. In every other state it is
                // INVISIBLE, so it keeps its layout space.
                playerProgress.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.INVISIBLE);

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onSeekProcessed() {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }
        });
    }


    /**
     * Created while the activity object is being constructed, which Android does on the main
     * thread, so runnables posted here, such as savedNotifier, run on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Starts FFmpeg asynchronously and returns at once. The completion lambda routes the result to
     * onExecutionFinished, and the statistics callback feeds updateEncodeProgress. The duration
     * check throws before FFmpeg starts, and buildCommand's catch only logs that exception.
     */
    public void executeCommand(final String[] args) {
        // Fails early when the duration is not a number
        Long.parseLong(videoDuration);

        com.arthenica.mobileffmpeg.FFmpeg.executeAsync(args, (executionId, returnCode) -> onExecutionFinished(executionId, returnCode));

        // The statistics callback is registered globally on Config right after the async start,
        // and each update it receives moves the dialog's progress bar.
        Config.enableStatisticsCallback(statistics -> updateEncodeProgress(statistics));


    }

    @Override
    public void onResume() {



        // When a saved video path is set, the image grid is hidden and the video area shows that
        // file's thumbnail through Picasso. A load error is only logged.
        super.onResume();
        try {
            if (savedVideoPath != null) {
                imageListView.setVisibility(View.GONE);
                videoListLayout.setVisibility(View.VISIBLE);
                Picasso.get().load(savedVideoPath).into(thumbView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Final step of a successful render, run 500 ms after onVideoSaved. It shows a toast, clears
     * temporary files, opens SaveVideoActivity with the output path under "videourl", closes this
     * screen and then requests an interstitial ad.
     */
    public class SavedVideoNotifier implements Runnable {


        @Override
        public void run() {
            try {
                Toast.makeText(activity, "Video Saved in Gallery.", Toast.LENGTH_SHORT).show();
                // Removes any still-pending post of this same runnable, so one render's completion
                // runs the hand-off once.
                handler.removeCallbacks(VideoEditorActivity.this.savedNotifier);
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                deleteTempFiles();
                progressDialog.dismiss();

                Intent intent = new Intent(activity, SaveVideoActivity.class);
                intent.putExtra("videourl", outputPath);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                AppUtils.showInterstitialAd(interstitialAd, interstitialAdmob, activity, getString(R.string.unity_inter));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes every file in a fixed temporary frame folder, repeating the pass once per entry of
     * blankImagePaths, and then deletes the file at savedVideoPath. Each successful delete
     * triggers refreshMediaScan, whose completion also clears savedVideoPath and isVideoPending.
     * An exception is logged and stops the remaining deletions.
     */
    public void deleteTempFiles() {
        try {
            if (blankImagePaths != null) {

                for (int i = 0; i < blankImagePaths.length; i++) {
                    File dir = new File("/storage/emulated/0/UV Video Status Maker/.Temp_Frame");
                    if (dir.isDirectory()) {
                        String[] children = dir.list();
                        for (int j = 0; j < children.length; j++) {
                            // A file counts only if it exists and delete() returns true. A failed
                            // delete is passed over without a rescan.
                            if (new File(dir, children[j]).exists() && new File(dir, children[j]).delete()) {
                                refreshMediaScan();
                            }
                        }
                    }
                }
            }
            if (savedVideoPath != null) {
                File file = new File(savedVideoPath);
                if (file.exists()) {
                    if (file.delete()) {
                        refreshMediaScan();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the media scanner to rescan the external storage root so deleted files drop out of
     * media listings. The completion listener runs asynchronously and resets the two static
     * fields.
     */
    public void refreshMediaScan() {
        MediaScannerConnection.scanFile(activity, new String[]{Environment.getExternalStorageDirectory().toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                VideoEditorActivity.savedVideoPath = null;
                VideoEditorActivity.isVideoPending = false;
            }
        });
    }

    /**
     * Converts FFmpeg's encoded time in milliseconds into a percentage of videoDuration in
     * seconds. With a duration of "30" and a time of 15000, the result is 15000 / 30 * 100 / 1000
     * = 50. Results at or above 100 are clamped to 100. A duration of "0" with a positive time
     * gives an infinite float whose int cast is Integer.MAX_VALUE, which is also clamped to 100. A
     * non-numeric duration makes parseInt throw NumberFormatException.
     */
    private int calcProgressPercent(int timeMillis) {
        int percent = (int) (((((float) timeMillis) / ((float) Integer.parseInt(videoDuration))) * 100.0f) / 1000.0f);
        if (percent >= 100) {
            return 100;
        } else {
            return percent;
        }
    }

    /**
     * Called for every FFmpeg statistics update. It does nothing until setupProgressDialog has
     * created the bar.
     */
    private void updateEncodeProgress(com.arthenica.mobileffmpeg.Statistics statistics) {
        if (downloadProgress != null) {
            downloadProgress.setProgress(calcProgressPercent(statistics.getTime()));

        }
    }

    /**
     * A return code of 0 means FFmpeg succeeded; any other code counts as a failure. Both outcomes
     * are posted to the main looper because they dismiss dialogs, show toasts and start
     * activities.
     */
    private void onExecutionFinished(long executionId, int returnCode) {
        if (returnCode == 0) {
            new Handler(Looper.getMainLooper()).post(() -> {
                onVideoSaved();
            });

        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                onVideoFailed();
            });

        }
    }

    /**
     * A single shared instance, so SavedVideoNotifier can remove its own pending posts by identity
     * with handler.removeCallbacks.
     */
    private Runnable savedNotifier = new SavedVideoNotifier();

    /**
     * Hides the dialog and asks the media scanner to index the new MP4 as video/mp4 so it appears
     * in the gallery. It then waits 500 ms before the hand-off in savedNotifier.
     */
    private void onVideoSaved() {
        progressDialog.dismiss();
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{new File(outputPath).getAbsolutePath()}, new String[]{"video/mp4"}, null);
        handler.postDelayed(savedNotifier, 500);

    }

    /**
     * Runs on the main thread. It dismisses the rendering dialog if it is showing and reports the
     * failure with a short toast.
     */
    private void onVideoFailed() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        AppUtils.showToast(activity, "Failed..");
    }


    /**
     * Opens the cropper on the picked image, locked to imageRatio; "9,16", for example, splits
     * into 9 and 16. If imageRatio is null or a part is not an integer, the call throws and the
     * error is only logged, so no crop screen opens. The crop result returns through
     * onActivityResult under CropImage's request code.
     */
    private void cropImage(Uri source) {
        if (source != null) {
            try {
                String[] ratio = imageRatio.split(",");
                com.theartofdev.edmodo.cropper.CropImage.ActivityBuilder builder = com.theartofdev.edmodo.cropper.CropImage.activity(source);
                builder.setAspectRatio(Integer.parseInt(ratio[0]), Integer.parseInt(ratio[1]));
                builder.start(VideoEditorActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When ads are enabled, picks the banner network from SplashActivity.adConfig. Ad type "admob"
     * loads an AdMob banner, "facebook" or an empty type loads a Facebook banner, and any other
     * value shows none. A null config skips ads entirely. Either banner is added to
     * banner_container.
     */
    private void loadBannerAd() {
        if (SplashActivity.adsEnabled) {
            AdConfig config = SplashActivity.adConfig;
            if (config == null) {
                return;
            }
            if (!config.getAdType().equals("facebook") && !SplashActivity.adConfig.getAdType().equals("")) {
                if (SplashActivity.adConfig.getAdType().equals("admob")) {
                    AdView bannerView = new AdView(this);
                    bannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    bannerView.setAdUnitId(SplashActivity.adConfig.getBannerKey());
                    ((RelativeLayout) findViewById(R.id.banner_container)).addView(bannerView);
                    bannerView.loadAd(new AdRequest.Builder().build());
                }
            } else {
                com.facebook.ads.AdView bannerView = new com.facebook.ads.AdView(this, SplashActivity.adConfig.getFbBanner(),
                        AdSize.BANNER_HEIGHT_50);
                ((RelativeLayout) findViewById(R.id.banner_container)).addView(bannerView);
                bannerView.loadAd();
            }
        }
    }

    /**
     * Makes the same network choice as loadBannerAd, here for the native ad inside the rendering
     * dialog. When ads are off, it only closes the loading dialog that setupProgressDialog
     * created.
     */
    public void loadAdForNetwork() {
        if (SplashActivity.adsEnabled) {
            if (SplashActivity.adConfig.getAdType().equals("facebook") || SplashActivity.adConfig.getAdType().equals("")) {
                loadFacebookNativeAd();
            } else if (SplashActivity.adConfig.getAdType().equals("admob")) {
                loadAdmobNativeAd();
            }
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Loads a Facebook native ad. On load it dismisses the loading dialog and shows the ad inside
     * the rendering dialog; on error it falls back to an AdMob native ad.
     */
    public void loadFacebookNativeAd() {
        nativeAd = new NativeAd(activity, SplashActivity.adConfig.getFbNative());
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                loadAdmobNativeAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loadingDialog.dismiss();
                // Ignores a callback that reports an ad object other than the current nativeAd.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                showFacebookNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }
        });

        nativeAd.loadAd();
    }

    /**
     * Loads an AdMob unified native ad. On success the previous ad is destroyed and replaced, and
     * the ad_unified layout is filled by populateAdmobView and placed in the fl_adplaceholder
     * ScrollView of the rendering dialog. Success and failure both dismiss the loading dialog.
     */
    private void loadAdmobNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(activity, SplashActivity.adConfig.getNativeKey());
        builder.forUnifiedNativeAd(new com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd) {
                if (admobNativeAd != null) {
                    admobNativeAd.destroy();
                }
                admobNativeAd = nativeAd;
                // The placeholder is looked up inside progressDialog, so the dialog's content view
                // must already be set when the ad arrives. setupProgressDialog sets it right after
                // starting the request.
                ScrollView adPlaceholder = progressDialog
                        .findViewById(R.id.fl_adplaceholder);
                LayoutInflater inflater = LayoutInflater.from(activity);
                admobNativeAdView = (UnifiedNativeAdView) inflater.inflate(R.layout.ad_unified, null);
                populateAdmobView(nativeAd, admobNativeAdView);
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(admobNativeAdView);
                loadingDialog.dismiss();
            }
        });
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                loadingDialog.dismiss();
            }
        };
        builder.withAdListener(adListener);
        admobAdLoader = builder.build();
        admobAdLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds each asset view of the inflated layout to the ad, then fills them. The headline is
     * always set. Optional assets that are null become INVISIBLE so the layout keeps its shape,
     * except the icon, which becomes GONE. setNativeAd comes last, after every asset view has been
     * registered and filled.
     */
    private void populateAdmobView(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd,
                                   UnifiedNativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // Some assets are guaranteed to be in every native ad.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every native ad, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Unregisters the ad from any earlier views, then inflates native_ad_layout into the dialog's
     * native_ad_container. It puts the AdOptionsView first in its choices container, fills the
     * text fields, and registers only the title and the call-to-action as clickable, passing the
     * media and icon views separately.
     */
    private void showFacebookNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        // Add the Ad view into the ad container.
        nativeAdLayout = progressDialog.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflate the Ad view.
        nativeAdContainer = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdContainer);
        // Add the AdOptionsView
        LinearLayout adChoicesContainer = nativeAdContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdContainer.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        FrameLayout frameLayout = nativeAdContainer.findViewById(R.id.frm_media);
        // The empty listener makes the media frame clickable without doing anything on a tap.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                nativeAdContainer, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Kept so cancelEncodingAndExit can cancel the most recently started build.
     */
    private CommandBuildTask buildTask;

    /**
     * Highlights the images card with the gradient and white text, resets the video card, and
     * shows the image grid in place of the video area.
     */
    private void showImagesTab(View view) {

        imagesCard.setBackgroundResource(R.drawable.orangegradient);
        videoCard.setBackgroundResource(R.drawable.round_white);
        imagesLabel.setTextColor(getColor(R.color.white));
        videoLabel.setTextColor(getColor(R.color.colorPrimary));
        imageListView.setVisibility(View.VISIBLE);
        videoListLayout.setVisibility(View.GONE);
    }

    /**
     * Highlights the video card. While the rendering dialog is showing, it only plays the warning
     * animation and returns; otherwise it opens a video picker. Both picker routes use request
     * code 1001, which onActivityResult sends to openTrimmer.
     */
    private void showVideoTab(View view) {
        imagesCard.setBackgroundResource(R.drawable.round_white);
        videoCard.setBackgroundResource(R.drawable.orangegradient);
        videoLabel.setTextColor(getColor(R.color.white));
        imagesLabel.setTextColor(getColor(R.color.colorPrimary));
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                // Show Warning
                try {
                    if (warningAnimation != null) {
                        animatedContainer.startAnimation(warningAnimation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(activity, "Please Wait while Creating Video.");
                }
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 1001);
        } else {
            Intent getContentIntent = new Intent();
            getContentIntent.setType("video/*");
            getContentIntent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(getContentIntent, getString(R.string.label_select_video)), 1001);
        }
    }

    /**
     * Resolves the content URI to a file path and starts VideoTrimActivity with that path, this
     * project's duration and video_resolution. This activity stays open underneath.
     */
    private void openTrimmer(Uri selectedUri) {
        Intent mediaStoreVideoOptionIntent = new Intent(activity, VideoTrimActivity.class);
        mediaStoreVideoOptionIntent.putExtra("EXTRA_VIDEO_PATH", life.knowledge4.videotrimmer.utils.FileUtils.getPath(activity, selectedUri));
        mediaStoreVideoOptionIntent.putExtra("duration", videoDuration);
        mediaStoreVideoOptionIntent.putExtra("video_resolution", videoResolution);
        startActivity(mediaStoreVideoOptionIntent);

    }

    /**
     * Handed to ImageGridAdapter, which reports the index of the tapped slot. A pick is allowed
     * only while the rendering dialog exists and is hidden; otherwise the warning animation and a
     * toast appear. The index is stored before the gallery opens so the crop result is written to
     * the right entry.
     */
    public class ImagePickListener {
        public void onImagePick(View view, int index) {
            if (progressDialog != null && !progressDialog.isShowing()) {

                isVideoPending = false;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                try {
                    selectedImageIndex = index;
                    startActivityForResult(intent, 9162);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, R.string.crop__pick_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Show Warning
                try {
                    if (warningAnimation != null) {
                        animatedContainer.startAnimation(warningAnimation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(activity, "Please Wait while Creating Video.", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Handles three flows. A gallery image under request code 9162 goes to the cropper. A crop
     * result writes its file path into imagePaths at selectedImageIndex and refreshes the grid. A
     * video under 1001 must exist on disk before the trimmer opens. The 1001 check is a separate
     * if, so it is tested even after an earlier branch has run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9162 && resultCode == RESULT_OK) {
            cropImage(data.getData());
        } else if (requestCode == com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop screen can return null data, for example when cancelled, and nothing is
            // changed in that case.
            if (data == null) {
                return;
            } else if (resultCode == RESULT_OK) {
                Uri resultUri = com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data).getUri();
                imagePaths[selectedImageIndex] = resultUri.getPath();
                imageAdapter.notifyDataSetChanged();
                imageListView.setAdapter(imageAdapter);
            }
        } else if (resultCode == com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data).getError();
        }
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            try {
                final Uri uri = data.getData();
                // If the resolved path is null, new File throws NullPointerException, which the
                // catch below only logs. A path to a missing file shows the cannot-retrieve toast
                // instead.
                if (uri != null && new File(life.knowledge4.videotrimmer.utils.FileUtils.getPath(activity, uri)).exists()) {
                    openTrimmer(uri);
                } else {
                    Toast.makeText(activity, R.string.toast_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Every value goes through String.valueOf, so a null field is saved as the text "null" and
     * comes back as that four-letter string rather than as null.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putString("total_image", String.valueOf(imageCount));
        bundle.putString("image_list", String.valueOf(imageList));
        bundle.putString("video_resolution", String.valueOf(videoResolution));
        bundle.putString("image_ratio", String.valueOf(imageRatio));
        bundle.putString("colorkey_rand", String.valueOf(colorKeyRandom));
        bundle.putString("duration", String.valueOf(videoDuration));
        bundle.putString("ff_cmd", String.valueOf(ffCommand));
        bundle.putString("ff_cmd_video", String.valueOf(ffVideoCommand));
        bundle.putString("ff_cmd_user", String.valueOf(ffUserCommand));
        bundle.putString("picturePath", String.valueOf(this.picturePath));
        bundle.putString("opt_video", String.valueOf(this.optimizedVideo));
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        imageList = bundle.getString("image_list");
        videoResolution = bundle.getString("video_resolution");
        colorKeyRandom = bundle.getString("colorkey_rand");
        videoDuration = bundle.getString("duration");
        ffCommand = bundle.getString("ff_cmd");
        ffVideoCommand = bundle.getString("ff_cmd_video");
        ffUserCommand = bundle.getString("ff_cmd_user");
        picturePath = bundle.getString("picturePath");
        optimizedVideo = bundle.getString("opt_video");

    }

    /**
     * Joins a name from the project file onto projectPath and checks that its canonical form stays
     * inside the project folder. With projectPath "/data/proj", the name "a.png" is accepted
     * because its canonical path starts with "/data/proj/". The name "../other.png" resolves to
     * "/data/other.png" and throws. The separator is appended to the base first, so a sibling
     * folder such as "/data/proj2" cannot pass the prefix test. The returned path is the joined,
     * non-canonical one.
     */
    private String projectFilePath(String name) throws IOException {
        String path = projectPath + "/" + name;
        String basePath = new File(projectPath + "/").getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!new File(path).getCanonicalPath().startsWith(basePath)) {
            throw new IOException("File is outside the project folder: " + name);
        }
        return path;
    }

    /**
     * Copies a raw resource to folder/watermark.gif in 1024-byte chunks, creating the folder first
     * and overwriting any earlier copy. The loop stops at the first read that returns 0 or -1, and
     * the finally block closes both streams on success or failure.
     */
    private void copyWatermark(int resId, String folder) throws IOException {
        InputStream in = getResources().openRawResource(resId);
        new File(folder).mkdirs();
        FileOutputStream fileOutputStream = new FileOutputStream(folder + "/watermark.gif");
        byte[] buffer = new byte[1024];

        try {
            while (true) {
                int read = in.read(buffer);
                if (read > 0) {
                    fileOutputStream.write(buffer, 0, read);
                } else {

                    return;
                }
            }
        } finally {
            in.close();
            fileOutputStream.close();
        }
    }



    /**
     * Must run after setContentView, because every lookup searches the activity's layout. Views
     * inside the rendering dialog are bound separately in setupProgressDialog.
     */
    private void bindViews() {
        playerView = findViewById(R.id.exo_player_video_detail);
        tryAgainLayout = findViewById(R.id.layout_try_again);
        playerProgress = findViewById(R.id.progressBar_exoplayer);
        tryAgainButton = findViewById(R.id.btn_try_again);
        videoListLayout = findViewById(R.id.video_list);
        thumbView = findViewById(R.id.view_thumb);
        imagesCard = findViewById(R.id.card_images);
        videoCard = findViewById(R.id.card_video);
       saveVideoCard = findViewById(R.id.save_video);
        imagesLabel = findViewById(R.id.card_text_img);
        videoLabel = findViewById(R.id.card_txet_video);
        backButton = findViewById(R.id.back);
    }

    /**
     * Sets up the layout and views first, then the project. The watermark is copied, python.json
     * is read into projectJson, imagePaths are resolved inside the project folder and imageRatio
     * is chosen. A failure while reading the file is logged and leaves these fields partly or
     * wholly unset, which later shows up as an empty command. Listeners for the tabs, the render
     * card, retry and back are attached last.
     */
    @Override
    @SuppressLint({"ClickableViewAccessibility", "IntentReset"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_editor);
        setupStatusBar(VideoEditorActivity.this);
        // setupStatusBar has just made the bars transparent. These lines then set the status bar
        // to black, so black is what remains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        activity = this;
        bindViews();
        loadBannerAd();
        progressDialog = new Dialog(VideoEditorActivity.this);
        projectPath = getIntent().getStringExtra("filepath");

        try {
            // The watermark is kept in the app's private data folder under .tempUV and is
            // rewritten on every onCreate.
            copyWatermark(R.raw.watermark, getDataDir() + "/.tempUV");
        } catch (IOException e) {
            e.printStackTrace();
        }
        watermarkPath = getDataDir() + "/.tempUV/watermark.gif";

        commandArgs = new ArrayList<String>();
        File file1 = new File(projectPath + "/python.json");
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file1);
            try {
                FileChannel channel = stream.getChannel();
                // The whole file is memory-mapped and decoded with the platform default charset in
                // a single step.
                MappedByteBuffer buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
                String jsonString = Charset.defaultCharset().decode(buf).toString();
                projectJson = new JSONObject(jsonString);
                imageCount = projectJson.getJSONArray("images").length();
                imagePaths = new String[imageCount];
                for (int i = 0; i < projectJson.getJSONArray("images").length(); i++) {
                    // Each image name is checked by projectFilePath. One name outside the project
                    // folder throws and stops parsing of the remaining entries.
                    imagePaths[i] = projectFilePath(projectJson.getJSONArray("images").getJSONObject(i).getString("name"));
                }
                // Width and height are stored as strings in the JSON and parsed here. A portrait
                // frame, where h is greater than w (for example 1080 wide by 1920 high), gives
                // "9,16"; landscape and square frames give "16,9".
                int height = Integer.parseInt(projectJson.getJSONObject("video").getString("h"));
                int width = Integer.parseInt(projectJson.getJSONObject("video").getString("w"));
                videoDuration = projectJson.getJSONObject("video").getString("duration");
                if (height > width) {
                    imageRatio = "9,16";
                } else {
                    imageRatio = "16,9";
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        imagesCard.setBackgroundResource(R.drawable.orangegradient);
        videoCard.setBackgroundResource(R.drawable.round_white);
        imagesLabel.setTextColor(getColor(R.color.white));
        videoLabel.setTextColor(getColor(R.color.colorPrimary));
        imagesCard.setOnClickListener(VideoEditorActivity.this::showImagesTab);
        this.videoCard.setOnClickListener(VideoEditorActivity.this::showVideoTab);
        // Only an existing array is filled, and every slot gets the same blankimage.jpg path in
        // the cache directory.
        if (!(this.blankImagePaths == null || this.blankImagePaths.length <= 0)) {
            for (blankImageIndex = 0; blankImageIndex < this.blankImagePaths.length; blankImageIndex++) {
                this.blankImagePaths[blankImageIndex] = getCacheDir() + "/" + "blankimage.jpg";
            }
        }
        this.imageListView = findViewById(R.id.num_img_list);
        // The grid adapter is built only when the project lists at least one image. It receives
        // imagePaths, and onActivityResult refreshes it after each crop.
        if (!(this.imagePaths == null || this.imagePaths.length <= 0)) {
            this.imageAdapter = new ImageGridAdapter(this.activity, this.imageCount, this.imagePaths, new VideoEditorActivity.ImagePickListener());
            this.imageListView.setLayoutManager(new GridLayoutManager(this.activity, 1, RecyclerView.HORIZONTAL, false));
            this.imageListView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            this.imageListView.setAdapter(this.imageAdapter);
        }


        backButton.setOnClickListener(VideoEditorActivity.this::handleBackClick);
        // The styled rendering dialog, its progress bar and the native ad are set up only when a
        // video model with a thumbnail exists. Otherwise progressDialog stays the bare Dialog
        // created above.
        if (VideoHolder.videoModel != null) {
            if (VideoHolder.videoModel.getVideoThumb() != null) {
                if (!isFinishing()) {
                    setupProgressDialog();
                }
            }
        }
        // Tapping the save card starts a render through startRender.
        saveVideoCard.setOnClickListener(view -> {
            startRender(view);
        });
        tryAgainButton.setOnClickListener(VideoEditorActivity.this::retryLoadVideo);
        // This listener replaces the handleBackClick listener set earlier on the same button, so
        // tapping it opens MainActivity directly without the check in onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VideoEditorActivity.this, MainActivity.class));
            }
        });



    }

    /**
     * Pauses the preview, shows the rendering dialog (playing the warning first if it was already
     * up) and starts a new CommandBuildTask. Rendering then continues in FFmpeg until
     * onExecutionFinished.
     */
    private void startRender(View view) {
        pausePlayer();


        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                // Show Warning
                try {
                    if (warningAnimation != null) {
                        animatedContainer.startAnimation(warningAnimation);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        buildTask = new CommandBuildTask();


        buildTask.execute();

    }

    /**
     * Drops the failed player and builds a new one through initPlayer. The retry layout is hidden
     * and the spinner shown until the new player reports its state.
     */
    private void retryLoadVideo(View view) {

        tryAgainLayout.setVisibility(View.GONE);
        playerProgress.setVisibility(View.VISIBLE);
        player.release();
        initPlayer();

    }

    private void handleBackClick(View view) {
        onBackPressed();
    }

    /**
     * Builds the full-screen, non-cancellable rendering dialog with a progress bar starting at 0
     * and creates the loading dialog. When a network connection is found, it also starts the
     * native ad load. The title feature is requested before setContentView, as Android requires.
     * The cancel card is hidden but still wired to showCancelConfirm.
     */
    public void setupProgressDialog() {
        if (VideoHolder.videoModel != null) {
            progressDialog = new Dialog(this);
            loadingDialog = new LoadingDialog(this);
            connectivityHelper = new NetworkDialogHelper(this);
            if (connectivityHelper.checkConnection()) {

                loadAdForNetwork();


            }
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog_download_file);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            // This is the bar that updateEncodeProgress moves and that onBackPressed checks.
            downloadProgress = progressDialog.findViewById(R.id.progress_download_video);


            progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            downloadProgress.setProgress(0);
            CardView cardView = progressDialog.findViewById(R.id.ll_cancel_download);
            cardView.setVisibility(View.GONE);
            TextView tvTitle = progressDialog.findViewById(R.id.tv_title);
            tvTitle.setText("Crafting");
            TextView tvDownloading = progressDialog.findViewById(R.id.tvDownloading);

            tvDownloading.setText("Please Wait, While We are crafting your Video ");
            cardView.setOnClickListener(VideoEditorActivity.this::showCancelConfirm);


        }
    }


    /**
     * Offers to abort only while progress is below 100. "Yes" leads to cancelEncodingAndExit; the
     * close icon and "no" just dismiss the prompt.
     */
    private void showCancelConfirm(View view) {
        try {
            if (downloadProgress.getProgress() < 100) {


                Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.dialog_confirm_back);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                ImageView cancel = dialog.findViewById(R.id.cancel);
                cancel.setOnClickListener(v -> {
                    dialog.dismiss();
                });
                dialog.findViewById(R.id.yes).setOnClickListener(v -> cancelEncodingAndExit(dialog, v));
                dialog.findViewById(R.id.no).setOnClickListener(v -> {
                    dialog.dismiss();
                });
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the build task with interruption allowed, closes the prompt and finishes this
     * activity.
     */
    private void cancelEncodingAndExit(Dialog dialog, View view) {
        buildTask.cancel(true);
        dialog.dismiss();
        finish();
    }


    /**
     * player is created in onStart, which always runs before onPause, so it is non-null when
     * onPause calls this.
     */
    public void pausePlayer() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    /**
     * Expands the project file's placeholder tokens into FFmpeg words; "[0]{pythonz}", for
     * example, becomes "[0]zoom". No token contains another, so the order of the replacements does
     * not change the result.
     */
    public final String replacePlaceholders(String str) {
        return str
                .replace("{pythoncomplex}", "filter_complex")
                .replace("{pythonmerge}", "alphamerge")
                .replace("{pythono}", "overlay")
                .replace("{pythonz}", "zoom")
                .replace("{pythonf}", "fade");
    }


    @Override
    public void onStart() {
        // A new player is built on every start and paused at once, so the preview waits for a tap
        // instead of playing automatically.
        super.onStart();
        initPlayer();
        pausePlayer();
    }

    @Override
    public void onStop() {
        // Releasing here pairs with the initPlayer call in onStart.
        super.onStop();
        player.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never finishes this screen and opens
        // MainActivity instead. On Android 8.0 and later, where ProgressBar.isAnimating exists,
        // back is refused with a toast while the progress bar is animating.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (downloadProgress.isAnimating()) {
                Toast.makeText(activity, "You can't go Back, Please wait to get back.", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(VideoEditorActivity.this, MainActivity.class));
            }
        } else {
            startActivity(new Intent(VideoEditorActivity.this, MainActivity.class));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The player is released when a new intent arrives; initPlayer builds the next one.
        player.release();
    }

    /**
     * On Lollipop and later, where these Window calls exist, makes the status and navigation bars
     * transparent and draws the splashscreen drawable behind the window.
     */
    public void setupStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.splashscreen);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
