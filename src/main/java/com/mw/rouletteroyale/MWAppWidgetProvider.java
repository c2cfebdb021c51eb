/*
 * Keeps the home-screen widget showing the player's chip total and last-played day. onUpdate
 * records the widget id in the FILE_WID preferences and calls updateAppWidget for each id.
 * updateAppWidget reads the saved game JSON, formats the chips with insertCommas, reformats the
 * date, and pushes RemoteViews whose tap opens RRSplashActivity. insertCommas shares the static
 * digitsBuilder, so calls must stay on one thread.
 */
package com.mw.rouletteroyale;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.mw.commonutils.MWActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of App Widget functionality.
 */
public class MWAppWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "ExampleAppWidgetProvider";

    /**
     * Formats num with a comma every three digits, e.g. -1234567 gives "-1,234,567". It shares the
     * static digitsBuilder, so calls must not overlap across threads.
     */
    public static String insertCommas(long num) {
        // The shared builder is cleared first because it still holds the previous call's digits.
        // The sign is dropped here and added back from num by the overload. If anything throws,
        // the number is returned without commas.
        String newnum = null;
        try {
            digitsBuilder.delete(0, digitsBuilder.length());
            digitsBuilder.append(Math.abs(num));
            newnum = insertCommas(digitsBuilder, num);
        } catch (Throwable e) {
            newnum = num+"";
        }
        return newnum;
    }

    /**
     * Expects sb to hold digits only. Inserting from the right end leftward shifts only characters
     * that are already grouped, so the next index i-3 still counts from the left. For 1234567 the
     * commas go in at 4, then at 1. Three digits or fewer get no comma.
     */
    public static String insertCommas(StringBuilder sb, long num) {
        for(int i=sb.length()-3; i>0; i-=3) {
            if( i>0 ) {
                sb.insert(i, ',');
            }
        }
        if( num < 0 ) {
            sb.insert(0, '-');
        }
        return sb.toString();
    }
    static StringBuilder digitsBuilder = new StringBuilder(18);

    /**
     * Every id is written to the same FILE_WID key, so after the loop only the last id in
     * appWidgetIds stays stored.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d(TAG, "onUpdate");
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // RRGameActivity.finish refreshes the widget with this id when the player leaves the table.
            context.getSharedPreferences(MWActivity.FILE_WID, 0).edit()
                    .putString(MWActivity.FILE_WID, "{\"#s_appwidgetid_s#\":" + appWidgetId + "}").commit();
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Starts from default texts and replaces them only as far as parsing gets. A missing JSON
     * value leaves both defaults. A bad date leaves only the last-played default, because score is
     * assigned first.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        // Construct the RemoteViews object
        String score = "Chips - Unavailable";
        String lastplayeddate = "Last Played -";
        try {
            SharedPreferences sp = context.getSharedPreferences("_SurrogateActivityFile_", 0);
            String gamedata = sp.getString("_SurrogateActivityFile_", "{}");
            JSONObject json = null;
            try {
                json = new JSONObject(gamedata);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (json != null) {
                // The chips shown are cash worth plus chip worth. getLong throws when either key
                // is absent, as with the "{}" fallback, and the outer catch keeps the defaults.
                score = "Chips - " + MWAppWidgetProvider.insertCommas(json.getLong("##s_cashworth_s##") + json.getLong("##s_chipworth_s##"));
                String lpd = json.getString("#s_lpd_s#");
                // The middle dash-separated field, which the dd-MM-yyyy pattern reads as the
                // month, is raised by one before parsing, so a stored 0 becomes 1.
                String[] split = lpd.split("-");
                int day = Integer.parseInt(split[1]);
                day = day + 1;
                split[1] = MWAppWidgetProvider.insertCommas(day);
                lpd = TextUtils.join("-", split);
                SimpleDateFormat lpdFormat = new SimpleDateFormat("dd-MM-yyyy");
                Date lpddate = null;
                try {
                    lpddate = lpdFormat.parse(lpd);
                } catch (Throwable e) {
                }
                // If parsing failed, lpddate is null and format throws into the outer catch, which
                // leaves the default last-played text.
                lastplayeddate = new SimpleDateFormat("dd MMMM yyyy").format(lpddate);
            }
        } catch (Exception e) {
            // oops
        }

        try {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider);
            views.setTextViewText(R.id.appwidget_score, score);
            views.setTextViewText(R.id.appwidget_lasttime, lastplayeddate);

            // Instruct the widget manager to update the widget
            Intent appIntent = new Intent(context, RRSplashActivity.class);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int FLAG_IMMUTABLE = 0;
            // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags. Request
            // code 0 makes every widget share one PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FLAG_IMMUTABLE = PendingIntent.FLAG_IMMUTABLE;
                PendingIntent appPendingIntent = PendingIntent.getActivity(context, 0, appIntent, FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.appwidget_im_layout, appPendingIntent);
            } else {
                PendingIntent appPendingIntent = PendingIntent.getActivity(context, 0, appIntent, 0);
                views.setOnClickPendingIntent(R.id.appwidget_im_layout, appPendingIntent);
            }
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        catch (Throwable e) {
            // just in case
        }
    }

    /**
     * These lifecycle callbacks only log, so removing widgets leaves the stored id and game data
     * untouched.
     */
    @Override
    public void onEnabled(Context context) {
        Log.d(TAG, "onEnabled");
    }

    @Override
    public void onDisabled(Context context) {
        Log.d(TAG, "onDisabled");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.d(TAG, "onDeleted");
    }
}
