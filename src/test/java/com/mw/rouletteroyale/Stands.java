package com.mw.rouletteroyale;

import com.mw.stubs.backend.BackendServer;
import com.mw.stubs.gameserver.GameRoomServer;

import org.robolectric.shadows.ShadowMediaPlayer;

/** Test support: the stand-in servers on this machine, and media that Robolectric's player can open. */
public final class Stands {

    private static BackendServer backend;
    private static GameRoomServer gameRoom;

    private Stands() {
    }

    /** The backend stand-in, started once on the proxy port the JVM is given (app/pom.xml). */
    public static synchronized BackendServer backend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start();
        }
        return backend;
    }

    /** The game-server stand-in; GameRoom is pointed at it with rr.gameroom.url. */
    public static synchronized GameRoomServer gameRoom() throws Exception {
        if (gameRoom == null) {
            gameRoom = new GameRoomServer(0);
            gameRoom.startServer();
            System.setProperty("rr.gameroom.url", gameRoom.getUrl());
        }
        return gameRoom;
    }

    /** Robolectric's MediaPlayer opens only sources it is told of: every sound is 100 ms long. */
    public static void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }
}
