package com.mw.rouletteroyale.utils;

public interface TimerInterface {
    /**
     * Receives the timer itself, so the handler can read its msgid and callbackAct.
     */
    void timerEnded(MyTimer timer);
}
