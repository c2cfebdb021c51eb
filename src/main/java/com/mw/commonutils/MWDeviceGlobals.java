/*
 * Process-wide static store for the values every part of the app reads: the JSON config, identity
 * and version strings, ad ids and screen size, plus an MD5 helper. Nothing here synchronizes, so
 * each field is plain shared state that holds whatever its last writer set.
 */
package com.mw.commonutils;

import android.os.Build;

import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * Device and app globals shared by every screen, the service and the widget. config is the whole
 * saved state; MWActivity.commitData() writes it to the preferences file MWActivity.FILE and
 * RRActivity.init2 reads it back. The app fills in its own values (APPID, versions, ad ids) in
 * RRActivity.init1/init2.
 */
public class MWDeviceGlobals {
    /**
     * Never null: starts empty so code running before the first load (the application, the
     * service, the widget) can read and write it. The network config sits under "cfg_net"/"cfg".
     */
    public static JSONObject config = new JSONObject();

    public static String UUID = null;
    public static String APPID = null;
    public static String CLIENT_VERSION = null;
    // Sent as the MW-hash header only when set.
    public static String HASH = null;
    public static String ISOCC = null;
    public static String SCORES_PUT_PARAMS = null;
    // Ad ids used when the network config names none; the app has none of its own.
    public static String DEFAULT_ADMOB_ID = "";
    public static String DEFAULT_ADWHIRL_ID = "";
    public static boolean autoSignInPlayGames = false;

    // Screen size in landscape order: width is the longer side (see MWActivity.setDeviceWH).
    private static int width = 0;
    private static int height = 0;

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    public static void setWidth(int w) {
        width = w;
    }

    public static void setHeight(int h) {
        height = h;
    }

    /**
     * True on Android 4.4 (API level 19) and later.
     */
    public static boolean isApi19andAbove() {
        return Build.VERSION.SDK_INT >= 19;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of s, e.g. "" gives d41d8cd98f00b204e9800998ecf8427e.
     */
    public static String MD5(String s) {
        // A null s throws inside the try, and the method then returns null, as it also does if MD5
        // or UTF-8 is unavailable.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            // Each byte gives two hex digits, high nibble first; the mask removes sign extension,
            // so byte 0xA3 (-93) gives (-93 >> 4) & 0xf = 10, 'a', and then '3'. Sixteen digest
            // bytes yield 32 characters.
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
