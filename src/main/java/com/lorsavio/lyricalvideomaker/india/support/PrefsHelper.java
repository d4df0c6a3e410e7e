/*
 * Static wrapper over one private SharedPreferences file that holds ApiKey values as strings; init
 * must be called once with a context before any get or set.
 */
package com.lorsavio.lyricalvideomaker.india.support;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static SharedPreferences preferences;

    public static void init(Context pContext) {
        if (preferences == null) {
            preferences = pContext.getSharedPreferences("shared_file", Context.MODE_PRIVATE);
        }
    }

    public static String getPreference(ApiKey key) {
        // Falls back to the key's enum default when nothing is stored under its name.
        return preferences.getString(key.getKey(), key.getValue());
    }

    public static void setPreference(ApiKey key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key.getKey(), value);
        editor.apply();
    }
}
