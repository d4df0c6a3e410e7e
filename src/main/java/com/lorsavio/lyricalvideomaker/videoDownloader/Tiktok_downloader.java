/*
 * DownloaderActivity with TikTok as the title and file-name prefix.
 */
package com.lorsavio.lyricalvideomaker.videoDownloader;

public class Tiktok_downloader extends DownloaderActivity {

    public Tiktok_downloader() {
        super("TikTok");
    }
}
