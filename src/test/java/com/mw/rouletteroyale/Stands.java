/*
 * Supplies shared fixtures for the app's tests: a backend server and a game-room server, a TLS
 * context that trusts the JVM's configured trust store, and a media info provider for
 * Robolectric's MediaPlayer. Each server is created on the first request and cached in the system
 * properties map, under a lock on that same map, so every later caller in the JVM gets the same
 * instance. gameRoom also publishes the server's URL in rr.gameroom.url before caching it, so code
 * that reads the property after the first call always finds this server.
 */
package com.mw.rouletteroyale;

import com.mw.stubs.backend.BackendServer;
import com.mw.stubs.gameserver.GameRoomServer;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Test support: the stand-in servers on this machine, and media that Robolectric's player can open.
 * The servers are started once per JVM and kept in the system properties, which every Robolectric
 * sandbox shares (AppTestRunner loads com.mw.stubs outside the sandboxes).
 */
public final class Stands {

    private Stands() {
    }

    /** The backend stand-in, started once on the proxy port the JVM is given (app/pom.xml). */
    public static BackendServer backend() throws Exception {
        // Locking the properties object makes check-then-start atomic, so two callers cannot both
        // see null and each start a server.
        synchronized (System.getProperties()) {
            Object backend = System.getProperties().get("stands.backend");
            if (backend == null) {
                backend = BackendServer.start();
                System.getProperties().put("stands.backend", backend);
            }
            return (BackendServer) backend;
        }
    }

    /** The game-server stand-in; GameRoom is pointed at it with rr.gameroom.url. */
    public static GameRoomServer gameRoom() throws Exception {
        synchronized (System.getProperties()) {
            Object gameRoom = System.getProperties().get("stands.gameRoom");
            if (gameRoom == null) {
                GameRoomServer server = new GameRoomServer(0);
                server.startServer();
                // The URL is published before the instance is cached, so once any call has
                // returned, rr.gameroom.url always names the cached server.
                System.setProperty("rr.gameroom.url", server.getUrl());
                System.getProperties().put("stands.gameRoom", gameRoom = server);
            }
            return (GameRoomServer) gameRoom;
        }
    }

    /**
     * The first provider's TLS, as Android's is, trusting the stand-in's certificate (the JVM's
     * javax.net.ssl.trustStore). The JVM's default TLS may have been made while Robolectric's Conscrypt was not
     * the first provider; the JDK's TLS classes then fail next to it, for good, on their first use.
     */
    public static SSLContext firstProviderTls() throws Exception {
        // The trust store is read as PKCS12 with the JVM's trust store password; if either system
        // property is unset, a NullPointerException is thrown before any context is made.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            trust.load(in, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        }
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trust);
        // SSLContext.getInstance("TLS") takes the first registered provider offering TLS at the
        // time of the call, not the JVM's default context.
        SSLContext tls = SSLContext.getInstance("TLS");
        // With no key managers and the default random source, the client presents no certificate
        // and trusts only what the loaded store holds.
        tls.init(null, trustManagers.getTrustManagers(), null);
        return tls;
    }

    /** Robolectric's MediaPlayer opens only sources it is told of: every sound is 100 ms long. */
    public static void media() {
        // Every source gets the same info: 100 ms duration and no preparation delay, so prepare
        // and completion follow quickly within the test's frames.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }
}
