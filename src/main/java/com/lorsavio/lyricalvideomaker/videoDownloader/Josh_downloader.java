/*
 * DownloaderActivity with Josh as the title and file-name prefix.
 */
package com.lorsavio.lyricalvideomaker.videoDownloader;

public class Josh_downloader extends DownloaderActivity {

    public Josh_downloader() {
        super("Josh");
    }
}
