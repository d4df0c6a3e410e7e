// Stand-in for mobile-ffmpeg's FFmpeg: runs Debian's ffmpeg binary on a background thread
package com.arthenica.mobileffmpeg;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {
    private static final AtomicLong NEXT_ID = new AtomicLong(3000);
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2})(?:\\.(\\d+))?");

    private FFmpeg() {
    }

    /**
     * Unlike mobile-ffmpeg, which runs FFmpeg in-process, this stub starts an ffmpeg executable
     * from the PATH with -nostdin first; a failure to start gives code 1.
     */
    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long id = NEXT_ID.getAndIncrement();
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-nostdin");
        command.addAll(Arrays.asList(arguments));
        Thread worker = new Thread(() -> {
            int code = run(command);
            if (callback != null) {
                callback.apply(id, code);
            }
        }, "ffmpeg-" + id);
        worker.setDaemon(true);
        worker.start();
        return id;
    }

    private static int run(List<String> command) {
        try {
            Process process = new ProcessBuilder(command)
                    .redirectInput(ProcessBuilder.Redirect.from(new java.io.File("/dev/null")))
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
            readProgress(process.getErrorStream());
            return process.waitFor();
        } catch (IOException e) {
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 255;
        }
    }

    // ffmpeg ends its progress lines with '\r' and other lines with '\n'.
    private static void readProgress(InputStream err) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = err.read()) != -1) {
            if (c == '\r' || c == '\n') {
                report(line);
                line.setLength(0);
            } else {
                line.append((char) c);
            }
        }
        report(line);
    }

    private static void report(CharSequence line) {
        Matcher m = TIME.matcher(line);
        if (!m.find()) {
            return;
        }
        String fraction = m.group(4) == null ? "0" : (m.group(4) + "00").substring(0, 3);
        long ms = ((Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 60
                + Long.parseLong(m.group(3))) * 1000 + Long.parseLong(fraction);
        StatisticsCallback callback = Config.getStatisticsCallback();
        if (callback != null) {
            // Only the time is reported, whereas the library's Statistics also carries frame,
            // size, bitrate and speed.
            callback.apply(new Statistics((int) Math.min(ms, Integer.MAX_VALUE)));
        }
    }
}
