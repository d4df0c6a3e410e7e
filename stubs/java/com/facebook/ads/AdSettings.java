// Stand-in for Facebook Audience Network's AdSettings: no ad service here, so test devices are ignored
package com.facebook.ads;

public final class AdSettings {
    private AdSettings() {
    }

    public static void addTestDevice(String deviceHash) {
    }
}
