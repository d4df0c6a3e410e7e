// Stand-in for mobile-ffmpeg's Config: holds the statistics callback
package com.arthenica.mobileffmpeg;

/**
 * Unlike the library's Config, this stub loads no native libraries.
 */
public class Config {
    private static volatile StatisticsCallback statisticsCallback;

    private Config() {
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    static StatisticsCallback getStatisticsCallback() {
        return statisticsCallback;
    }
}
