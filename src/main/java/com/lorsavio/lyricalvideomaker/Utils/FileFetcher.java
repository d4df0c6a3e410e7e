/*
 * Downloads one URL into one file with an asynchronous OkHttp call, so the network and disk work
 * run on OkHttp's worker thread. The result is then posted to the activity's UI thread, where the
 * listener gets back the same target File together with a success flag. Callers choose the target
 * file. downloadFolder gives the shared Download/<app name> folder that the video screens use.
 */
package com.lorsavio.lyricalvideomaker.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.ak.galaxywallpaperhd1.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a link into a file off the main thread and reports the outcome on the main thread.
 */
public class FileFetcher {

    public interface Listener {
        void onFetched(File file, boolean ok);
    }

    /** Where downloaded videos go: the phone's Download folder, under the app's name. */
    public static File downloadFolder(Context context) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), context.getString(R.string.app_name));
    }

    public static void fetch(Activity activity, String url, File target, Listener listener) {
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancellation arrive here, and nothing has been
                // written.
                activity.runOnUiThread(() -> listener.onFetched(target, false));
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = false;
                try (Response r = response) {
                    // A non-2xx answer such as 404 leaves ok false and writes no file.
                    if (r.isSuccessful()) {
                        target.getParentFile().mkdirs();
                        Files.copy(r.body().byteStream(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        ok = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Copied into a final local because the lambda below cannot capture ok, which is
                // reassigned.
                boolean fetched = ok;
                activity.runOnUiThread(() -> listener.onFetched(target, fetched));
            }
        });
    }
}
