// Stand-in for mobile-ffmpeg's StatisticsCallback: receives progress while ffmpeg runs
package com.arthenica.mobileffmpeg;

@FunctionalInterface
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
