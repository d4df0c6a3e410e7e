/*
 * Checks that fetchRemoteConfig copies kotlins_api and kotlins_key from FirebaseRemoteConfig's
 * values into the preferences only once: a second fetch with new values leaves the first ones
 * stored. It also checks that the application has made its video cache.
 */
package com.lorsavio.lyricalvideomaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lorsavio.lyricalvideomaker.india.MyApplication;
import com.lorsavio.lyricalvideomaker.india.support.ApiKey;
import com.lorsavio.lyricalvideomaker.india.support.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest extends AppTest {

    @Test
    public void remoteConfigIsStoredOnceAndTheVideoCacheIsMade() {
        MyApplication application = (MyApplication) app();
        // Work the application posted at startup runs before the preferences are cleared, so it
        // cannot write into them afterwards.
        shadowOf(getMainLooper()).idle();
        PrefsHelper.preferences.edit().clear().commit();
        Map<String, String> values = FirebaseRemoteConfig.getInstance().values;
        try {
            values.put("kotlins_api", "https://first.example/api");
            values.put("kotlins_key", "first-key");
            application.fetchRemoteConfig();
            shadowOf(getMainLooper()).idle();
            values.put("kotlins_api", "https://second.example/api");
            values.put("kotlins_key", "second-key");
            application.fetchRemoteConfig();
            shadowOf(getMainLooper()).idle();
        } finally {
            // values belongs to the instance that getInstance returns, so it is emptied even when
            // a fetch throws, which keeps these entries out of other tests.
            values.clear();
        }
        assertEquals("https://first.example/api", PrefsHelper.getPreference(ApiKey.MYGST_API));
        assertEquals("first-key", PrefsHelper.getPreference(ApiKey.MYGST_KEY));
        assertNotNull(MyApplication.simpleCache);
    }
}
