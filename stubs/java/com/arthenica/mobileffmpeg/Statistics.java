// Stand-in for mobile-ffmpeg's Statistics: the progress time parsed from ffmpeg's stderr
package com.arthenica.mobileffmpeg;

public class Statistics {
    /**
     * Only time is kept here; the library's class also has frame, size and bitrate.
     */
    private final int time;

    public Statistics(int time) {
        this.time = time;
    }

    /** Media time encoded so far, in milliseconds. */
    public int getTime() {
        return time;
    }
}
