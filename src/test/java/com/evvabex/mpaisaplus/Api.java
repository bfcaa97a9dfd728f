package com.evvabex.mpaisaplus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

import apistub.ApiServer;

/** Runs the API stand-in for the tests, signs the user in and waits for the server's answers. */
public final class Api {
    static ApiServer server;

    private Api() {
    }

    /** Starts the stand-in once and saves the signed-in user, as the sign-in screen does. */
    public static ApiServer start() throws IOException {
        if (server == null) {
            server = ApiServer.start(ApiServer.DEFAULT_PORT);
        }
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        prefs.putString("Mobile", "9876543210");
        prefs.putString("Username", "rahul123");
        prefs.putString("ReferCode", "rahul123");
        return server;
    }

    /** Runs the main looper until the condition holds, as answers arrive from Volley's threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for the server's answer");
    }
}
