/*
 * Callback through which an implementer supplies the share text and the share message for a named
 * medium.
 */
package com.mw.rouletteroyale;

/**
 * Supplies the share texts for a medium (e.g. ShareActivity.TWITTER).
 */
public interface AppUtilsCallBack {
    String getShareMsgText(String medium);

    String getShareMsg(String medium);
}
