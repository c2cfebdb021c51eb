/*
 * Extends java.util.Timer to carry a message id, a GameServerListener and a cancellation flag that
 * code handling the timer can read back.
 */
package com.mw.rouletteroyale.utils;

import com.mw.rouletteroyale.server.GameServerListener;

import java.util.Timer;

public class MyTimer extends Timer {
    public GameServerListener listener;
    public String msgid;
    /**
     * True unless the three-argument constructor is given false.
     */
    public boolean needCancellation;

    public MyTimer(String msgid, GameServerListener listener) {
        this.msgid = msgid;
        this.listener = listener;
        this.needCancellation = true;
    }

    public MyTimer(String msgid, GameServerListener listener, boolean needCancellation) {
        this.msgid = msgid;
        this.listener = listener;
        this.needCancellation = needCancellation;
    }
}
