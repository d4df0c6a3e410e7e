/*
 * Runs FFmpeg in the background to keep the first "duration" seconds of the video at
 * EXTRA_VIDEO_PATH, re-encoding it to H.264 video and AAC audio in a new cache file. On success
 * the static VideoEditorActivity.savedVideoPath points at that file, and on failure a toast shows.
 * In both cases the screen closes.
 */
package com.lorsavio.lyricalvideomaker.india.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.ak.galaxywallpaperhd1.R;

import java.io.File;

/**
 * Cuts the first "duration" seconds of the chosen video for the editor, then returns to it.
 */
public class VideoTrimActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim);
        // The millisecond timestamp gives each run a fresh name, and -y overwrites any clash.
        String output = new File(getCacheDir(), "trim_" + System.currentTimeMillis() + ".mp4").getPath();
        String[] command = {"-y", "-i", getIntent().getStringExtra("EXTRA_VIDEO_PATH"), "-t", getIntent().getStringExtra("duration"),
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", output};
        FFmpeg.executeAsync(command, (executionId, returnCode) -> runOnUiThread(() -> {
            if (returnCode == 0) {
                VideoEditorActivity.savedVideoPath = output;
            } else {
                Toast.makeText(this, "Could not trim the video.", Toast.LENGTH_SHORT).show();
            }
            finish();
        }));
    }
}
