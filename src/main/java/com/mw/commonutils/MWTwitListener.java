package com.mw.commonutils;

/**
 * Type of MWActivity.twitListener; nothing calls it.
 */
public interface MWTwitListener {
}
