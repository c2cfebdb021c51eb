/*
 * No-op implementation of all three MWHttpCallback methods, meant to be subclassed by callers that
 * need only some of the results.
 */
package com.mw.rouletteroyale;

/**
 * MWHttpCallback that ignores every result; subclasses override only the callbacks they need.
 */
public class BaseConnectionCallback implements MWHttpCallback {
    @Override
    public void connectionSuccessful(MWHttpConnection con, String data) {
    }

    @Override
    public void connectionSuccessful(MWHttpConnection con, byte[] buf, int len) {
    }

    @Override
    public void connectionFailed(MWHttpConnection con, int errorCode, String errorMsg) {
    }
}
