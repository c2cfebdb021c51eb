package com.mw.rouletteroyale;

import com.mw.stubs.backend.BackendServer;
import com.mw.stubs.gameserver.GameRoomServer;

import org.robolectric.shadows.ShadowMediaPlayer;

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
                System.setProperty("rr.gameroom.url", server.getUrl());
                System.getProperties().put("stands.gameRoom", gameRoom = server);
            }
            return (GameRoomServer) gameRoom;
        }
    }

    /** Robolectric's MediaPlayer opens only sources it is told of: every sound is 100 ms long. */
    public static void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }
}
