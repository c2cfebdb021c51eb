/*
 * Static helpers shared by the screens. They hold no state except the font, which is loaded from
 * assets on first use and cached for the process. The resource and HTML helpers cover API-level
 * differences through ContextCompat and the Html.fromHtml flag on N and later. The formatting
 * helpers shape chip amounts and names to fit the tight spaces of the game UI.
 */
package com.mw.rouletteroyale;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Small helpers used across the screens: the app font, resources, HTML text and number formats.
 */
public class AppUtils {
    public static final String FONT = "fonts/font.ttf";
    /**
     * Names longer than this are cut for the players strip.
     */
    public static final int MAX_NAME = 10;

    /**
     * Set after the first successful load; a failed load leaves it null, so the next call tries
     * again.
     */
    private static Typeface appFont = null;

    public AppUtils(AppUtilsCallBack callBack) {
    }

    /**
     * Sets the app font on a TextView (Buttons included), or on every TextView inside a ViewGroup.
     * A null view, or a font that cannot be loaded, changes nothing.
     */
    public static void applyFont(Context context, View view) {
        if (view == null) {
            return;
        }
        try {
            if (appFont == null) {
                appFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT);
            }
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(appFont);
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Recurses through nested groups, so one call on a root layout reaches every
                // TextView below it; views that are neither kind are left unchanged.
                for (int i = 0; i < group.getChildCount(); i++) {
                    applyFont(context, group.getChildAt(i));
                }
            }
        } catch (Throwable t) {
        }
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static Spanned fromHtml(String html) {
        // The one-argument fromHtml is deprecated on N and later; FROM_HTML_MODE_LEGACY keeps the
        // old call's block spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Chip amounts in short form, cut (not rounded) to one decimal: 950 gives "950", 12500
     * "12.5K", 3000000 "3M", 1999999999 "1.9B", 2500000000000 "2.5T", -12500 "-12.5K".
     */
    public static String convertToShortForm(long value) {
        // The sign is split off and added back at the end, so the band and the tenths are worked
        // out on the magnitude.
        String sign = value < 0 ? "-" : "";
        long abs = Math.abs(value);
        long unit;
        String suffix;
        // Each band's upper bound is the next unit, so 999999 stays in K as "999.9K" and never
        // rounds up to "1M".
        if (abs < 1000L) {
            return sign + abs;
        } else if (abs < 1000000L) {
            unit = 1000L;
            suffix = "K";
        } else if (abs < 1000000000L) {
            unit = 1000000L;
            suffix = "M";
        } else if (abs < 1000000000000L) {
            unit = 1000000000L;
            suffix = "B";
        } else {
            unit = 1000000000000L;
            suffix = "T";
        }
        long whole = abs / unit;
        // The remainder over a tenth of the unit gives the first decimal, truncated: 1050 gives
        // whole 1 and tenth 50 / 100 = 0, so "1K" with no ".0"; 1999 gives "1.9K".
        long tenth = (abs % unit) / (unit / 10);
        return sign + whole + (tenth == 0 ? "" : "." + tenth) + suffix;
    }

    /**
     * Names of more than MAX_NAME characters become their first MAX_NAME - 2 and "..";
     * null becomes "".
     */
    public static String getTruncatedString(String name) {
        if (name == null) {
            return "";
        }
        if (name.length() > MAX_NAME) {
            // The result is at most MAX_NAME characters: an 11-letter name becomes its first 8
            // plus "..", 10 in all, while exactly 10 is left whole.
            return name.substring(0, MAX_NAME - 2) + "..";
        }
        return name;
    }

    /**
     * True when Google Play services are installed and usable on this device.
     */
    public static boolean checkPlayServices(Activity activity) {
        // Any throw from the availability check is reported as unavailable instead of being passed
        // on.
        try {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
        } catch (Throwable t) {
            return false;
        }
    }
}
