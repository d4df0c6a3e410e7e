/*
 * Downloader screen shared by the platform subclasses: the platform name fills the title and
 * prefixes each saved file. A typed link is trimmed and checked with HttpUrl.parse, then
 * FileFetcher saves it into the Download folder. On success the screen opens Album_activity.
 */
package com.lorsavio.lyricalvideomaker.videoDownloader;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsavio.lyricalvideomaker.Utils.FileFetcher;
import com.ak.galaxywallpaperhd1.R;

import java.io.File;

import okhttp3.HttpUrl;

/**
 * Downloads the video at a pasted link into the Download folder; each platform's screen is a
 * subclass that only gives its title.
 */
public class DownloaderActivity extends AppCompatActivity {

    private final String platform;

    /**
     * Package-private; Android creates each subclass through its public no-argument constructor,
     * which supplies the name.
     */
    DownloaderActivity(String platform) {
        this.platform = platform;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloader);
        ((TextView) findViewById(R.id.downloader_title)).setText(platform + " video downloader");
        EditText linkField = findViewById(R.id.et_link);
        findViewById(R.id.btn_download).setOnClickListener(v -> download(linkField.getText().toString().trim()));
    }

    private void download(String link) {
        // parse returns null for anything that is not a well-formed http or https URL, including
        // an empty field.
        if (HttpUrl.parse(link) == null) {
            Toast.makeText(this, "Paste a valid video link.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The millisecond timestamp keeps the names apart, for example Moj_<millis>.mp4.
        File target = new File(FileFetcher.downloadFolder(this), platform + "_" + System.currentTimeMillis() + ".mp4");
        FileFetcher.fetch(this, link, target, (file, ok) -> {
            if (ok) {
                Toast.makeText(this, "Video saved in Download.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, Album_activity.class));
            } else {
                Toast.makeText(this, "Download failed.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
