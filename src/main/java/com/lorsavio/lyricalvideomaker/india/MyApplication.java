/*
 * Sets up process-wide services when the app starts: preferences, Firebase, and Remote Config,
 * whose fetch is started from a background thread. When the fetch completes, the fetched API
 * values are copied into preferences only if none are stored yet. The shared ExoPlayer cache
 * objects in the static fields are then created once over the app cache directory. Those statics
 * stay null until that callback runs, so code reading simpleCache must allow for null.
 */
package com.lorsavio.lyricalvideomaker.india;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;

import com.lorsavio.lyricalvideomaker.india.support.ApiKey;
import com.lorsavio.lyricalvideomaker.india.support.PrefsHelper;
import com.ak.galaxywallpaperhd1.R;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.File;

public class MyApplication extends Application {
    /**
     * Maximum size for the LRU evictor: 94371840 bytes, which is 90 × 1024 × 1024.
     */
    public static Long cacheSize = 94371840L;

    public static LeastRecentlyUsedCacheEvictor cacheEvictor = null;

    public static com.google.android.exoplayer2.database.ExoDatabaseProvider databaseProvider = null;
    public static SimpleCache simpleCache;
    public static boolean cacheReady;

    public Context appContext;

    public FirebaseRemoteConfig remoteConfig;

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialised before the fetch starts, because the fetch callback reads and writes
        // preferences through PrefsHelper.
        PrefsHelper.init(this);
        com.google.firebase.FirebaseApp.initializeApp(this);
        initRemoteConfig();
        // Relies on remoteConfig being set by initRemoteConfig just above. The thread only issues
        // the request; onRemoteConfigFetched is called later, when the task completes.
        new Thread(this::fetchRemoteConfig).start();

        appContext = this;
        com.google.firebase.FirebaseApp.initializeApp(this);

    }

    /**
     * Deletes children depth-first before the directory itself, because a non-empty directory
     * cannot be deleted. It stops and returns false at the first failure, and also returns false
     * for null or for a path that is neither a file nor a directory.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursive(new File(fileOrDirectory, children[i])))
                    return false;
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }


    public void clearCache() {
        try {
            // Removes the whole cache directory, including the folder itself. The boolean result
            // is ignored, so a partial deletion goes unreported.
            deleteRecursive(getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    public void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Uses the builder's default settings, since no options are set.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        remoteConfig.setConfigSettings(configSettings);
    }

    public void fetchRemoteConfig() {
        try {
            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(this::onRemoteConfigFetched);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Runs after fetchAndActivate completes, whether it succeeded or failed. Stored values take
     * priority: the fetched api and key are written only when the matching preference is empty, so
     * a later fetch never replaces them.
     */
    public void onRemoteConfigFetched(Task<Boolean> task) {
        if (task.isSuccessful()) {
            String api = remoteConfig.getString(getResources().getString(R.string.Kotlins_api));
            String key = remoteConfig.getString(getResources().getString(R.string.Kotlins_key));
            if (TextUtils.isEmpty(PrefsHelper.getPreference(ApiKey.MYGST_API))) {
                PrefsHelper.setPreference(ApiKey.MYGST_API, api);
            }
            if (TextUtils.isEmpty(PrefsHelper.getPreference(ApiKey.MYGST_KEY))) {
                PrefsHelper.setPreference(ApiKey.MYGST_KEY, key);
            }
        }



        // The cache objects are created whether or not the fetch succeeded. The null checks keep
        // one instance of each per process.
        if (cacheEvictor == null) {
            cacheEvictor = new LeastRecentlyUsedCacheEvictor(cacheSize);
        }

        if (databaseProvider == null) {
            databaseProvider = new com.google.android.exoplayer2.database.ExoDatabaseProvider(this);
        }
        if (simpleCache == null) {
            simpleCache = new SimpleCache(getCacheDir(), cacheEvictor, databaseProvider);

            // If the cache already holds at least 400207768 bytes when it is created, clearCache()
            // wipes the whole cache directory.
            if (simpleCache.getCacheSpace() >= 400207768L) {
                clearCache();
            }
        }

    }
}
