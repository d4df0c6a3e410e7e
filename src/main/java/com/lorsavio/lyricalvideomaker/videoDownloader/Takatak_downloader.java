/*
 * DownloaderActivity with Takatak as the title and file-name prefix.
 */
package com.lorsavio.lyricalvideomaker.videoDownloader;

public class Takatak_downloader extends DownloaderActivity {

    public Takatak_downloader() {
        super("Takatak");
    }
}
