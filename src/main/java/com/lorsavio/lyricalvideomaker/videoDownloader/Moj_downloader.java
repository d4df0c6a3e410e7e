/*
 * DownloaderActivity with Moj as the title and file-name prefix.
 */
package com.lorsavio.lyricalvideomaker.videoDownloader;

public class Moj_downloader extends DownloaderActivity {

    public Moj_downloader() {
        super("Moj");
    }
}
