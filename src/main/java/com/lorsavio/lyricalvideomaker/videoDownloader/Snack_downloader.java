/*
 * DownloaderActivity with Snack as the title and file-name prefix.
 */
package com.lorsavio.lyricalvideomaker.videoDownloader;

public class Snack_downloader extends DownloaderActivity {

    public Snack_downloader() {
        super("Snack");
    }
}
