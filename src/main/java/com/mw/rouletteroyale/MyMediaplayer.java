/*
 * MediaPlayer with public flags that callers set to track prepare, error, creation and seek state.
 */
package com.mw.rouletteroyale;

import android.media.MediaPlayer;

public class MyMediaplayer extends MediaPlayer {
    public boolean prepared = false;
    public boolean error = false;
    public boolean creating = false;
    public boolean seeking = false;
}
