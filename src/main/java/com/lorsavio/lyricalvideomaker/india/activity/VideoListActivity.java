/*
 * Shows the templates from the mdata extra and handles each item's share, download and use-now
 * buttons in onAction. Share sends the video link as text. Download saves the video into the
 * Download folder through FileFetcher. Use-now fetches the template zip into the cache and unpacks
 * it under app storage. It then sets VideoHolder.videoModel and opens VideoEditorActivity with
 * that folder.
 */
package com.lorsavio.lyricalvideomaker.india.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.lyricalvideomaker.Utils.FileFetcher;
import com.lorsavio.lyricalvideomaker.india.adapter.VideoListAdapter;
import com.lorsavio.lyricalvideomaker.india.holder.VideoHolder;
import com.lorsavio.lyricalvideomaker.model.VideoModel;
import com.ak.galaxywallpaperhd1.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The templates one to a screen, opened at the tapped one: share, download or use now.
 */
public class VideoListActivity extends AppCompatActivity implements VideoListAdapter.VideoActionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // The extra must be an ArrayList of VideoModel; VideoAdapter sends one without ad slots,
        // so positions here count templates only.
        ArrayList<VideoModel> videos = (ArrayList<VideoModel>) getIntent().getSerializableExtra("mdata");
        RecyclerView recyclerView = findViewById(R.id.rv_videos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new VideoListAdapter(this, videos, this));
        // With no position extra, the list starts at the top.
        recyclerView.scrollToPosition(getIntent().getIntExtra("position", 0));
    }

    @Override
    public void onAction(int position, VideoModel videoModel, View view) {
        // Views with any other id are ignored.
        switch (view.getId()) {
            case R.id.share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, videoModel.getVideo_link());
                startActivity(Intent.createChooser(intent, "Share Video..."));
                break;
            case R.id.download:
                // The name depends only on the id, so downloading the same template again replaces
                // the earlier file; id 42 gives video_42.mp4.
                FileFetcher.fetch(this, videoModel.getVideo_link(), new File(FileFetcher.downloadFolder(this), "video_" + videoModel.getId() + ".mp4"),
                        (file, ok) -> Toast.makeText(this, ok ? "Video downloaded." : "Download failed.", Toast.LENGTH_SHORT).show());
                break;
            case R.id.useNow:
                File zip = new File(getCacheDir(), "template_" + videoModel.getId() + ".zip");
                // openEditor runs on the UI thread, because FileFetcher delivers its result there.
                FileFetcher.fetch(this, videoModel.getTemplate_zip(), zip, (file, ok) -> openEditor(videoModel, file, ok));
                break;
        }
    }

    private void openEditor(VideoModel videoModel, File zip, boolean ok) {
        if (!ok) {
            Toast.makeText(this, "Could not load the template.", Toast.LENGTH_SHORT).show();
            return;
        }
        // There is one folder per template id, so a second use-now unpacks over the first:
        // same-named files are replaced and others stay.
        File folder = new File(getFilesDir(), "template_" + videoModel.getId());
        try {
            unzip(zip, folder);
        } catch (IOException e) {
            Toast.makeText(this, "Could not load the template.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before startActivity, so the static already holds this template when the editor is
        // created.
        VideoHolder.videoModel = videoModel;
        startActivity(new Intent(this, VideoEditorActivity.class).putExtra("filepath", folder.getPath()));
    }

    private void unzip(File zip, File folder) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // getNextEntry closes the previous entry first, and Files.copy stops at the end of the
            // current entry, so each file receives only its own bytes.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
