/*
 * Receives the result of an MWHttpConnection: a text body, bytes with their valid length, or a
 * failure.
 */
package com.mw.rouletteroyale;

public interface MWHttpCallback {
    public void connectionSuccessful(MWHttpConnection con, String data);
    public void connectionSuccessful(MWHttpConnection con, byte[] buf, int len);
    public void connectionFailed(MWHttpConnection con, int errorCode, String errorMsg);
}
