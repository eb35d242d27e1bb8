package com.meldatia.guangfubao;

import com.meldatia.server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

/** The API stand-in for tests: started once, and the JVM's HTTP proxy pointed at it so the app's requests reach it. */
public final class Api {
    private static ApiServer server;

    private Api() {
    }

    /** The running stand-in; call it before the app makes a request. */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = new ApiServer();
            try {
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Runs the main looper until the condition holds, as replies come in from the stand-in (10 s at most). */
    public static void until(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("timed out");
    }
}
