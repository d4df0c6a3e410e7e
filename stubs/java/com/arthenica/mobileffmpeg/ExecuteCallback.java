// Stand-in for mobile-ffmpeg's ExecuteCallback: told the exit code when an execution ends
package com.arthenica.mobileffmpeg;

@FunctionalInterface
public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
