package com.lorsavio.lyricalvideomaker.india;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import c.c.b.c.f.i_2;

import com.lorsavio.lyricalvideomaker.india.support.ApiKey;
import com.lorsavio.lyricalvideomaker.india.support.PrefsHelper;
import com.ak.galaxywallpaperhd1.R;
import com.google.android.exoplayer2.upstream.d0.s;
import com.google.android.exoplayer2.upstream.d0.t;
import com.google.firebase.remoteconfig.f_2;
import com.google.firebase.remoteconfig.l;

import java.io.File;

public class MyApplication extends Application {
    public static Long cacheSize = 94371840L;

    public static s cacheEvictor = null;

    public static c.c.b.b.d1.c_2 databaseProvider = null;
    public static t simpleCache;
    public static boolean cacheReady;

    public Context appContext;

    public f_2 remoteConfig;

    @Override
    public void onCreate() {
        super.onCreate();

        PrefsHelper.init(this);
        c.c.d.c_2.m(appContext);
        initRemoteConfig();
        new Thread(this::fetchRemoteConfig).start();

        try {
            appContext = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.c.d.c_2.m(this);

    }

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
            deleteRecursive(getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    public void initRemoteConfig() {
        remoteConfig = f_2.e();
        l configSettings = new l.b_2()
                .d();
        remoteConfig.n(configSettings);
    }

    public void fetchRemoteConfig() {
        try {
            remoteConfig.d()
                    .b(this::onRemoteConfigFetched);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void onRemoteConfigFetched(i_2 task) {
        if (task.n()) {
            String api = remoteConfig.g(getResources().getString(R.string.Kotlins_api));
            String key = remoteConfig.g(getResources().getString(R.string.Kotlins_key));
            ApiKey api1 = ApiKey.MYGST_API;
            if (TextUtils.isEmpty(PrefsHelper.get(api1))) {
                PrefsHelper.put(api1, api);
            }
            ApiKey key1 = ApiKey.MYGST_KEY;
            if (TextUtils.isEmpty(PrefsHelper.get(key1))) {
                PrefsHelper.put(key1, key);
            }
        }



        if (cacheEvictor == null) {
            cacheEvictor = new s(cacheSize);
        }

        if (databaseProvider == null) {
            databaseProvider = new c.c.b.b.d1.c_2(this);
        }
        if (simpleCache == null) {
            simpleCache = new t(getCacheDir(), cacheEvictor, databaseProvider);

            if (simpleCache.f() >= 400207768L) {
                clearCache();
            }
            String mes = "onCreate: " + simpleCache.f();
        }

    }
}
