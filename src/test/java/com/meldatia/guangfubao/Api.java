package com.meldatia.guangfubao;

import com.meldatia.server.ApiServer;

import java.io.IOException;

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
}
