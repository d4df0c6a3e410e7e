/*
 * Wraps the app's default SharedPreferences with one shared editor for boolean flags, and commits
 * each write at once so later reads see it.
 */
package com.lorsavio.lyricalvideomaker.india.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHelper {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;


    public PreferencesHelper(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.editor = this.preferences.edit();
    }


    public boolean getBoolean(String key) {
        // A key that was never written reads as false.
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

}
