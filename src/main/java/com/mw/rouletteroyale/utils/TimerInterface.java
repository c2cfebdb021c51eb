package com.mw.rouletteroyale.utils;

public interface TimerInterface {
    /**
     * Receives the timer itself, so the handler can read its msgid and listener.
     */
    void timerEnded(MyTimer timer);
}
