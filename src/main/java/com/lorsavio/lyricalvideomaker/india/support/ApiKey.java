/*
 * Preference keys: each constant's name is the stored key, and its value is the default that
 * PrefsHelper falls back to.
 */
package com.lorsavio.lyricalvideomaker.india.support;

public enum ApiKey {

    MYGST_API(""),
    MYGST_KEY("");

    public String value;

    ApiKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return name();
    }
}
