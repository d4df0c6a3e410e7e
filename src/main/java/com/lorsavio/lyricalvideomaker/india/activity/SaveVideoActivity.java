/*
 * Plays the file named by the videourl extra as soon as the screen opens, and shares that same
 * path through AppUtils.
 */
package com.lorsavio.lyricalvideomaker.india.activity;

import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsavio.lyricalvideomaker.india.support.AppUtils;
import com.ak.galaxywallpaperhd1.R;

/**
 * Plays a made video (extra "videourl") with share and back.
 */
public class SaveVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_video);
        String path = getIntent().getStringExtra("videourl");
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(path);
        videoView.start();
        // AppUtils turns the path into a FileProvider content URI, so the file must lie in a
        // folder the provider exposes.
        findViewById(R.id.btn_share_video).setOnClickListener(v -> AppUtils.shareVideo(this, path));
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }
}
