/*
 * The same result contract for MWHttpConnectionPost: a text body, bytes with their valid length,
 * or a failure code and message.
 */
package com.mw.rouletteroyale;

public interface MWHttpCallbackPost {
    public void connectionSuccessful(MWHttpConnectionPost con, String data);
    public void connectionSuccessful(MWHttpConnectionPost con, byte[] buf, int len);
    public void connectionFailed(MWHttpConnectionPost con, int errorCode, String errorMsg);
}
