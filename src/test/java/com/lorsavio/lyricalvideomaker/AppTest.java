package com.lorsavio.lyricalvideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import videoapi.VideoApiServer;

/**
 * What the tests share: the video API stand-in on a free loopback port, the host's content
 * provider, and waiting for work on other threads.
 */
public abstract class AppTest {
    static String serverUrl;

    @Before
    public void startHost() throws Exception {
        // serverUrl is static, so the server starts only once per JVM and all test classes share
        // it; port 0 lets the system pick a free port.
        if (serverUrl == null) {
            int port = VideoApiServer.start(0, new File("stubs/videoapi/data")).getAddress().getPort();
            serverUrl = "http://127.0.0.1:" + port + "/";
            // The URL must be in this property before any activity is built, so it is set here in
            // @Before.
            System.setProperty("videoapi.url", serverUrl + "apps/maker/UVVideo/");
        }
        // Registered on every test, since each test gets a fresh application.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ak.galaxywallpaperhd1.com.squareup.picasso");
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // Posted work runs before each check, so the condition is tested at least once even
            // when millis is 0.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure instead of sleeping on.
                return false;
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** The next activity that the given one starts, or null when it starts none in time. */
    static Intent waitForStart(Activity activity, long millis) {
        // A one-element array lets the lambda hand the intent back out.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return next[0];
    }
}
