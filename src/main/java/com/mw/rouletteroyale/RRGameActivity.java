package com.mw.rouletteroyale;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.mw.activity.MWLeaderBoard;
import com.mw.activity.MWWebViewer;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWAdMgr;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.PAdwhirlLayout;
import com.mw.rouletteroyale.user.AccountUser;
import com.mw.rouletteroyale.utils.LiveOnlineCustomAdapter;
import com.mw.rouletteroyale.utils.TutorialManager;
import com.mw.snowplowanalytics.SnowplowTracker;
import com.nullwire.trace.ExceptionHandler;
import com.plattysoft.leonids.ParticleSystem;
import com.snowplowanalytics.snowplow.tracker.Tracker;
import com.snowplowanalytics.snowplow.tracker.events.SelfDescribing;
import com.snowplowanalytics.snowplow.tracker.events.Structured;
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main Game Activity class for Android Version of RouletteRoyale.
 *
 */
public class RRGameActivity extends AbstractMasterActivity implements View.OnClickListener, View.OnTouchListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Two-number spots on the vertical line between neighbouring columns. Row 0 holds the four
     * spots beside 0 and 37. Row k (1 to 11) holds the three spots on the line at BASE_X * (k +
     * 1), each pairing n with n + 3.
     */
    static BETINFO[][]     rr_horizontal;
    /**
     * Spots on the horizontal lines inside one column. Row k (1 to 12) is column k: first the
     * three-number spot on the y = 153 line, then the row 1/2 split, then the row 2/3 split. Row 0
     * holds the two areas for the 0 and 37 pair.
     */
    static BETINFO[][]     rr_vertical;
    /**
     * Spots where a column line meets a row line. Row k (1 to 11) sits on the line at BASE_X * (k
     * + 1): first the six-number spot at y = 153, then the two four-number corners. Row 0 holds
     * the five-number spot and the three-number spots beside 0 and 37.
     */
    static BETINFO[][]     rr_corner;
    /**
     * Single numbers and outside boxes. Index n (0 to 37) is the spot for number n, so entries 0
     * to 37 must stay in number order. Indices 38 to 49 hold types 6 to 17.
     */
    static BETINFO[]       rr_element;
    /**
     * Bounds of the numbers on the french panel
     */
    static Rect[]          frenchNumBounds;
    static int[]           wheelInfo;
    /**
     * Wheel numbers texts
     */
    static String[]        wheelInfo_str;
    static int[]           amwheelInfo;
    /**
     * Layout values that initAmDS reads while it builds the rectangles. They must be set before it
     * runs. The rectangles keep the values computed at that moment, so changing these later moves
     * nothing until initAmDS runs again.
     */
    static float           MARGIN = 6.5f;
    /**
     * Width of one board column. Column k (1 to 12) starts at BASE_X * k and holds numbers 3k-2,
     * 3k-1 and 3k. Column 0 is zero, and column 13 holds the three row-end areas.
     */
    static float           BASE_X = 30.75f, BASE_Y = 43f, BASE_Y2 = 36f;
    /**
     * Subtracted only from the literal x positions 292 and 268. Spots placed by multiples of
     * BASE_X ignore it.
     */
    static int             X_OFFSET = 265;
    /**
     * Added only to the top edge of the third row (numbers 3, 6, ... 36).
     */
    static int             Y_OFFSET = 20, Y_OFFSET2 = 5;
    static final int[][]   french_highlight;
    public static final int[] fcol, scol, tcol, red, black;
    static float           mult     = -1;

    /**
     * custom x-position of canvas.
     */
    public static float    customX      = 0f, customY = 0f;
    /**
     * previous x-position of canvas.
     */
    public static float    prevCustomX  = 0f, prevCustomY = 0f;
    public static int      checked_wid = 0, checked_hgt = 0;
    public static int      checked_wid_1_6 = 0, checked_hgt_1_6 = 0;
    public static boolean  is_checked = false, is_finalwid_below_2xdiv = false;
    public static boolean  is_checked_1_6 = false, is_finalwid_below_1_6 = false;

    /**
     * base width of GameView.
     */
    public static int      BASE_VIEW_WID = 757, BASE_VIEW_HGT = 555;
    public static int      VIEW_WID = 0, VIEW_HGT = 0, Xdiv = 0, Ydiv = 0, trailWid = 0;

    public static boolean  playrewardedVideo = false;
    public static int      adcount = 0;
    /**
     * Running total of payouts and winning stakes, updated only outside game type 2.
     */
    public static long     todayScore = 0;

    static int count = 0;

    static StringBuilder betBuilder = new StringBuilder(18);

    /**
     * Overwritten by topuptimerdialog and notenoughdialog each time they run.
     */
    public static int      sharePath = 0;
    public static int      bankrupt_count = 0, not_enough_count = 0;

    static
    {
        {
            french_highlight = new int[][]
                    {
                            { 0, 1, 2, 36, 35, 34, 33 },
                            { 0, 1, 2, 36, 35, 34, 33, 32, 3, 31, 4, 30, 5, 29, 6, 28, 7 },
                            { 27, 8, 26, 9, 25, 24, 10, 23 },
                            { 22, 21, 20, 19, 18, 17, 16, 15, 14, 13, 12, 11 } };

            fcol = new int[] { 1, 4, 7, 10, 13, 16, 19, 22, 25, 28, 31, 34 };
            scol = new int[] { 2, 5, 8, 11, 14, 17, 20, 23, 26, 29, 32, 35 };
            tcol = new int[] { 3, 6, 9, 12, 15, 18, 21, 24, 27, 30, 33, 36 };

            red = new int[] { 1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36 };
            black = new int[] { 2, 4, 6, 8, 10, 11, 13, 15, 17, 20, 22, 24, 26, 28, 29, 31, 33, 35 };

            rr_corner = new BETINFO[12][3];
            rr_horizontal = new BETINFO[12][3];
            rr_vertical = new BETINFO[12][3];

            rr_element = new BETINFO[49];

            frenchNumBounds = new Rect[]
                    { new Rect( 295, 155, 328, 190 ), new Rect( 328, 155, 346, 185 ),
                            new Rect( 346, 155, 365, 185 ), new Rect( 365, 155, 382, 185 ),
                            new Rect( 382, 155, 401, 185 ), new Rect( 401, 155, 418, 185 ),
                            new Rect( 418, 155, 436, 185 ), new Rect( 436, 155, 454, 185 ),
                            new Rect( 454, 155, 486, 185 ), new Rect( 486, 155, 515, 185 ),
                            new Rect( 515, 155, 546, 185 ), new Rect( 546, 155, 564, 185 ),
                            new Rect( 564, 155, 582, 185 ), new Rect( 582, 155, 600, 185 ),
                            new Rect( 600, 155, 617, 185 ), new Rect( 617, 155, 636, 185 ),
                            new Rect( 636, 155, 673, 196 ), new Rect( 636, 196, 673, 241 ),
                            new Rect( 617, 210, 636, 240 ), new Rect( 598, 210, 617, 240 ),
                            new Rect( 582, 210, 598, 240 ), new Rect( 564, 210, 582, 240 ),
                            new Rect( 546, 210, 564, 240 ), new Rect( 526, 210, 546, 240 ),
                            new Rect( 510, 210, 526, 240 ), new Rect( 491, 210, 510, 240 ),
                            new Rect( 473, 210, 491, 240 ), new Rect( 455, 210, 473, 240 ),
                            new Rect( 437, 210, 455, 240 ), new Rect( 419, 210, 437, 240 ),
                            new Rect( 401, 210, 419, 240 ), new Rect( 383, 210, 401, 240 ),
                            new Rect( 365, 210, 383, 240 ), new Rect( 347, 210, 365, 240 ),
                            new Rect( 329, 210, 347, 240 ), new Rect( 296, 203, 329, 241 ),
                            new Rect( 290, 177, 322, 218 ), new Rect( 322, 184, 365, 212 ),
                            new Rect( 365, 184, 454, 211 ), new Rect( 454, 184, 543, 211 ),
                            new Rect( 543, 184, 640, 211 ) };
        }
        {
            wheelInfo = new int[]
                    { 0, 32, 15, 19, 4, 21, 2, 25, 17, 34, 6, 27, 13, 36, 11, 30, 8, 23, 10, 5, 24, 16,
                            33, 1, 20, 14, 31, 9, 22, 18, 29, 7, 28, 12, 35, 3, 26 };

            wheelInfo_str = new String[]
                    { "0", "32", "15", "19", "4", "21", "2", "25", "17", "34", "6", "27", "13", "36",
                            "11", "30", "8", "23", "10", "5", "24", "16", "33", "1", "20", "14", "31", "9",
                            "22", "18", "29", "7", "28", "12", "35", "3", "26",
                            "Jeu Zero", "Voisins", "Orphelins", "Tiers" };

            amwheelInfo = new int[]
                    { 0, 28, 9, 26, 30, 11, 7, 20, 32, 17, 5, 22, 34, 15, 3, 24, 36, 13, 1, 37, 27, 10, 25,
                            29, 12, 8, 19, 31, 18, 6, 21, 33, 16, 4, 23, 35, 14, 2 };
        }
    }

    public RRGameActivity( )
    {
        RRActivity.init1();
    }

    public static Rect CGRectMake(float x, float y, float width, float height)
    {
        int left = (int) (x + .5);
        int top = (int) (y + .5);
        int right = (int) (width + .5);
        int bottom = (int) (height + .5);
        return new Rect( left, top, right, bottom );
    }

    public static final int REV_SCALE_SIZE(double size, boolean horizontal)
    {
        if ( mult <= 0 )
        {
            return 0;
        }
        float local_mult = 1;
        local_mult *= ( check_for_finalwid_below_2xdiv() && horizontal ? 1.0568032f : 1 );
        local_mult = ( check_for_finalwid_below_1_6() ? .8982827f : local_mult );
        return (int) ( size / mult / local_mult );
    }

    public static final float SCALE_POS(double size, boolean horizontal)
    {
        if ( mult < 0 )
        {
            float multW = MWDeviceGlobals.getWidth() / 480.0f;
            float multH = MWDeviceGlobals.getHeight() / 320.0f;
            mult = multW > multH ? multH : multW;
        }
        float local_mult = 1;
        local_mult *= ( check_for_finalwid_below_2xdiv() && horizontal ? 1.0568032f : 1 );
        local_mult = ( check_for_finalwid_below_1_6() ? .8982827f : local_mult );
        return (float) ( mult * ( size * local_mult ) ) + ( horizontal ? customX : customY );
    }

    public static final float SCALE_POS_16ms(double size, boolean horizontal)
    {
        if ( mult < 0 )
        {
            float multW = MWDeviceGlobals.getWidth() / 480.0f;
            float multH = MWDeviceGlobals.getHeight() / 320.0f;
            mult = multW > multH ? multH : multW;
        }
        float local_mult = 1;
        local_mult *= ( check_for_finalwid_below_2xdiv() && horizontal ? 1.0568032f : 1 );
        local_mult = ( check_for_finalwid_below_1_6() ? .8982827f : local_mult );
        return (float) ( mult * ( size * local_mult ) );
    }

    public static final float SCALE_POS_FLOAT(int size, boolean horizontal)
    {
        if ( mult < 0 )
        {
            float multW = MWDeviceGlobals.getWidth() / 480.0f;
            float multH = MWDeviceGlobals.getHeight() / 320.0f;
            mult = multW > multH ? multH : multW;
        }
        float local_mult = 1;
        local_mult *= ( check_for_finalwid_below_2xdiv() && horizontal ? 1.0568032f : 1 );
        local_mult = ( check_for_finalwid_below_1_6() ? .8982827f : local_mult );
        return mult * ( size * local_mult ) + ( horizontal ? customX : customY );
    }

    public static final float SCALE_SIZE(double size, boolean horizontal)
    {
        if ( mult < 0 )
        {
            float multW = MWDeviceGlobals.getWidth() / 480.0f;
            float multH = MWDeviceGlobals.getHeight() / 320.0f;
            mult = multW > multH ? multH : multW;
        }
        float local_mult = 1;
        local_mult *= ( check_for_finalwid_below_2xdiv() && horizontal ? 1.0568032f : 1 );
        local_mult = ( check_for_finalwid_below_1_6() ? .8982827f : local_mult );
        return (float) ( mult * size * local_mult );
    }

    public static final float SCALE_SIZE_FLOAT(float size, boolean horizontal)
    {
        if ( mult < 0 )
        {
            float multW = MWDeviceGlobals.getWidth() / 480.0f;
            float multH = MWDeviceGlobals.getHeight() / 320.0f;
            mult = multW > multH ? multH : multW;
        }
        float local_mult = 1;
        local_mult *= ( check_for_finalwid_below_2xdiv() && horizontal ? 1.0568032f : 1 );
        local_mult = ( check_for_finalwid_below_1_6() ? .8982827f : local_mult );
        return mult * size * local_mult;
    }

    public static boolean bigChipsAvailable(RRGameActivity context)
    {
        if ( System.currentTimeMillis() - getUnlockDeferValue() < 0 )
        {
            return true;
        }
        else if ( AbstractMasterActivity.getDiamondsValue() > 100000 )
        {
            return true;
        }
        else if ( RRApplication.inapp_disabled( context ) )
        {
            return true;
        }

        return false;
    }

    public static boolean check_for_finalwid_below_1_6()
    {
        if ( is_checked_1_6
                && checked_wid_1_6 == MWDeviceGlobals.getWidth()
                && checked_hgt_1_6 == MWDeviceGlobals.getHeight() )
        {
            return is_finalwid_below_1_6;
        }

        try
        {
            is_finalwid_below_1_6 = (float) MWDeviceGlobals.getWidth()
                    / MWDeviceGlobals.getHeight() < 1.62f;
        }
        catch (Throwable x)
        {
            is_finalwid_below_1_6 = false;
        }

        is_checked_1_6 = true;
        checked_wid_1_6 = MWDeviceGlobals.getWidth();
        checked_hgt_1_6 = MWDeviceGlobals.getHeight();

        return is_finalwid_below_1_6;
    }

    public static boolean check_for_finalwid_below_2xdiv()
    {
        if ( is_checked
                && checked_wid == MWDeviceGlobals.getWidth()
                && checked_hgt == MWDeviceGlobals.getHeight() )
        {
            return is_finalwid_below_2xdiv;
        }

        float aspect_ratio = 2.1f;
        boolean wide = false;
        try
        {
            aspect_ratio = (float) MWDeviceGlobals.getWidth() / MWDeviceGlobals.getHeight();
            wide = aspect_ratio > 2.1f;
        }
        catch (Throwable z)
        {
            // ignore
        }

        if ( wide && 2.365625f <= aspect_ratio )
        {
            is_finalwid_below_2xdiv = true;
            is_checked = true;
            checked_wid = MWDeviceGlobals.getWidth();
            checked_hgt = MWDeviceGlobals.getHeight();
            return is_finalwid_below_2xdiv;
        }

        is_finalwid_below_2xdiv = false;
        is_checked = true;
        checked_wid = MWDeviceGlobals.getWidth();
        checked_hgt = MWDeviceGlobals.getHeight();
        return is_finalwid_below_2xdiv;
    }

    public static int convertDipToPixels(Context context, float dip)
    {
        return (int) ( ( dip * context.getResources().getDisplayMetrics().density ) + 0.5f );
    }

    static public void copyBoundsInto(BETINFO t)
    {
        for (int r = 0; r < rr_corner.length; r++)
        {
            for (int c = 0; c < rr_corner[r].length; c++)
            {
                if ( t.equals( rr_corner[r][c] ) )
                {
                    t.bounds = rr_corner[r][c].bounds;
                    return;
                }
            }
        }

        for (int r = 0; r < rr_horizontal.length; r++)
        {
            for (int c = 0; c < rr_horizontal[r].length; c++)
            {
                if ( t.equals( rr_horizontal[r][c] ) )
                {
                    t.bounds = rr_horizontal[r][c].bounds;
                    return;
                }
            }
        }

        for (int r = 0; r < rr_vertical.length; r++)
        {
            for (int c = 0; c < rr_vertical[r].length; c++)
            {
                if ( t.equals( rr_vertical[r][c] ) )
                {
                    t.bounds = rr_vertical[r][c].bounds;
                    return;
                }
            }
        }

        for (int m = 0; m < rr_element.length; m++)
        {
            if ( t.equals( rr_element[m] ) )
            {
                t.bounds = rr_element[m].bounds;
                return;
            }
        }
    }

    public static void firePut()
    {
        try
        {
            if ( !RRGlobalData.isLoggedIn() )
            {
                return;
            }

            String username = RRGlobalData.getUserName();
            Formatter formatter = new Formatter();
            long scores[] = getScores();
            if ( scores[scores.length - 1] == -1 )
            {
                return;
            }

            String scoreString = "";

            try
            {
                for (int i = 0; i < scores.length; i++)
                {
                    scoreString += RRActivity.scorePushTypes[i] + "<<>>" + scores[i];
                    if ( i < scores.length - 1 )
                    {
                        scoreString += "***";
                    }
                }

                // build the hash salt from selected characters of the key
                StringBuffer seg = new StringBuffer();
                int ik = 129;
                String hk = "SCORE_HASH_SALT_PLACEHOLDER_SCORE_HASH_SALT_PLACEHOLDER_";
                for (int i = 1; i < 56; i++)
                {
                    seg.append( hk.charAt( ik % i ) );
                }

                String localHashKey = scoreString + seg;
                String hash = MWDeviceGlobals.MD5( localHashKey );

                String local_fbId = null;
                try
                {
                    local_fbId = MWDeviceGlobals.config.getString( "#s_fbid_s#" );
                }
                catch (Exception x)
                {
                    // ignore
                }

                String postURL = "https://scores.example/srscore?"
                        + formatter.format(
                        MWDeviceGlobals.SCORES_PUT_PARAMS,
                        URLEncoder.encode( username, "UTF-8" ),
                        "Y", MWDeviceGlobals.APPID, MWDeviceGlobals.CLIENT_VERSION,
                        URLEncoder.encode( RRGlobalData.isLoggedIn() ? RRGlobalData.gamedata.getUser().getRdsId() : MWDeviceGlobals.UUID ),
                        URLEncoder.encode( MWDeviceGlobals.UUID ), MWDeviceGlobals.ISOCC,
                        URLEncoder.encode( scoreString ), URLEncoder.encode( hash ),
                        ldbd_other_data() )
                        + "&playStartDay=" + MWActivity.playStartDay + ( local_fbId == null ? "" : "&fbid=" + local_fbId );

                MWHttpCallback calledBack = new MWHttpCallback()
                {

                    @Override
                    public void connectionFailed(MWHttpConnection connection, int responseCode, String responseMessage)
                    {
                        // do nothing
                    }

                    @Override
                    public void connectionSuccessful(MWHttpConnection connection, byte[] data, int index)
                    {
                        // do nothing
                    }

                    @Override
                    public void connectionSuccessful(MWHttpConnection connection, String data)
                    {
                        try
                        {
                            RRGlobalData.setScoreSynchedTimeStamp( Long.valueOf( data ) );
                        }
                        catch (Throwable z)
                        {
                            // ignore
                        }
                    }
                };

                new MWHttpConnection( postURL, calledBack ).fetch();
            }
            catch (Throwable x)
            {
                // ignore
            }
        }
        catch (Throwable x)
        {
            // ignore
        }
    }

    public static void firePutConditional()
    {
        boolean scoreSyncAllowed = false;
        try
        {
            scoreSyncAllowed = MWDeviceGlobals.config.getBoolean( "##prv_scr_sync##" );
        }
        catch (Throwable x)
        {
        }
        try
        {
            if ( ( RRRefreshActivity.isAcceptRequired() && scoreSyncAllowed )
                    || ( RRRefreshActivity.isAcceptRequired() && RRRefreshActivity.permissionDenied() )
                    || ( !RRRefreshActivity.isAcceptRequired() && RRGlobalData.isLoggedIn() ) )
            {
                firePut();
            }
        }
        catch (Throwable zz)
        {
            // ignore
        }
    }

    public static long getAdDeferValue()
    {
        try
        {
            return RRGlobalData.config.getLong( "defer" );
        }
        catch (Throwable x)
        {
            return 0;
        }
    }

    public static BETINFO getBetCopy(BETINFO k, int betValue)
    {
        BETINFO b = new BETINFO();
        b.betType = k.betType;
        b.num[0] = k.num[0];
        b.num[1] = k.num[1];
        b.num[2] = k.num[2];
        b.num[3] = k.num[3];
        b.num[4] = k.num[4];
        b.num[5] = k.num[5];
        b.bounds = k.bounds;
        b.betValue = betValue;
        return b;
    }

    public static BETINFO getBetCopyInto(BETINFO k, BETINFO b)
    {
        b.betType = k.betType;
        b.num[0] = k.num[0];
        b.num[1] = k.num[1];
        b.num[2] = k.num[2];
        b.num[3] = k.num[3];
        b.num[4] = k.num[4];
        b.num[5] = k.num[5];
        b.bounds = k.bounds;
        b.betValue = k.betValue;
        return b;
    }

    public static BETINFO getBetInfo(int betType, int a, int b, int c, int d, int e, int f, Rect bounds)
    {
        BETINFO t = new BETINFO();
        t.betType = betType;
        t.num[0] = a;
        t.num[1] = b;
        t.num[2] = c;
        t.num[3] = d;
        t.num[4] = e;
        t.num[5] = f;
        t.bounds = bounds;
        return t;
    }

    public static long getGemsValue()
    {
        long gems = 0;
        try
        {
            gems = MWDeviceGlobals.config.getLong( "##s_gemworth_s##" );
        }
        catch (Throwable x)
        {
            // ignore
        }

        return gems;
    }

    public static long getMultReplenishValue(RRApplication app)
    {
        return (long) ( getReplenishValue() * app.mVipTierManager.getBankruptIncrement() );
    }

    public static long getReplenishValue()
    {
        try
        {
            return MWDeviceGlobals.config.getJSONObject( "cfg_net" ).getJSONObject( "cfg" ).getLong( "replenish_amount" );
        }
        catch (Throwable za)
        {
        }

        return RRActivity.REPLENISH_AMOUNT;
    }

    public static long[] getScores()
    {
        try
        {
            long[] scores = new long[]
                    { getTodaysScore(), getTodaysScore(), MWDeviceGlobals.config.optInt( "#@s##p@#", 0 ),
                            (long) ( MWDeviceGlobals.config.getLong( "##s_cashworth_s##" ) + MWDeviceGlobals.config.getLong( "##s_chipworth_s##" ) ),
                            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

            JSONArray items = null;
            try
            {
                items = MWDeviceGlobals.config.getJSONArray( "##shopitems##" );
            }
            catch (JSONException zz)
            {
                // ignore
            }

            for (int i = 3; i < 3 + 9; i++)
            {
                scores[1 + i] = items == null ? 0 : items.getLong( i - 3 );
            }

            scores[13] =  MWDeviceGlobals.config.optInt( "#@lev##el@#", 1 );
            scores[14] =  MWDeviceGlobals.config.optInt( "#@tie##r@#", 1 );
            scores[15] =  RRApplication.getHighestPurchase();
            scores[16] =  RRApplication.getLastPurchase();

            return scores;
        }
        catch (Throwable x)
        {
            x.printStackTrace();
        }

        return new long[]
                { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1 };
    }

    public static long getTodaysScore()
    {
        try
        {
            return RRGlobalData.config.getLong("#s_lpsc_s#");
        }
        catch (Throwable t)
        {
            return 0;
        }
    }

    public static long getUnlockDeferValue()
    {
        try
        {
            return RRGlobalData.config.getLong( "unlock" );
        }
        catch (Throwable x)
        {
            return 0;
        }
    }

    public static long get_diamond_unlocking()
    {
        try
        {
            return MWDeviceGlobals.config.getJSONObject( "cfg_net" ).getJSONObject( "cfg" ).getLong( "unlock_all_diam" );
        }
        catch (Throwable za)
        {
        }
        return 100000;
    }

    /**
     * Falls back to 60000 ms (60 s) when the config, either nested object or the key is missing.
     */
    public static long get_inactive_spin_timeout() {
        try {
            return MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getLong("inactive_spin_timeout");
        } catch (Throwable ta) {
            return 60000;
        }
    }

    /**
     * Formats the absolute value and passes val on so its sign can be handled. If anything throws,
     * the plain digits are returned.
     */
    public static String insertCommas(long val) {
        try {
            // betBuilder is a shared static, so it must be emptied before each use.
            betBuilder.delete(0, betBuilder.length());
            betBuilder.append(Math.abs(val));
            return insertCommas(betBuilder, val);
        } catch (Throwable ta) {
        }
        return val + "";
    }

    public static void setTodaysScore() {
        try {
            RRGlobalData.config.put("#s_lpsc_s#", todayScore);
        } catch (JSONException jse) {
            jse.printStackTrace();
        }
    }

    /**
     * Resets todayScore unless the stored day key matches today. Any failure leaves todayScore at
     * 0.
     */
    public static void initTodaysScore() {
        try {
            todayScore = 0;
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so January gives 0. The key only has to match itself
            // within the same day.
            String todaydate = cal.get(Calendar.DATE) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.YEAR);
            try {
                // If the stored day key is missing, the JSONException leaves todayScore at 0.
                if (!RRGlobalData.config.getString("#s_lpd_s#").equals(todaydate))
                    todayScore = 0;
                else
                    todayScore = RRGlobalData.config.getLong("#s_lpsc_s#");
            } catch (JSONException jse) {
                jse.printStackTrace();
            }

            // The score is written before the day key is updated, so a new day stores 0 under the
            // new key.
            setTodaysScore();

            try {
                RRGlobalData.config.put("#s_lpd_s#", todaydate);
            } catch (JSONException jse) {
                jse.printStackTrace();
            }
            // Set even when the config lookups above failed.
            MWActivity.playStartDay = todaydate;
        } catch (Exception e) {
        }
    }
    /**
     * Linear scan of the red table. Any number not listed, such as 0, returns false.
     */
    public static boolean isRed(int n) {
        for (int i = 0; i < red.length; i++) {
            if (n == red[i])
                return true;
        }
        return false;
    }

    /**
     * Starts with "&" so it can be appended to an existing query string.
     */
    public static String ldbd_other_data() {
        return "&invite_coupon=" + ShareActivity.getInviteCouponState()
                + "&promotion_coupon=" + ShareActivity.getPromotionCouponState()
                + "&defer=" + getAdDeferValue()
                + "&unlock=" + getUnlockDeferValue()
                + "&gems=" + getGemsValue()
                + "&diamonds=" + AbstractMasterActivity.getDiamondsValue()
                + "&shopscores=1";
    }

    // 0, 1 or 2; 2 is the tournament game
    public int gameType = 0;
    /**
     * Local reference to the gameroom object.
     */
    GameRoom gr = null;
    /**
     * Animation manager for Tutorial Steps
     */
    private TutorialManager tutorialManager = new TutorialManager(this);
    public boolean showingNotEnough = false;

    /**
     * When true, initDS hands over to initAmDS, and none of the tables are built from the layout
     * below.
     */
    boolean american = false;
    public RRButton betBut = null;
    /**
     * True while the tutorial is running.
     */
    private boolean tutorial = false;
    private boolean forceConsentCheck = false;
	/**
	 * Both arrays hold nulls until create() fills them. older_playerBets keeps the previous
	 * round's bets for undo.
	 */
    public Vector<BETINFO>[] playerBets = new Vector[3];
    RelativeLayout layout = null;
    AlertDialog cashoutdl = null;

    /**
     * True when the unlock deferral time lies more than the fixed threshold (in ms) past now, or
     * when diamonds exceed 100000.
     */
    public static boolean unLocked() {
        return getUnlockDeferValue() - System.currentTimeMillis() > 1039228928L
                || AbstractMasterActivity.getDiamondsValue() > 100000L;
    }

    public void AmericanR(View view) {
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("american", "1");
            editor.commit();
        } catch (Exception e) {
        }
        // prev is captured before the preference is reread, so resetTableType runs only on a real
        // change.
        boolean prev = american;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean val = true;
            try {
                // A stored "1" gives true and "0" gives false. A value that cannot be parsed keeps
                // the default of true.
                val = Integer.parseInt(prefs.getString("american", "0")) != 0;
            } catch (Exception e) {
            }
            american = val;
        } catch (Exception e) {
        }
        try {
            // Records that the player has made a table choice.
            RRGlobalData.config.put("###_TABLETYPECHOSEN_###", true);
        } catch (Exception e) {

        }
        if (prev != american && gView != null)
            gView.resetTableType();
        if (gView != null)
            gView.myinvalidate(true);


        Tracker.instance().track(Structured.builder().category("TableType").action("american_selected").build());
        removeLayoutDialog();
    }

    public void EuropeanR(View view) {
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("american", "0");
            editor.commit();

        } catch (Exception e) {
        }
        boolean prev = american;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean val = true;
            try {
                // The same readback as AmericanR. Only an unparseable value would leave this at
                // true.
                val = Integer.parseInt(prefs.getString("american", "0")) != 0;
            } catch (Exception e) {
            }
            american = val;
        } catch (Exception e) {
        }
        try {
            RRGlobalData.config.put("###_TABLETYPECHOSEN_###", true);
        } catch (Exception e) {

        }
        if (prev != american && gView != null)
            gView.resetTableType();
        if (gView != null)
            gView.myinvalidate(true);


        Tracker.instance().track(Structured.builder().category("TableType").action("european_selected").build());
        removeLayoutDialog();
    }

    //------------------------------------------------------------------------------------

    private int bonus_timer_at = get_Curr_Bonus_timer();
    private int bonusCount = 0;

    //----------------------------------------------------
    //============================================

    TournamentOverlay tournamentOverlay;
    RelativeLayout levelUpParent;

    private void leaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Mw_AppCompat_Dialog);
        builder.setCancelable(true);
        LayoutInflater factory = getLayoutInflater();

        final View dlgview = factory.inflate(R.layout.dialog_bullet_list, null);
        builder.setView(dlgview);

        final TextView title = (TextView) factory.inflate(R.layout.dialog_title_red, null);
        title.setText(getResources().getString(gameType == MultiplayerPopupManager.TOURNAMENT_ROULETTE ? R.string.tourn_quit_title : R.string.quit_title));
        builder.setCustomTitle(title);

        TextView msg = (TextView) dlgview.findViewById(R.id.dialogAttentionMsg);
        msg.setText(getResources().getString(gameType == MultiplayerPopupManager.TOURNAMENT_ROULETTE ? R.string.tourn_quit_msg : R.string.quit_msg));

        View blp = dlgview.findViewById(R.id.dialogBulletListLayout);
        if (blp != null)
            blp.setVisibility(View.GONE);

        View cbut = dlgview.findViewById(R.id.dialogCustomButton);
        if (cbut != null)
            cbut.setVisibility(View.GONE);

        builder.setPositiveButton(getString(R.string.dialog_yes), (dialog, which) -> {
            String tournamentName ="";
            double playersCount = 0.0;
            // Tournament name and player count are only reported when the tournament overlay
            // exists. Otherwise "" and 0 are sent.
            if(tournamentOverlay != null) {
                playersCount = gr.players.size();
                tournamentName = gr.name;
            }
            // Both values are read before finish(), and the event is still sent afterwards.
            finish();
            Tracker.instance().track(Structured.builder().category("Quit").action("Leave Game").label(tournamentName).value(playersCount).build());


            dialog.dismiss();
        });
        builder.setNegativeButton(getString(R.string.dialog_no), (dialog, which) ->{
            String tournamentName ="";
            double playersCount = 0.0;
            if(tournamentOverlay != null) {
                playersCount = gr.players.size();
                tournamentName = gr.name;
            }
            Tracker.instance().track(Structured.builder().category("Quit").action("Cancel Leave").label(tournamentName).value(playersCount).build());
            dialog.dismiss();
        });

        Dialog dl = builder.create();
        dl.setCanceledOnTouchOutside(true);
        dl.show();

        if (dl.getWindow() != null) {
            dl.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
        }
    }

    private void notenoughdialog(int notenough) {
        sharePath = 2;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Mw_AppCompat_Dialog);
        builder.setCancelable(true);
        LayoutInflater factory = getLayoutInflater();
        final View dlgview = factory.inflate(R.layout.dialog_bullet_list, null);
        builder.setView(dlgview);
        final TextView title = (TextView) factory.inflate(R.layout.dialog_title_red, null);
        title.setText(getResources().getString(R.string.not_enough_title));
        builder.setCustomTitle(title);
        final Button b = (Button) dlgview.findViewById(R.id.dialogCustomButton);
        TextView msg = (TextView) dlgview.findViewById(R.id.dialogAttentionMsg);
        if (gameType == MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
            // notenough == 1 drops the lower-bet hint. gameType 2 shows no top-up text and hides
            // the get-chips button.
            msg.setText((chipsWorthLabel.getRealValue() > 0 && notenough != 1 ? getResources().getString(R.string.not_enough_lower_bet) : "") + getResources().getString(R.string.not_enough_desc));
            if (b != null)
                b.setVisibility(View.GONE);
        } else
            msg.setText((chipsWorthLabel.getRealValue() > 0 && notenough != 1 ? getResources().getString(R.string.not_enough_lower_bet) : "") + getResources().getString(R.string.not_enough_desc) + "\n\n" + getResources().getString(R.string.not_enough_topup) + " " + getMultReplenishValue((RRApplication) getApplication()) + " " + getResources().getString(R.string.not_enough_bankrupt));
        View blp = dlgview.findViewById(R.id.dialogBulletListLayout);
        if (blp != null)
            blp.setVisibility(View.GONE);

        builder.setPositiveButton(getString(R.string.dialog_ok), (dialog, which) -> {
            dialog.dismiss();
        });
        // The dismiss listener always clears showingNotEnough. Unless notenough is 1, it also taps
        // betBut for the player when no bets remain.
        builder.setOnDismissListener(dlg -> {
            showingNotEnough = false;
            if (notenough != 1) {
                try {
                    // If playerBets[0] is null, the Throwable catch absorbs the failure and
                    // nothing is tapped.
                    if (playerBets[0].size() <= 0) //we ran out of chips
                        onClick(betBut);
                } catch (Throwable e) {
                }
            }
        });

        Dialog dl = builder.create();
        dl.setCanceledOnTouchOutside(true);
        ((RRApplication) getApplication()).trackEvent(RRGameActivity.class.getSimpleName(), "NotEnoughChips", "", "", ++not_enough_count);
        // Set before show() so the flag is already true while the dialog is visible.
        showingNotEnough = true;
        dl.show();
        if (b != null) {
            // Tag "1" marks this get-chips button. The top-up dialog tags its own with "0".
            b.setTag("1");
            b.setText(getString(R.string.getchips_action));
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dl.dismiss();
                    } catch (Throwable e) {
                    }
                    getchips_but(v);
                }
            });
        }
        if (RRApplication.inapp_disabled(this) && b != null)
            b.setVisibility(View.GONE);
        if (dl.getWindow() != null) {
            dl.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
        }
        //-----------------------
    }

    private void ratenowdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Mw_AppCompat_Dialog);
        builder.setCancelable(true);
        LayoutInflater factory = getLayoutInflater();
        final View dlgview = factory.inflate(R.layout.dialog_bullet_list, null);
        builder.setView(dlgview);
        final TextView title = (TextView) factory.inflate(R.layout.dialog_title_red, null);
        title.setText(getResources().getString(R.string.rate_title));
        builder.setCustomTitle(title);
        TextView msg = (TextView) dlgview.findViewById(R.id.dialogAttentionMsg);
        msg.setText(getResources().getString(R.string.rate_desc));
        View blp = dlgview.findViewById(R.id.dialogBulletListLayout);
        if (blp != null)
            blp.setVisibility(View.GONE);
        View cbut = dlgview.findViewById(R.id.dialogCustomButton);
        if (cbut != null)
            cbut.setVisibility(View.GONE);

        builder.setPositiveButton(getString(R.string.dialog_ratenow), (dialog, which) -> {
            // Pushes the last interstitial time one minute (60000 ms) later.
            setLastInter(getLastInter() + (long) 1 * 60 * 1000);

            try {
                // Persists that the rate button was pressed.
                MWDeviceGlobals.config.put("##mwrr_RATED_GOOGLEPLAY##", true);
            } catch (Exception e2) {
            }
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.mw.rouletteroyale&showAllReviews=true");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Session checking is suspended before leaving the app for the store page.
            SnowplowTracker.suspendSessionChecking();
            startActivity(goToMarket);
            dialog.dismiss();
        });
        builder.setNegativeButton(getString(R.string.dialog_asklater), (dialog, which) -> {
            dialog.dismiss();
        });
        AlertDialog dl = builder.create();
        dl.setIcon(R.drawable.star_icon);
        dl.setCanceledOnTouchOutside(true);
        dl.show();

        if (dl.getWindow() != null)
            dl.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
    }

    /**
     * Returns the scale that was applied, or 1.0 when no zoom happened or gv is null. A missing
     * preference counts as scaling enabled.
     */
    public static float scaleCanvas(Canvas canvas, View view, GameView gv) {
        float scale = 1.0f;
        if (gv != null) {
            boolean scaleEnabled = true;
            try {
                scaleEnabled = PreferenceManager.getDefaultSharedPreferences(gv.ga).getBoolean("scaleKey", true);
            } catch (Exception e) {
            }
            boolean dragging = gv.dragging;
            // zoom in while dragging over the table grid
            if (dragging && scaleEnabled && gv.currGridX == 1 && gv.currGridY == 0 && gv.scaleanim.tag == 1) {
                // Animation values are offsets added to 1.0, so a value of 0.3 draws at 1.3 times
                // size.
                scale = gv.scaleanim.getNextValue() + 1.0f;
                if (!gv.scaleanim.finished()) {
                    // Redraw only when drawing the game view itself; this keeps the animation
                    // producing frames until it finishes.
                    if (gv == view)
                        gv.allinvalidate();
                } else
                    scale = gv.scaleanim.end + 1.0f;
                canvas.scale(scale, scale, gv.endX, gv.endY);
                return scale;
            }
            // zoom back out once dragging stopped
            if (!dragging && scaleEnabled && gv.currGridX == 1 && gv.currGridY == 0) {
                float downScale = gv.scaledownanim.getNextValue() + 1.0f;
                // Clearing the tag means the next drag must re-arm scaleanim before zooming in
                // again.
                gv.scaleanim.tag = 0;
                if (!gv.scaledownanim.finished()) {
                    if (gv == view)
                        gv.allinvalidate();
                    // After the scale-down finishes, scale stays 1.0 and the canvas is left at its
                    // normal size.
                    scale = downScale;
                }
                canvas.scale(scale, scale, gv.endX, gv.endY);
            }
        }
        return scale;
    }


    /**
     * Game view
     */
    public GameView gView = null;

    private void skipTrainingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Mw_AppCompat_Dialog);
        builder.setCancelable(true);
        LayoutInflater factory = getLayoutInflater();
        final View dlgview = factory.inflate(R.layout.dialog_bullet_list, null);
        builder.setView(dlgview);
        final TextView title = (TextView) factory.inflate(R.layout.dialog_title_red, null);
        title.setText(getResources().getString(R.string.skip_training));
        builder.setCustomTitle(title);
        TextView msg = (TextView) dlgview.findViewById(R.id.dialogAttentionMsg);
        msg.setText(getResources().getString(R.string.skip_training_desc));
        View blp = dlgview.findViewById(R.id.dialogBulletListLayout);
        if (blp != null)
            blp.setVisibility(View.GONE);
        View cbut = dlgview.findViewById(R.id.dialogCustomButton);
        if (cbut != null)
            cbut.setVisibility(View.GONE);
        builder.setPositiveButton(getString(R.string.dialog_yes), (dialog, which) -> {
            if (tutorial && tutorialManager != null) {
             tutorialManager.skipTutorial();
            }
            dialog.dismiss();
        });
        builder.setNegativeButton(getString(R.string.dialog_no), (dialog, which) -> {
            dialog.dismiss();
        });
        Dialog dl = builder.create();
        dl.setCanceledOnTouchOutside(true);
        dl.show();

        if (dl.getWindow() != null)
            dl.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
    }

    ParticleSystem winPs = null;

    /**
     * The particle system is built once and reused. If building it fails, nothing is emitted.
     */
    private void startLevelUpPS(View view) {
        try {
            if (winPs == null) {
                winPs = new ParticleSystem(this, 100, R.drawable.star, 1000L);
                winPs.setScaleRange(0.1f, 0.6f);
                winPs.setSpeedModuleAndAngleRange(0.07f, 0.16f, 0, 360);
                winPs.setRotationSpeedRange(90.0f, 180.0f);
                winPs.setFadeOut(100L, new AccelerateInterpolator());
            }
        } catch (Throwable t) {
            return;
        }
        try {
            winPs.emit(view.findViewById(R.id.star_image), 40, 600);
        } catch (Throwable t) {
        }
    }

    private void topuptimerdialog(int type) {
        // sharePath is set before the gameType 2 early return, so it changes even when no dialog
        // is shown.
        sharePath = 1;
        if (gameType == MultiplayerPopupManager.TOURNAMENT_ROULETTE)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Mw_AppCompat_Dialog);
        // Not cancelable here, and setCancelable(false) again before show, so only the buttons or
        // the animation listener can close this dialog.
        builder.setCancelable(false);
        LayoutInflater factory = getLayoutInflater();
        final View dlgview = factory.inflate(R.layout.dialog_topup_timer, null);
        builder.setView(dlgview);
        final TextView title = (TextView) factory.inflate(R.layout.dialog_title_red, null);
        title.setText("                      " + getResources().getString(R.string.topup_bonus)
                + "                      ");
        builder.setCustomTitle(title);
        bonus_timer_at = get_Curr_Bonus_timer();
        final Button b = (Button) dlgview.findViewById(R.id.dialogCustomButton);
        View timerView = dlgview.findViewById(R.id.bonus_timer_view);
        if (timerView != null)
            timerView.setVisibility(View.VISIBLE);
        TextView msg = (TextView) dlgview.findViewById(R.id.dialogAttentionMsg);
        msg.setText(getString(R.string.topupin));
        View blp = dlgview.findViewById(R.id.dialogBulletListLayout);
        if (blp != null)
            blp.setVisibility(View.GONE);

        AlertDialog dl = builder.create();
        ((RRApplication) getApplication()).trackEvent("RRGameActivity", "Bankrupt", "", "", ++bankrupt_count);
        if (b != null) {
            b.setTag("0");
            b.setText(getString(R.string.getchips_action));
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dl.dismiss();
                    } catch (Throwable e) {
                    }
                    getchips_but(v);
                }
            });
        }
        if (RRApplication.inapp_disabled(this) && b != null)
            b.setVisibility(View.GONE);

        final Button adBut = (Button) dlgview.findViewById(R.id.dialogViewAd);
        if (adBut != null) {
            // This event fires whenever the ad button exists in the layout, even if it is hidden
            // further down because no rewarded video is loaded.
            Tracker.instance().track(Structured.builder().category("AdForChips").action("showing_button_ad_for_chips").build());
            adBut.setTag("1");
            adBut.setText(getString(R.string.view_ad_for_chips));
            adBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The reward is granted before the video is shown: 1000 chips are set at
                        // once and cash is zeroed, whether or not the video later plays to the
                        // end.
                        chipsWorthLabel.setText(1000L);
                        // The room player's chip count is only kept in step when the tournament
                        // overlay exists.
                        if (tournamentOverlay != null)
                            gr.me.incrChips(1000L);
                        cashWorthLabel.setText(0L);
                        gView.allinvalidate();
                        resetBetChip();
                        // Records now as the last interstitial time and persists it, as the rate
                        // button does with its own offset.
                        adMgr.lastInterstitialTime = System.currentTimeMillis();
                        setLastInter(adMgr.lastInterstitialTime);
                        rewardedVideo.showRewardedVideo();
                        Tracker.instance().track(Structured.builder().category("AdForChips").action("ad_for_chips_clicked").build());
                        dl.dismiss();
                    } catch (Throwable e) {
                    }
                }
            });
        }
        if (!rewardedVideo.isRewardedVideoLoaded() && adBut != null)
            adBut.setVisibility(View.GONE);

        if (dl.getWindow() != null)
            dl.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);

        // Kept in cashoutdl so this top-up dialog can be reached after the method returns.
        cashoutdl = dl;
        if (RRApplication.inapp_disabled(this) && adMgr != null && levelUpParent.getVisibility() != View.VISIBLE)
            forceConsentCheck = true;
        dl.setCancelable(false);
        dl.show();
        // bonusCount counts how many times this dialog has been shown.
        bonusCount++;
        setAndScaleAnimateBonusTimerTextView(new TopupAnimListener(dl), dl);
    }


    /**
     * Animation textlabel displaying chips amount in the gameplay.
     */
    public AnimatedIntTextLabel chipsWorthLabel = null;
    /**
     * Animation textlabel displaying cash amount in the gameplay.
     */
    public AnimatedIntTextLabel cashWorthLabel = null;

    /**
     * Only acts on API 19 and above when immersive is true. Passing false does not restore the
     * system bars.
     */
    private void immersiveMode(boolean immersive) {
        try {
            if (MWDeviceGlobals.isApi19andAbove() && immersive)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN |       // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Throwable t) {
        }
    }

    RewardedVideo rewardedVideo = null;
    //=====================


    /**
     * Handler used to schedule invalidation work.
     */
	public InvalidateHandler invalidateHandler;
	/**
	 * Index into bets; 4 selects 100.
	 */
	public int currBet = 4;
	/**
	 * Chip values, indexed by currBet; the twelve entries pair with the twelve coinButs. The
	 * starting currBet of 4 selects 100.
	 */
	public final long [] bets =
		{1,5,10  ,25 ,100   ,500     ,   1000  , 10000 , 100000,1000000,10000000,200000000};
	
	/**
	 * Bet coin button as x, y, width, height in layout units. The chip buttons are laid out from
	 * these values.
	 */
	public final float [] betCoinPos={569,240,47f,41.1f};
	public RRButton [] coinButs=new RRButton[12]; 
	public View adSpinnerRelLayout = null;
	/**
	 * Long.MAX_VALUE means no undo press is in progress; the first DOWN or MOVE event stamps the
	 * real time.
	 */
	public long lastTouchDownTime = Long.MAX_VALUE;

	public RRButton readyBut = null;
	public RRButton undoBut = null;
	public RRButton delBut = null;
	public RRButton frenchBut = null;
    /**
     * Double down button
     */
	public RRButton doubleBut = null;
	public RRButton buychipsBut = null;
	public RRButton buygemsBut = null;
	public RRButton statsBut = null;
	public RRButton fullstatsBut = null;
    /**
     * Typeface of the winning number.
     */
	static Typeface kalvika;
    /**
     * Bets of the previous round, kept for rebet. older_playerBets[0] contains the player's own bets.
     */
	public Vector<BETINFO>[] older_playerBets = new Vector[3];

	public RRButton bot1But = null;
	public RRButton sessionBut = null;
	public BgView bgView = null;
    /**
     * View showing wheel animation during playing screen.
     */
	public WheelView wheelView = null;
	public ProgressView progView = null;
    /**
     * View containing all player bets and animation for each bet and chip worth.
     */
	public PlayerBetsView betsView = null;
    /**
     * Keeps highlights during play.
     */
	public HighlightsView highlightsView = null;
	public FrenchPanelView frenchView = null;
    /**
     * View responsible for drawing all text related to the Gameplay except chip worth and cash worth.
     */
	public MiscTextView miscTextView = null;
    /**
     * View responsible for the fading animations.
     */
	public FadingAnimView fadeView = null;

	public MyMediaplayer rollPlayer = null;
	public MyMediaplayer rollHitPlayer = null;
	public MyMediaplayer betPlayer = null;
	public MyMediaplayer betPlayer2 = null;
	public MyMediaplayer betWoodPlayer = null;
	public MyMediaplayer rollStopPlayer = null;
    /**
     * Player played after a winning round.
     */
	public MyMediaplayer shiningPlayer = null;
	public MyMediaplayer nomoreBetsPlayer = null;
	public MyMediaplayer popPlayer = null;
	public MyMediaplayer clickPlayer = null;

	public MediaPlayer.OnSeekCompleteListener seekListener = new MediaPlayer.OnSeekCompleteListener() {
		public void onSeekComplete(MediaPlayer mp) {
			try {
				if (mp instanceof MyMediaplayer) {
					MyMediaplayer player = (MyMediaplayer) mp;
					player.seeking = false;
				}
			} catch (Throwable e) {
			}
		}
	};
	
	/**
	 * Returning true marks the error as handled, so MediaPlayer does not go on to call an
	 * OnCompletionListener for this player.
	 */
	public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		public boolean onError(MediaPlayer mediaplayer, int i, int i1) {
			try {
				if (mediaplayer instanceof MyMediaplayer) {
					MyMediaplayer player = (MyMediaplayer) mediaplayer;
					player.error = true;
				}
				mediaplayer.release();
			} catch (Throwable e) {
			}
			return true;
		}
	};

	/**
	 * Marks a player ready once prepareAsync completes. playPlayer starts a player only when it is
	 * prepared and no longer creating.
	 */
	public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			try {
				if (mp instanceof MyMediaplayer) {
					MyMediaplayer player = (MyMediaplayer) mp;
					player.prepared = true;
					player.creating = false;
				}
			} catch (Throwable e) {
			}
		}
	};

	boolean created = false;

	/**
	 * Returns the chip index the player can afford mult times and stores it in currBet. It never
	 * goes below 0, and with a zero or negative balance currBet is left as it is. For example,
	 * with a balance of 300, mult 2 and currBet 5 (500), 1000 > 300, so the index drops to 4
	 * (100), since 200 <= 300.
	 */
	public int availableBetChip(int mult) {
		int i = currBet;
		if (chipsWorthLabel.getRealValue() <= 0)
			return i;
		// step down to the largest chip that the player can still afford mult times
		try {
			while (i > 0 && (mult * bets[i] > chipsWorthLabel.getRealValue()))
				i--;
		} catch (Throwable e) {

		}
		// Only a real change of chip restarts the chip animation and redraws the text.
		if (currBet != i) {
			currBet = i;
			if (gView != null)
			{
				gView.chipchangeanim.restart();
				
			}
			
			
			if (miscTextView != null)
				miscTextView.myinvalidate();
		}
		return i;
	}

	public void add_red_highlights() {
		for (int i = 0; i < rr_element.length; i++) {
			highlight_single_r(rr_element[i].num[0]);
		}
		// These extra indices sit past the number cells, so the offset follows the layout: 38 when
		// american, 37 otherwise.
		highlight_single_r(9 + (american ? 38 : 37));
		highlight_single_r(10 + (american ? 38 : 37));
		highlight_single_r(11 + (american ? 38 : 37));
		highlight_single_r(3 + (american ? 38 : 37));
		highlight_single_r(4 + (american ? 38 : 37));
		highlight_single_r(7 + (american ? 38 : 37));
		highlight_single_r(8 + (american ? 38 : 37));
		highlight_single_r(0 + (american ? 38 : 37));
		highlight_single_r(1 + (american ? 38 : 37));
		highlight_single_r(2 + (american ? 38 : 37));
		highlight_single_r(5 + (american ? 38 : 37));
		highlight_single_r(6 + (american ? 38 : 37));
	}

	/**
	 * unsetMP runs for each player on a one-shot HandlerThread, which quits after handling its
	 * single message.
	 */
	public void deleteAudioPlayers(final MyMediaplayer [] players) {
		try {
			final HandlerThread newThread = new HandlerThread("MyHandlerThread2");
			newThread.start();
			final Looper looper = newThread.getLooper();
			Handler mHandler = new Handler(looper) {
				@Override
				public void handleMessage(Message mes) {
					try {
						if (mes.what == 1) {
							for (MyMediaplayer player : players) {
								unsetMP(player);
							}
						}
					} catch (Throwable e) {
					}
					try{newThread.quit();}catch(Throwable e){}
				}
			};
			mHandler.sendMessage(mHandler.obtainMessage(1, ""));
		} catch (Throwable e) {
		}
	}

	
	public void cleanup(ViewGroup viewGroup) {
		viewGroup.setVisibility(View.GONE);
	}

	public void clear_red_hglts() {
		clear_red_hglts(true);
	}

	public void commitHistory() {
		try {
			// History is committed locally only when no tournament overlay is active.
			if (tournamentOverlay == null)
				((RRApplication) getApplication()).commitLocal();
		} catch (Throwable e) {
		}
	}

	/**
	 * The avatar load runs on every call. Everything else is built once, guarded by created, so
	 * repeated calls don't add duplicate views, buttons or audio players.
	 */
	public void create() {
		RRActivity.init2(this);
		Glide.with(this).asBitmap().load(RRGlobalData.gamedata.getUser().getImageUrl())
				.signature(new ObjectKey(AccountUser.getPicUrl()))
				.into(new CustomTarget<Bitmap>(40, 40) {
					@Override
					public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
						// Glide may deliver the bitmap after a delay, so it is handed to gView on
						// the UI thread.
						RRGameActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									gView.botim = resource;
								} catch (Throwable e) {
								}
							}
						});
					}

					@Override
					public void onLoadCleared(Drawable placeholder) {
					}
				});
		if (!created) {
			for (int i = 0; i < playerBets.length; i++) {
				playerBets[i] = new Vector<BETINFO>();
				older_playerBets[i] = new Vector<BETINFO>();
			}
			session_win = 0;
			initTodaysScore();
			try {
				setStats(null);
			} catch (Throwable e) {
			}
			created = true;
			layout = (RelativeLayout) findViewById(R.id.content_view);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			wheelView = new WheelView(this, this);
			bgView = new BgView(this, this);
			gView = new GameView(this, this);
			progView = new ProgressView(this, this);
			betsView = new PlayerBetsView(this, this);
			highlightsView = new HighlightsView(this, this);
			frenchView = new FrenchPanelView(this, this);
			fadeView = new FadingAnimView(this, this);
			miscTextView = new MiscTextView(this, this);
			wheelView.setClickable(false);
			bgView.setClickable(false);
			progView.setClickable(false);
			betsView.setClickable(false);
			highlightsView.setClickable(false);
			frenchView.setClickable(false);
			fadeView.setClickable(false);
			miscTextView.setClickable(false);
			createAudioPlayers();
			gView.reloadIms();
			// drawing layers, bottom to top
			ViewGroup group = (RelativeLayout) findViewById(R.id.game_lin_layout);
			group.addView(bgView, params);
			group.addView(wheelView, params);
			group.addView(highlightsView, params);
			group.addView(betsView, params);
			group.addView(frenchView, params);
			group.addView(miscTextView, params);
			group.addView(fadeView, params);
			group.addView(gView, params);
			((RelativeLayout) findViewById(R.id.super_view)).addView(progView, params);
			gView.setTag("srtag");
			try {
				kalvika = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font.ttf");
			} catch (Throwable e) {
				// If loading through the application context fails, the font is retried with the
				// activity's own assets.
				kalvika = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
			}
			betBut = new RRButton(this, null);
			betBut.setOnClickListener(this);
			betBut.setBackgroundColor(0);
			betBut.setTextColor(-1);
			layout.addView(betBut);
			// Inset by 3 on each side. For example, x = 572 and width = 41 compared with the
			// coin's 569 and 47.
			betBut.setAttrs((int) betCoinPos[0] + 3, (int) betCoinPos[1], (int) betCoinPos[2] - 6, (int) betCoinPos[3]);
			betBut.setOnTouchListener(this);
			betBut.setBackgroundResource(R.drawable.transp);
			betBut.setTag("buttoncoinpopup");
			for (int i = 0; i < coinButs.length; i++) {
				coinButs[i] = new RRButton(this, null);
				coinButs[i].setOnClickListener(this);
				coinButs[i].setBackgroundColor(0);
				coinButs[i].setTextColor(-1);
				// chips stack upwards from the bet coin; the last six go into a second column
				coinButs[i].setAttrs((int) betCoinPos[0], (int) (betCoinPos[1] - i * (betCoinPos[3] + 3.0f)),
						(int) betCoinPos[2], (int) betCoinPos[3]);
				// The second column sits at x = 569 + 47 = 616 and runs top down: i = 6 lands at
				// 240 - 5 * 44.1 = 19, and i = 11 lands at 240, level with the bet coin.
				if (i >= 6) {
					coinButs[i].setAttrs((int) (betCoinPos[0] + betCoinPos[2]),
							(int) (betCoinPos[1] - (5 - (i - 6)) * (betCoinPos[3] + 3.0f)), (int) betCoinPos[2],
							(int) betCoinPos[3]);
				}
				coinButs[i].setOnTouchListener(this);
				coinButs[i].setBackgroundResource(R.drawable.transp);
				coinButs[i].setTag("buttonpopedbut");
			}
			undoBut = new RRButton(this, null);
			undoBut.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					try {
						// extraInt becomes 1 only from 0, and only when the table is empty, the
						// wheel is still and there are previous bets to restore. Any other touch
						// sets it to 2.
						if (playerBets[0].size() == 0 && !gView.whl.isSpinning()
								&& older_playerBets[0].size() != 0) {
							if (undoBut.extraInt == 0)
								undoBut.extraInt = 1;
						} else {
							undoBut.extraInt = 2;
							// holding the button is checked by the invalidate handler
							if (!gView.whl.isSpinning() && (event.getAction() == MotionEvent.ACTION_DOWN
									|| event.getAction() == MotionEvent.ACTION_MOVE)) {
								if (lastTouchDownTime >= Long.MAX_VALUE)
									lastTouchDownTime = System.currentTimeMillis();
								// Message 8192 is re-armed every 100 ms while the finger is down
								// or moving, so at most one is pending.
								invalidateHandler.removeMessages(8192);
								invalidateHandler.sendEmptyMessageDelayed(8192, 100);
							}
						}
					} catch (Throwable e) {
					}
					// Returning false lets the click listener still receive the tap.
					return false;
				}
			});
			undoBut.setOnClickListener(this);
			undoBut.setBackgroundColor(0);
			undoBut.setTextColor(-1);
			layout.addView(undoBut);
			undoBut.setAttrs(568, 280, 52, 40);
			undoBut.setBackgroundResource(R.drawable.transp);
			undoBut.setTag("buttonundo");
			delBut = new RRButton(this, null);
			delBut.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					return false;
				}
			});
			delBut.setOnClickListener(this);
			delBut.setBackgroundColor(0);
			delBut.setTextColor(-1);
			layout.addView(delBut);
			delBut.setAttrs(687, 178, 32, 32);
			delBut.setBackgroundResource(R.drawable.realtransp);
			delBut.setTag("buttondel_b");
			frenchBut = new RRButton(this, null);
			frenchBut.setOnClickListener(this);
			frenchBut.setBackgroundColor(0);
			frenchBut.setTextColor(-1);
			layout.addView(frenchBut);
			frenchBut.setAttrs(671, 155, 48, 22);
			frenchBut.setBackgroundResource(R.drawable.transp);
			frenchBut.setTag("buttonfrenchBut_b");
			doubleBut = new RRButton(this, null);
			doubleBut.setOnClickListener(this);
			doubleBut.setBackgroundColor(0);
			doubleBut.setTextColor(-1);
			layout.addView(doubleBut);
			doubleBut.setAttrs(687, 210, 32, 32);
			doubleBut.setOnTouchListener(this);
			doubleBut.setBackgroundResource(R.drawable.doubledown_selector);
			doubleBut.setTag("buttondoubledown_b");
			buychipsBut = new RRButton(this, null);
			buychipsBut.setOnClickListener(this);
			buychipsBut.setBackgroundColor(0);
			buychipsBut.setTextColor(-1);
			buychipsBut.translate = false;
			layout.addView(buychipsBut);
			buychipsBut.setOnTouchListener(this);
			buychipsBut.setBackgroundResource(R.drawable.transp);
			buychipsBut.setTag("buttonbuychips_b");
			buygemsBut = new RRButton(this, null);
			buygemsBut.setBackgroundColor(0);
			buygemsBut.setTextColor(-1);
			buygemsBut.translate = false;
			buygemsBut.setAttrs(0, 0, 70, 20);
			buygemsBut.setOnTouchListener(this);
			buygemsBut.setBackgroundResource(R.drawable.transp);
			buygemsBut.setTag("buttonbuygems_b");
			statsBut = new RRButton(this, null);
			statsBut.setOnClickListener(this);
			statsBut.setBackgroundColor(0);
			statsBut.setTextColor(-1);
			layout.addView(statsBut);
			statsBut.setAttrs(189, 181, 43, 28);
			statsBut.setOnTouchListener(this);
			statsBut.setBackgroundResource(R.drawable.transp);
			statsBut.setTag("buttonstats");
			fullstatsBut = new RRButton(this, null);
			fullstatsBut.setOnClickListener(this);
			fullstatsBut.setBackgroundColor(0);
			fullstatsBut.setTextColor(-1);
			layout.addView(fullstatsBut);
			fullstatsBut.setAttrs(10, 180, 169, 29);
			fullstatsBut.setOnTouchListener(this);
			fullstatsBut.setBackgroundResource(R.drawable.transp);
			fullstatsBut.setTag("buttonfullstats");
			bot1But = new RRButton(this, null);
			sessionBut = new RRButton(this, null);
			// gameType 0 gets the ready, bot and session buttons. Type 1 only gets a wider
			// buy-chips button, and type 2 hides buy-chips.
			if (gameType == MultiplayerPopupManager.ROULETTE) {
				// The button is centred by taking half the screen width minus half its scaled
				// width, then converting back to layout units.
				buychipsBut.setAttrs(REV_SCALE_SIZE(MWDeviceGlobals.getWidth() / 2 - SCALE_SIZE(32.0, true) / 2.0f,
						true), 0, 32, 24);
				readyBut = new RRButton(this, null);
				readyBut.setBackgroundColor(0);
				readyBut.setTextColor(-1);
				layout.addView(readyBut);
				readyBut.setAttrs(625, 280, 95, 40);
				readyBut.setBackgroundResource(R.drawable.transp);
				readyBut.setTag("buttonready");
				readyBut.setOnClickListener(this);
				readyBut.setOnTouchListener(this);
				bot1But.setOnClickListener(this);
				bot1But.setBackgroundColor(0);
				bot1But.setTextColor(-1);
				layout.addView(bot1But);
				bot1But.setAttrs(369, 246, 191, 48);
				bot1But.setOnTouchListener(this);
				bot1But.setBackgroundResource(R.drawable.transp);
				bot1But.setTag("buttonbot1");
				sessionBut.setOnClickListener(this);
				sessionBut.setBackgroundColor(0);
				sessionBut.setTextColor(-1);
				layout.addView(sessionBut);
				sessionBut.setAttrs(367, 295, 196, 19);
				sessionBut.setOnTouchListener(this);
				sessionBut.setBackgroundResource(R.drawable.transp);
				sessionBut.setTag("buttonsession_new_1");
				findViewById(R.id.eyeButton).setVisibility(View.GONE);
			} else if (gameType == MultiplayerPopupManager.LIVE_ROULETTE) {
				buychipsBut.setAttrs(REV_SCALE_SIZE(MWDeviceGlobals.getWidth() / 2 - SCALE_SIZE(230.0, true) / 2.0f
						+ SCALE_SIZE(3.0, true), true), 0, 64, 24);
			} else if (gameType == MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
				buychipsBut.setVisibility(View.GONE);
			}
			loadAndSetLabels();
			try {
				// Raised last so the results view stays above every button added above.
				findViewById(R.id.resultsid).bringToFront();
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Returns null if the resource can't be opened or set up, so every player field may be null.
	 * Preparation finishes asynchronously after return.
	 */
	public MyMediaplayer createPlayer(int res) {
		try {
			MyMediaplayer player = new MyMediaplayer();
			AssetFileDescriptor afd =
					getResources().openRawResourceFd(res);
			if (afd == null)
				return null;
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			// Closing the descriptor once setDataSource returns is allowed, because MediaPlayer
			// keeps its own reference.
			afd.close();
			// Set before prepareAsync so the flag is already up when preparation completes.
			player.creating = true;
			player.setOnPreparedListener(preparedListener);
			player.setOnErrorListener(errorListener);
			player.setOnSeekCompleteListener(seekListener);
			player.prepareAsync();
			return player;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	public void createAudioPlayers() {
		try {
			rollPlayer = createPlayer(R.raw.roll);
			rollStopPlayer = createPlayer(R.raw.rollstop);
			betPlayer = createPlayer(R.raw.bet_top);
			betWoodPlayer = createPlayer(R.raw.bet_wood);
			shiningPlayer = createPlayer(R.raw.shining);
			clickPlayer = createPlayer(R.raw.click3);
			popPlayer = createPlayer(R.raw.pop);
			rollHitPlayer = createPlayer(R.raw.rollhit);
			nomoreBetsPlayer = createPlayer(R.raw.nomore);
			betPlayer2 = createPlayer(R.raw.bet_top);
		} catch (Throwable e) {
		}
	}

	public void disableAdSpinner() {
		if (adSpinnerRelLayout != null && adSpinnerRelLayout.getVisibility() == View.VISIBLE)
			adSpinnerRelLayout.setVisibility(View.GONE);
	}

	@Override
	public void finish() {
		// refresh the home screen widget this game was started from, if any
		try {
			// The widget shows the saved state, so the state is saved first.
			commitData();
			// The stored value defaults to "{}". That parses, but getInt then throws for the
			// missing key, and the outer catch swallows it.
			String stored = getSharedPreferences("_SurrogateActivityFileWIDFILE_", MODE_PRIVATE)
					.getString("_SurrogateActivityFileWIDFILE_", "{}");
			JSONObject object;
			try {
				object = new JSONObject(stored);
			} catch (JSONException e) {
				e.printStackTrace();
				object = null;
			}
			if (object != null) {
				int appWidgetId = object.getInt("#s_appwidgetid_s#");
				// 0 is the invalid widget id, so no widget is updated.
				if (appWidgetId != 0)
					MWAppWidgetProvider.updateAppWidget(this, AppWidgetManager.getInstance(this), appWidgetId);
			}
		} catch (Throwable e) {
		}
		// Runs even if the widget refresh fails.
		super.finish();
	}

	public int fireputnum() {
		try {
			// Falls back to 10 when any level of the config is missing.
			return MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getInt("fireputnum");
		} catch (Throwable e) {
			return 10;
		}
	}

	public boolean french_intersects(Rect rb, float tx, float ty) {
		// The rect is in layout units and is scaled per axis. Left and top edges are exclusive,
		// right and bottom edges inclusive.
		return tx > SCALE_SIZE(rb.left,true) && ty > SCALE_SIZE(rb.top,false)
				&& tx <= SCALE_SIZE(rb.right,true) && ty <= SCALE_SIZE(rb.bottom,false);
	}

	public String uuid = UUID.randomUUID().toString();
	public String spin_ctxt_id = null;

    /**
     * This variable contains bets highlights, what user sees on mobile screen
     */
	public Vector<Rect> highlights = new Vector<Rect>(10);
	public Vector<Rect> red_highlights = new Vector<Rect>(48);
    /**
     * High lights french panel
     */
	public HashMap<Integer, Rect> highlights_french = new HashMap<Integer, Rect>(10);
	/**
	 * The cast truncates to 2, so the seed is twice the current time in milliseconds.
	 */
	Random spinchooser = new Random((long) (Math.random() + 2.0)
			* System.currentTimeMillis());

	// Room id followed by up to five of the last numbers, or by the current time
	public String gen_getSpinContextId() {
		Vector lastNums;
		// Tournament rooms read their own history list.
		if (tournamentOverlay != null)
			lastNums = ((RRApplication) getApplication()).tourLastNum;
		else
			lastNums = ((RRApplication) getApplication()).lastNum;
		if (lastNums != null && lastNums.size() > 0) {
			// The numbers are joined without a separator: room "r" with last numbers 7 and 12
			// gives "r_712". The result is also kept in spin_ctxt_id.
			spin_ctxt_id = getRoomId() + "_";
			for (int i = 0; i < Math.min(5, lastNums.size()); i++) {
				spin_ctxt_id = spin_ctxt_id + lastNums.get(i);
			}
		} else {
			spin_ctxt_id = getRoomId() + "_" + System.currentTimeMillis();
		}
		return spin_ctxt_id;
	}

	public BETINFO getBet(float x, float y) {
		// The first match wins, so corners are tested before splits, then streets, then single
		// cells; where hit areas overlap, the more specific bet is the one returned.
		for (int i = 0; i < rr_corner.length; i++) {
			for (int j = 0; j < rr_corner[i].length; j++) {

				if (intersects(rr_corner[i][j].bounds, x, y, rr_corner[i][j])) {
					return rr_corner[i][j];
				}
			}
		}
		for (int i = 0; i < rr_horizontal.length; i++) {
			for (int j = 0; j < rr_horizontal[i].length; j++) {

				if (intersects(rr_horizontal[i][j].bounds, x, y,
						rr_horizontal[i][j])) {
					return rr_horizontal[i][j];
				}
			}
		}

		for (int i = 0; i < rr_vertical.length; i++) {
			for (int j = 0; j < rr_vertical[i].length; j++) {

				// Only numbers 34 and 35 take the overload with the extra true argument here; in
				// the single-cell pass below, 36 takes it as well.
				if (rr_vertical[i][j].num[0] == 34
						|| rr_vertical[i][j].num[0] == 35) {
					if (intersects(rr_vertical[i][j].bounds, x, y, true,
							rr_vertical[i][j])) {
						return rr_vertical[i][j];
					}
				} else {
					if (intersects(rr_vertical[i][j].bounds, x, y,
							rr_vertical[i][j])) {
						return rr_vertical[i][j];
					}
				}
			}
		}

		for (int i = 0; i < rr_element.length; i++) {

			if (rr_element[i].num[0] == 34 || rr_element[i].num[0] == 35
					|| rr_element[i].num[0] == 36) {
				if (intersects(rr_element[i].bounds, x, y, true,
						rr_element[i])) {
					return rr_element[i];
				}
			} else {
				if (intersects(rr_element[i].bounds, x, y, rr_element[i])) {
					return rr_element[i];
				}
			}
		}
		// A miss returns a fresh BETINFO with betType 0 rather than null, so callers can always
		// read betType.
		BETINFO betinfo = new BETINFO();
		betinfo.betType = 0;
		return betinfo;
	}

	public int getFrenchBetIndex(float x, float y) {
		for (int i = 0; i < frenchNumBounds.length; i++) {
			if (french_intersects(frenchNumBounds[i], x, y))
				return i;

		}
		return -1;
	}

	/**
	 * Returns the index of the largest chip not above amount, for example 250 gives 4 (the 100
	 * chip). It returns -1 for an amount below 1.
	 */
	public int getBestChip(long amount) {
		for (int i = bets.length - 1; i >= 0; i--) {
			long val = amount / bets[i];
			if (0 < val)
				return i;
		}
		return -1;
	}

	/**
	 * Greedy split from the largest chip down. betValue holds the chip index, not the amount: 130
	 * gives one 100 (index 4), one 25 (index 3) and one 5 (index 1). An amount of zero or less
	 * gives an empty vector.
	 */
	public Vector<BETINFO> getBestCombo(long amount, BETINFO betTemplate) {
		Vector<BETINFO> bets_vector = new Vector<BETINFO>(10, 5);
		for (int i = bets.length - 1; i >= 0; i--) {
			long val = amount / bets[i];
			for (int j = 0; j < val; j++) {
				BETINFO chip = getBetCopyInto(betTemplate,
						new BETINFO());
				chip.betValue = i;
				bets_vector.add(chip);
			}
			amount -= (val * bets[i]);
		}
		return bets_vector;
	}

	public SelfDescribingJson getLast9(Vector<Integer> nums) {
		Map<String, Object> contextData = new HashMap<String, Object>();
		// Every entry passed in is sent; nothing is trimmed to nine here.
		contextData.put("last_9", nums.subList(0, nums.size()).toArray());
		return new SelfDescribingJson(
				"iglu:com.tusk/last_9_context/jsonschema/1-0-0", contextData);
	}

	public long getLastInter() {
		try {
			return RRGlobalData.config.getLong("#s_lastinterst_s1#");
		} catch (Exception e) {
			return 0;
		}
	}

	public long getLastRateBox() {
		try {
			return RRGlobalData.config
					.getLong("#mwrrs_LAST_RATED_GOOGLEPLAY_s#");
		} catch (Exception e) {
			return 0;
		}
	}

	public int getPercent() {
		try {
			return MWDeviceGlobals.config.getInt("percent");
		} catch (Exception e) {
			return 0;
		}
	}

	public SelfDescribingJson getRoomContext() {
		Map<String, Object> roomInfo = new HashMap<String, Object>();

		roomInfo.put("room_type", gameType);
		roomInfo.put("room_id", getRoomId());
		roomInfo.put("american", american);
		// gr is read only for non-solo rooms; solo rooms (gameType 0) always report one player.
		if (gameType == MultiplayerPopupManager.TOURNAMENT_ROULETTE)
			roomInfo.put("buyin",
					((RRApplication) getApplication()).gr.buyin);
		if (gameType == MultiplayerPopupManager.ROULETTE)
			roomInfo.put("num_players", 1);
		else
			roomInfo.put("num_players",
					((RRApplication) getApplication()).gr.players
							.size());
		return new SelfDescribingJson("iglu:com.tusk/room_info/jsonschema/1-0-0", roomInfo);
	}

	public String getRoomId() {
		// Solo rooms use this activity's random uuid, so the id changes with each new activity
		// instance.
		return (gameType != MultiplayerPopupManager.ROULETTE) ? ((RRApplication) getApplication()).gr.name
				: uuid;
	}

	public int getSpinNum() {
		// Draws 0 to 37 on a double-zero wheel and 0 to 36 otherwise.
		return american ? spinchooser.nextInt(38) : spinchooser.nextInt(37);
	}

	public int get_Bonus_timer() {
		int result = 4;
		// Each cfg getter falls back to its default when any key along the path is missing or has
		// the wrong type.
		try {
			result = MWDeviceGlobals.config.getJSONObject("cfg_net")
					.getJSONObject("cfg").getInt("bonus_timer");
		} catch (Throwable e) {
		}
		return result;
	}

	public int get_Curr_Bonus_timer() {
		// With the defaults 4, 1 and 7, a bonusCount of 2 gives 6, and a bonusCount of 5 gives 9,
		// which is capped to 7.
		int val = get_Bonus_timer() + bonusCount * get_bonus_timer_incr();
		int max_val = get_Max_Bonus_timer();
		return val > max_val ? max_val : val;

	}

	public int get_bonus_timer_incr() {
		int result = 1;
		try {
			result = MWDeviceGlobals.config.getJSONObject("cfg_net")
					.getJSONObject("cfg").getInt("bonus_incr");
		} catch (Throwable e) {
		}
		return result;
	}

	public int get_Max_Bonus_timer() {
		int result = 7;
		try {
			result = MWDeviceGlobals.config.getJSONObject("cfg_net")
					.getJSONObject("cfg").getInt("max_bonus_timer");
		} catch (Throwable e) {
		}
		return result;
	}

	public int get_rate_time_min() {
		int result = 6;
		try {
			result = MWDeviceGlobals.config.getJSONObject("cfg_net")
					.getJSONObject("cfg").getInt("rate_time");
		} catch (Throwable e) {
		}
		return result;
	}

	public boolean get_show_ad_for_topup() {
		boolean result = false;
		try {
			result = MWDeviceGlobals.config.getJSONObject("cfg_net")
					.getJSONObject("cfg").getBoolean("show_ad_for_topup");
		} catch (Throwable e) {
		}
		return result;
	}
	public void getchips_but(View view) {
        // Only tags "0" and "1" are logged; any tag still opens the purchase screen.
        if ("0".equals(view.getTag())) {
            // buy chips from bankrupt
            Tracker.instance().track(
                    Structured.builder()
                            .category("BuyChips")
                            .action("buy_chips_from_bankrupt")
                            .build());
        } else if("1".equals(view.getTag())) {
            // buy chips from Not Enough Chips
            Tracker.instance().track(
                    Structured.builder()
                            .category("BuyChips")
                            .action("buy_chips_from_not_enough")
                            .build());
        }
        launchPurchaseAcitivity();
    }
	public void handleInvite() {
		((RRApplication) getApplication()).trackEvent("RRGameActivity",
				"Share", "JackPotPopup", "RedChip");
		Intent shareIntent = new Intent(this, ShareActivity.class);
		shareIntent.putExtra("##intent_from##", 2);
		startActivity(shareIntent);
	}
	public void handleShare(View v) {
		((RRApplication) getApplication()).trackEvent("RRGameActivity",
				"Share", "JackPotPopup",
				sharePath == 0 ? "ConnectionsIcon"
						: (sharePath == 1 ? "Bankrupt" : "Not Enough Chips"));
		Intent shareIntent = new Intent(this, ShareActivity.class);
		// Path 0 sends extra 1 to ShareActivity; every other path sends 2.
		shareIntent.putExtra("##intent_from##", sharePath == 0 ? 1 : 2);
		startActivity(shareIntent);
	}

	public boolean getpurchasedalgo() {
		boolean result = false;
		try {
			result = MWDeviceGlobals.config.getJSONObject("cfg_net")
					.getJSONObject("cfg").getBoolean("purchasedalgo");
		} catch (Throwable e) {
		}
		return result;
	}

	public void giveRewardForAd(final RewardItem rewardTier) {
		showRestoredDialog(rewardTier);
	}

	public BETINFO highlight(float x, float y) {
		BETINFO result = getBet(x, y);
		highlights.clear();
		highlights_french.clear();
		int type = result.betType;
		if (type == 1) {
			highlight_single(result.num[0]);
		} else if (type == 2) {
			highlight_single(result.num[0]);
			highlight_single(result.num[1]);
		} else if (type == 3) {
			highlight_single(result.num[0]);
			highlight_single(result.num[1]);
			highlight_single(result.num[2]);
		} else if (type == 4) {
			highlight_single(result.num[0]);
			highlight_single(result.num[1]);
			highlight_single(result.num[2]);
			highlight_single(result.num[3]);
		} else if (type == 18) {
			highlight_single(result.num[0]);
			highlight_single(result.num[1]);
			highlight_single(result.num[2]);
			highlight_single(result.num[3]);
			highlight_single(result.num[4]);
		} else if (type == 5) {
			highlight_single(result.num[0]);
			highlight_single(result.num[1]);
			highlight_single(result.num[2]);
			highlight_single(result.num[3]);
			highlight_single(result.num[4]);
			highlight_single(result.num[5]);
		} else if (type == 15) {
			for (int i = 0; i < fcol.length; i++) {
				highlight_single(fcol[i]);
			}
			// Outside bets light their own cell after the numbers: the index is (american ? 38 :
			// 37) + (betType - 6), so betType 6 maps to 37 on a single-zero table and to 38 on a
			// double-zero one, and betType 12 maps to 43 or 44.
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		} else if (type == 16) {
			for (int i = 0; i < scol.length; i++) {
				highlight_single(scol[i]);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		} else if (type == 17) {
			for (int i = 0; i < tcol.length; i++) {
				highlight_single(tcol[i]);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		} else if (type == 9) {
			for (int i = 0; i < red.length; i++) {
				highlight_single(red[i]);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		} else if (type == 10) {
			for (int i = 0; i < black.length; i++) {
				highlight_single(black[i]);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		} else if (type == 13) {
			for (int i = 1; i < 37; i++) {
				if (i % 2 == 0)
					highlight_single(i);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		} else if (type == 14) {
			for (int i = 1; i < 37; i++) {
				if (i % 2 == 1)
					highlight_single(i);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		} else if (type == 6) {
			for (int i = 1; i < 13; i++) {
				highlight_single(i);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));

		} else if (type == 7) {
			for (int i = 13; i < 25; i++) {
				highlight_single(i);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		} else if (type == 8) {
			for (int i = 25; i < 37; i++) {
				highlight_single(i);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		}

		else if (type == 11) {
			for (int i = 1; i < 19; i++) {
				highlight_single(i);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		}

		else if (type == 12) {
			for (int i = 19; i < 37; i++) {
				highlight_single(i);

			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		}

		else if (type != 0) {
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		}
		// Callers get null when nothing on the layout was hit.
		return type == 0 ? null : result;

	}

	public void highlight_french(int i) {
		if (i < 0)
			return;
		highlights.clear();
		highlights_french.clear();
		// Indexes above 36 pick a preset group from french_highlight, offset by 37.
		if (i > 36) {
			for (int j = 0; j < french_highlight[i - 37].length; j++) {
				highlights_french.put(french_highlight[i - 37][j],
						frenchNumBounds[french_highlight[i - 37][j]]);
			}

			return;
		}
		// A wheel index and its two neighbours on each side, wrapping at 37. For i = 0 this lights
		// 0, 1, 2, 36 and 35; for i = 36 it lights 36, 0, 1, 35 and 34.
		highlights_french.put(i, frenchNumBounds[i]);
		highlights_french.put((i + 1) % 37, frenchNumBounds[(i + 1) % 37]);
		highlights_french.put((i + 2) % 37, frenchNumBounds[(i + 2) % 37]);
		highlights_french.put((i + 36) % 37, frenchNumBounds[(i + 36) % 37]);
		highlights_french.put((i + 35) % 37, frenchNumBounds[(i + 35) % 37]);
	}

	public void highlight_single(int i) {
		if (i < 0)
			return;
		// Indexes at or above 37 address the outside-bet cells of rr_element.
		highlights.add(rr_element[i].bounds);
	}

	public void highlight_single_r(int i) {
		if (i < 0)
			return;
		red_highlights.add(rr_element[i].bounds);
	}

	public void hidewinstats() {
		try {
			findViewById(R.id.resultsid).setVisibility(View.INVISIBLE);
		} catch (Throwable e) {

		}
	}

	public void increaseXP() {
		try {
			final RRApplication app = (RRApplication) getApplication();
			final LevelManager levelManager = app.mLevelManager;

			// Gain per spin shrinks as the level rises and never drops below 1.
			double increaseXPBy = levelManager.getIncrConstant()
					- (levelManager.get_level() * levelManager.getXpMultiplier());

			// If we have min double xp default to 1 for now
			if (increaseXPBy <= 0) {
				increaseXPBy = 1;
			}

			// Check max xp for tourney is not > 100 ever
			if (this.gameType == MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
				final double maxSpinXp = 100.0;
				if ((levelManager.get_xp() + increaseXPBy) > maxSpinXp) {
					// this will set xp to max
					levelManager.set_xp(maxSpinXp - 1.00);
				} else {
					levelManager.incr_xp(increaseXPBy);
				}
			} else {
				// Increase XP
				levelManager.incr_xp(increaseXPBy
						+ app.mVipTierManager.getXPBonusIncrement());
			}

			// Any exception above skips this refresh.
			updateXP(false);

		} catch (Throwable e) {
		}

	}

    // Builds the hit areas of the betting table, one BETINFO per bet spot.
    public void initAmDS() {
     // getBetInfo takes a type, six number slots padded with -1, and the hit rectangle. The type
     // is not the count of numbers: types 1 to 4 match the count, but type 5 carries six numbers
     // and type 18 carries five. Rows here have different lengths (row 0 has four entries, the
     // rest three), so code walking these tables must use each row's own length. Each split spot
     // is a band 2 * MARGIN wide centred on a line, which is exactly the gap the inset single
     // cells leave. For example, the 1/4 band runs from BASE_X * 2 - MARGIN to BASE_X * 2 +
     // MARGIN, cell 1 ends at BASE_X * 2 - MARGIN, and cell 4 starts at BASE_X * 2 + MARGIN. So a
     // touch near the line picks the split, not a neighbouring cell.
     rr_horizontal = new BETINFO[][] {
         {getBetInfo(2, 0, 1, -1, -1, -1, -1, CGRectMake(292 - X_OFFSET, 121.0F, 12.0F, 23.0F)),
                 getBetInfo(2, 0, 2, -1, -1, -1, -1, CGRectMake(292 - X_OFFSET, 97.0F, 12.0F, 8.0F)),
                 getBetInfo(2, 37, 2, -1, -1, -1, -1, CGRectMake(292 - X_OFFSET, 77.0F, 12.0F, 8.0F)),
                 getBetInfo(2, 37, 3, -1, -1, -1, -1, CGRectMake(292 - X_OFFSET, 28.0F, 12.0F, 32.0F))},
         {getBetInfo(2, 1, 4, -1, -1, -1, -1, CGRectMake(BASE_X * 2.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 2, 5, -1, -1, -1, -1, CGRectMake(BASE_X * 2.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 3, 6, -1, -1, -1, -1, CGRectMake(BASE_X * 2.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 4, 7, -1, -1, -1, -1, CGRectMake(BASE_X * 3.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 5, 8, -1, -1, -1, -1, CGRectMake(BASE_X * 3.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 6, 9, -1, -1, -1, -1, CGRectMake(BASE_X * 3.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 7, 10, -1, -1, -1, -1, CGRectMake(BASE_X * 4.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 8, 11, -1, -1, -1, -1, CGRectMake(BASE_X * 4.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 9, 12, -1, -1, -1, -1, CGRectMake(BASE_X * 4.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 10, 13, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 11, 14, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 12, 15, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 13, 16, -1, -1, -1, -1, CGRectMake(BASE_X * 6.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 14, 17, -1, -1, -1, -1, CGRectMake(BASE_X * 6.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 15, 18, -1, -1, -1, -1, CGRectMake(BASE_X * 6.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 16, 19, -1, -1, -1, -1, CGRectMake(BASE_X * 7.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 17, 20, -1, -1, -1, -1, CGRectMake(BASE_X * 7.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 18, 21, -1, -1, -1, -1, CGRectMake(BASE_X * 7.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 19, 22, -1, -1, -1, -1, CGRectMake(BASE_X * 8.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 20, 23, -1, -1, -1, -1, CGRectMake(BASE_X * 8.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 21, 24, -1, -1, -1, -1, CGRectMake(BASE_X * 8.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 22, 25, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 23, 26, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 24, 27, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 25, 28, -1, -1, -1, -1, CGRectMake(BASE_X * 10.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 26, 29, -1, -1, -1, -1, CGRectMake(BASE_X * 10.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 27, 30, -1, -1, -1, -1, CGRectMake(BASE_X * 10.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 28, 31, -1, -1, -1, -1, CGRectMake(BASE_X * 11.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 29, 32, -1, -1, -1, -1, CGRectMake(BASE_X * 11.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 30, 33, -1, -1, -1, -1, CGRectMake(BASE_X * 11.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 31, 34, -1, -1, -1, -1, CGRectMake(BASE_X * 12.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 32, 35, -1, -1, -1, -1, CGRectMake(BASE_X * 12.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 33, 36, -1, -1, -1, -1, CGRectMake(BASE_X * 12.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))}
     };

     // The row splits are bands on the lines Y_OFFSET2 + 105 and Y_OFFSET2 + 62. Row 2's cell ends
     // at Y_OFFSET2 + 62 + BASE_Y, so these bands meet the cell borders only while BASE_Y equals
     // the row spacing of 105 - 62 = 43. The pair (0, 37) has two entries with the same numbers at
     // different places. The second entry's y is the midpoint of the two row lines less MARGIN:
     // (105 + 62) / 2 = 83.5, so its band covers Y_OFFSET2 + 83.5 - MARGIN to Y_OFFSET2 + 83.5 +
     // MARGIN.
     rr_vertical = new BETINFO[][] {
         {getBetInfo(2, 0, 37, -1, -1, -1, -1, CGRectMake(268 - X_OFFSET, 146.0F, 22.0F, 8.0F)),
                 getBetInfo(2, 0, 37, -1, -1, -1, -1, CGRectMake(MARGIN, (Y_OFFSET2 + 105 - MARGIN + 62.0F + Y_OFFSET2 - MARGIN) / 2.0F, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 1, 2, 3, -1, -1, -1, CGRectMake(BASE_X + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 1, 2, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 2, 3, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 4, 5, 6, -1, -1, -1, CGRectMake(BASE_X * 2.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 4, 5, -1, -1, -1, -1, CGRectMake(BASE_X * 2.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 5, 6, -1, -1, -1, -1, CGRectMake(BASE_X * 2.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 7, 8, 9, -1, -1, -1, CGRectMake(BASE_X * 3.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 7, 8, -1, -1, -1, -1, CGRectMake(BASE_X * 3.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 8, 9, -1, -1, -1, -1, CGRectMake(BASE_X * 3.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 10, 11, 12, -1, -1, -1, CGRectMake(BASE_X * 4.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 10, 11, -1, -1, -1, -1, CGRectMake(BASE_X * 4.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 11, 12, -1, -1, -1, -1, CGRectMake(BASE_X * 4.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 13, 14, 15, -1, -1, -1, CGRectMake(BASE_X * 5.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 13, 14, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 14, 15, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 16, 17, 18, -1, -1, -1, CGRectMake(BASE_X * 6.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 16, 17, -1, -1, -1, -1, CGRectMake(BASE_X * 6.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 17, 18, -1, -1, -1, -1, CGRectMake(BASE_X * 6.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 19, 20, 21, -1, -1, -1, CGRectMake(BASE_X * 7.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 19, 20, -1, -1, -1, -1, CGRectMake(BASE_X * 7.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 20, 21, -1, -1, -1, -1, CGRectMake(BASE_X * 7.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 22, 23, 24, -1, -1, -1, CGRectMake(BASE_X * 8.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 22, 23, -1, -1, -1, -1, CGRectMake(BASE_X * 8.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 23, 24, -1, -1, -1, -1, CGRectMake(BASE_X * 8.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 25, 26, 27, -1, -1, -1, CGRectMake(BASE_X * 9.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 25, 26, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 26, 27, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 28, 29, 30, -1, -1, -1, CGRectMake(BASE_X * 10.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 28, 29, -1, -1, -1, -1, CGRectMake(BASE_X * 10.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 29, 30, -1, -1, -1, -1, CGRectMake(BASE_X * 10.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 31, 32, 33, -1, -1, -1, CGRectMake(BASE_X * 11.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 31, 32, -1, -1, -1, -1, CGRectMake(BASE_X * 11.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 32, 33, -1, -1, -1, -1, CGRectMake(BASE_X * 11.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 34, 35, 36, -1, -1, -1, CGRectMake(BASE_X * 12.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 34, 35, -1, -1, -1, -1, CGRectMake(BASE_X * 12.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 35, 36, -1, -1, -1, -1, CGRectMake(BASE_X * 12.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))}
     };

     // Each corner is a square 2 * MARGIN on a side, centred where a column line crosses a row
     // line or the y = 153 line. For example, (5, 1..6) sits at x = BASE_X * 2 - MARGIN, y = 153 -
     // MARGIN, where the line between numbers 1-3 and 4-6 meets y = 153. Row 0 starts with the
     // only type 18 spot, on the line between the 0/37 column and column 1. Its other three
     // entries use fixed coordinates from 292 - X_OFFSET, like row 0 of rr_horizontal.
     rr_corner = new BETINFO[][] {
         {getBetInfo(18, 0, 1, 2, 3, 37, -1, CGRectMake(BASE_X - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(3, 0, 1, 2, -1, -1, -1, CGRectMake(292 - X_OFFSET, 105.0F, 11.0F, 16.0F)),
                 getBetInfo(3, 0, 37, 2, -1, -1, -1, CGRectMake(292 - X_OFFSET, 85.0F, 11.0F, 12.0F)),
                 getBetInfo(3, 37, 2, 3, -1, -1, -1, CGRectMake(292 - X_OFFSET, 60.0F, 11.0F, 16.0F))},
         {getBetInfo(5, 1, 2, 3, 4, 5, 6, CGRectMake(BASE_X * 2.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 1, 2, 4, 5, -1, -1, CGRectMake(BASE_X * 2.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(4, 2, 3, 5, 6, -1, -1, CGRectMake(BASE_X * 2.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 4, 5, 6, 7, 8, 9, CGRectMake(BASE_X * 3.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 4, 5, 7, 8, -1, -1, CGRectMake(BASE_X * 3.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 5, 6, 8, 9, -1, -1, CGRectMake(BASE_X * 3.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 7, 8, 9, 10, 11, 12, CGRectMake(BASE_X * 4.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 7, 8, 10, 11, -1, -1, CGRectMake(BASE_X * 4.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 8, 9, 11, 12, -1, -1, CGRectMake(BASE_X * 4.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 10, 11, 12, 13, 14, 15, CGRectMake(BASE_X * 5.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 10, 11, 13, 14, -1, -1, CGRectMake(BASE_X * 5.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 11, 12, 14, 15, -1, -1, CGRectMake(BASE_X * 5.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 13, 14, 15, 16, 17, 18, CGRectMake(BASE_X * 6.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 13, 14, 16, 17, -1, -1, CGRectMake(BASE_X * 6.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 14, 15, 17, 18, -1, -1, CGRectMake(BASE_X * 6.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 16, 17, 18, 19, 20, 21, CGRectMake(BASE_X * 7.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 16, 17, 19, 20, -1, -1, CGRectMake(BASE_X * 7.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 17, 18, 20, 21, -1, -1, CGRectMake(BASE_X * 7.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 19, 20, 21, 22, 23, 24, CGRectMake(BASE_X * 8.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 19, 20, 22, 23, -1, -1, CGRectMake(BASE_X * 8.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 20, 21, 23, 24, -1, -1, CGRectMake(BASE_X * 8.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 22, 23, 24, 25, 26, 27, CGRectMake(BASE_X * 9.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 22, 23, 25, 26, -1, -1, CGRectMake(BASE_X * 9.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 23, 24, 26, 27, -1, -1, CGRectMake(BASE_X * 9.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 25, 26, 27, 28, 29, 30, CGRectMake(BASE_X * 10.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 25, 26, 28, 29, -1, -1, CGRectMake(BASE_X * 10.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 26, 27, 29, 30, -1, -1, CGRectMake(BASE_X * 10.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 28, 29, 30, 31, 32, 33, CGRectMake(BASE_X * 11.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 28, 29, 31, 32, -1, -1, CGRectMake(BASE_X * 11.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 29, 30, 32, 33, -1, -1, CGRectMake(BASE_X * 11.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 31, 32, 33, 34, 35, 36, CGRectMake(BASE_X * 12.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 31, 32, 34, 35, -1, -1, CGRectMake(BASE_X * 12.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 32, 33, 35, 36, -1, -1, CGRectMake(BASE_X * 12.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))}
     };

        // Number n sits in column (n - 1) / 3 + 1 and row (n - 1) % 3 + 1. For example, 14 is
        // column 5, row 2, at x = BASE_X * 5 + MARGIN, y = Y_OFFSET2 + 62 + MARGIN. Every cell is
        // inset by MARGIN on all sides, which leaves room for the split bands. 0 and 37 share
        // column 0 at fixed heights rather than on the row grid: 37 ends at 91 - MARGIN and 0
        // starts at 97. Types 6 to 17 carry no numbers, all six slots are -1, so the type alone
        // identifies them. The boxes at y = 153 + MARGIN are four columns wide: types 6, 7 and 8
        // cover columns 1-4, 5-8 and 9-12. The boxes at y = 196 + MARGIN are two columns wide, and
        // their types do not run left to right; by x they are 11, 13, 9, 10, 14, 12. Types 15, 16
        // and 17 sit in column 13 at the heights of rows 1, 2 and 3.
        rr_element = new BETINFO[] {
                getBetInfo(1, 0, -1, -1, -1, -1, -1, CGRectMake(MARGIN, 97.0F, BASE_X - MARGIN * 2.0F, 57.0F - MARGIN)),

                getBetInfo(1, 1, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 2, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 3, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 4, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 2.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 5, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 2.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 6, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 2.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 7, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 3.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 8, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 3.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 9, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 3.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 10, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 4.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 11, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 4.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 12, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 4.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 13, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 14, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 15, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 16, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 6.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 17, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 6.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 18, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 6.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 19, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 7.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 20, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 7.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 21, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 7.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 22, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 8.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 23, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 8.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 24, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 8.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 25, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 26, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 27, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 28, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 10.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 29, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 10.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 30, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 10.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 31, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 11.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 32, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 11.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 33, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 11.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 34, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 12.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 35, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 12.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 36, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 12.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 37, -1, -1, -1, -1, -1, CGRectMake(MARGIN, 32.0F, BASE_X - MARGIN * 2.0F, 59.0F - MARGIN)),

                getBetInfo(6, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, MARGIN + 153.0F, BASE_X * 4.0F - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(7, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F + MARGIN, MARGIN + 153.0F, BASE_X * 4.0F - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(8, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F + MARGIN, MARGIN + 153.0F, BASE_X * 4.0F - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(9, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F + MARGIN, MARGIN + 196.0F, BASE_X * 2.0F - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(10, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 7.0F + MARGIN, MARGIN + 196.0F, BASE_X * 2.0F - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(11, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, MARGIN + 196.0F, BASE_X * 2.0F - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(12, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 11.0F + MARGIN, MARGIN + 196.0F, BASE_X * 2.0F - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(13, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 3.0F + MARGIN, MARGIN + 196.0F, BASE_X * 2.0F - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(14, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F + MARGIN, MARGIN + 196.0F, BASE_X * 2.0F - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(15, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 13.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(16, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 13.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(17, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 13.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))
        };
    }


    // Builds the bet areas of the standard (non-American) board and stores them in the rr_ tables.
    public void initDS() {
        // Returns before any rr_ table is touched, so on the American board the tables hold only
        // what initAmDS stores.
        if (american) {
            initAmDS();
            return;
        }
        // Each call passes a kind, six number slots with -1 where unused, and a rectangle laid out
        // as x, y, width, height. Kind 1 is a single number; kinds 2, 3 and 4 cover that many
        // numbers; kind 5 covers six; kinds 6 to 17 list no numbers. This group is made of strips
        // 2 * MARGIN wide, centred on the vertical border at BASE_X * k, that fit between cells
        // inset by MARGIN. With BASE_X 40 and MARGIN 5, for instance, column 1's cells span x 45
        // to 75, the strip on the border at 80 spans 75 to 85, and column 2's cells start at 85.
        BETINFO BETINFO01 = (getBetInfo(2, 0, 1, -1, -1, -1, -1, CGRectMake(BASE_X - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO02 = (getBetInfo(2, 0, 2, -1, -1, -1, -1, CGRectMake(BASE_X - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO03 = (getBetInfo(2, 0, 3, -1, -1, -1, -1, CGRectMake(BASE_X - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        // From here each group of three repeats the zero-border pattern one column further right:
        // the x factor grows by 1, and both numbers grow by 3.
        BETINFO BETINFO04 = (getBetInfo(2, 1, 4, -1, -1, -1, -1, CGRectMake(BASE_X * 2 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO05 = (getBetInfo(2, 2, 5, -1, -1, -1, -1, CGRectMake(BASE_X * 2 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO06 = (getBetInfo(2, 3, 6, -1, -1, -1, -1, CGRectMake(BASE_X * 2 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO07 = (getBetInfo(2, 4, 7, -1, -1, -1, -1, CGRectMake(BASE_X * 3 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO08 = (getBetInfo(2, 5, 8, -1, -1, -1, -1, CGRectMake(BASE_X * 3 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO09 = (getBetInfo(2, 6, 9, -1, -1, -1, -1, CGRectMake(BASE_X * 3 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO10 = (getBetInfo(2, 7, 10, -1, -1, -1, -1, CGRectMake(BASE_X * 4 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO11 = (getBetInfo(2, 8, 11, -1, -1, -1, -1, CGRectMake(BASE_X * 4 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO12 = (getBetInfo(2, 9, 12, -1, -1, -1, -1, CGRectMake(BASE_X * 4 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO13 = (getBetInfo(2, 10, 13, -1, -1, -1, -1, CGRectMake(BASE_X * 5 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO14 = (getBetInfo(2, 11, 14, -1, -1, -1, -1, CGRectMake(BASE_X * 5 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO15 = (getBetInfo(2, 12, 15, -1, -1, -1, -1, CGRectMake(BASE_X * 5 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO16 = (getBetInfo(2, 13, 16, -1, -1, -1, -1, CGRectMake(BASE_X * 6 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO17 = (getBetInfo(2, 14, 17, -1, -1, -1, -1, CGRectMake(BASE_X * 6 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO18 = (getBetInfo(2, 15, 18, -1, -1, -1, -1, CGRectMake(BASE_X * 6 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO19 = (getBetInfo(2, 16, 19, -1, -1, -1, -1, CGRectMake(BASE_X * 7 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO20 = (getBetInfo(2, 17, 20, -1, -1, -1, -1, CGRectMake(BASE_X * 7 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO21 = (getBetInfo(2, 18, 21, -1, -1, -1, -1, CGRectMake(BASE_X * 7 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO22 = (getBetInfo(2, 19, 22, -1, -1, -1, -1, CGRectMake(BASE_X * 8 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO23 = (getBetInfo(2, 20, 23, -1, -1, -1, -1, CGRectMake(BASE_X * 8 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO24 = (getBetInfo(2, 21, 24, -1, -1, -1, -1, CGRectMake(BASE_X * 8 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO25 = (getBetInfo(2, 22, 25, -1, -1, -1, -1, CGRectMake(BASE_X * 9 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO26 = (getBetInfo(2, 23, 26, -1, -1, -1, -1, CGRectMake(BASE_X * 9 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO27 = (getBetInfo(2, 24, 27, -1, -1, -1, -1, CGRectMake(BASE_X * 9 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO28 = (getBetInfo(2, 25, 28, -1, -1, -1, -1, CGRectMake(BASE_X * 10 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO29 = (getBetInfo(2, 26, 29, -1, -1, -1, -1, CGRectMake(BASE_X * 10 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO30 = (getBetInfo(2, 27, 30, -1, -1, -1, -1, CGRectMake(BASE_X * 10 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO31 = (getBetInfo(2, 28, 31, -1, -1, -1, -1, CGRectMake(BASE_X * 11 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO32 = (getBetInfo(2, 29, 32, -1, -1, -1, -1, CGRectMake(BASE_X * 11 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO33 = (getBetInfo(2, 30, 33, -1, -1, -1, -1, CGRectMake(BASE_X * 11 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO34 = (getBetInfo(2, 31, 34, -1, -1, -1, -1, CGRectMake(BASE_X * 12 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO35 = (getBetInfo(2, 32, 35, -1, -1, -1, -1, CGRectMake(BASE_X * 12 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO36 = (getBetInfo(2, 33, 36, -1, -1, -1, -1, CGRectMake(BASE_X * 12 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO37 = (getBetInfo(3, 1, 2, 3, -1, -1, -1, CGRectMake(BASE_X + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO38 = (getBetInfo(2, 1, 2, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO39 = (getBetInfo(2, 2, 3, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO40 = (getBetInfo(3, 4, 5, 6, -1, -1, -1, CGRectMake(BASE_X * 2 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO41 = (getBetInfo(2, 4, 5, -1, -1, -1, -1, CGRectMake(BASE_X * 2 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO42 = (getBetInfo(2, 5, 6, -1, -1, -1, -1, CGRectMake(BASE_X * 2 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO43 = (getBetInfo(3, 7, 8, 9, -1, -1, -1, CGRectMake(BASE_X * 3 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO44 = (getBetInfo(2, 7, 8, -1, -1, -1, -1, CGRectMake(BASE_X * 3 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO45 = (getBetInfo(2, 8, 9, -1, -1, -1, -1, CGRectMake(BASE_X * 3 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO46 = (getBetInfo(3, 10, 11, 12, -1, -1, -1, CGRectMake(BASE_X * 4 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO47 = (getBetInfo(2, 10, 11, -1, -1, -1, -1, CGRectMake(BASE_X * 4 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO48 = (getBetInfo(2, 11, 12, -1, -1, -1, -1, CGRectMake(BASE_X * 4 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO49 = (getBetInfo(3, 13, 14, 15, -1, -1, -1, CGRectMake(BASE_X * 5 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO50 = (getBetInfo(2, 13, 14, -1, -1, -1, -1, CGRectMake(BASE_X * 5 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO51 = (getBetInfo(2, 14, 15, -1, -1, -1, -1, CGRectMake(BASE_X * 5 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO52 = (getBetInfo(3, 16, 17, 18, -1, -1, -1, CGRectMake(BASE_X * 6 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO53 = (getBetInfo(2, 16, 17, -1, -1, -1, -1, CGRectMake(BASE_X * 6 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO54 = (getBetInfo(2, 17, 18, -1, -1, -1, -1, CGRectMake(BASE_X * 6 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO55 = (getBetInfo(3, 19, 20, 21, -1, -1, -1, CGRectMake(BASE_X * 7 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO56 = (getBetInfo(2, 19, 20, -1, -1, -1, -1, CGRectMake(BASE_X * 7 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO57 = (getBetInfo(2, 20, 21, -1, -1, -1, -1, CGRectMake(BASE_X * 7 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO58 = (getBetInfo(3, 22, 23, 24, -1, -1, -1, CGRectMake(BASE_X * 8 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO59 = (getBetInfo(2, 22, 23, -1, -1, -1, -1, CGRectMake(BASE_X * 8 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO60 = (getBetInfo(2, 23, 24, -1, -1, -1, -1, CGRectMake(BASE_X * 8 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO61 = (getBetInfo(3, 25, 26, 27, -1, -1, -1, CGRectMake(BASE_X * 9 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO62 = (getBetInfo(2, 25, 26, -1, -1, -1, -1, CGRectMake(BASE_X * 9 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO63 = (getBetInfo(2, 26, 27, -1, -1, -1, -1, CGRectMake(BASE_X * 9 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO64 = (getBetInfo(3, 28, 29, 30, -1, -1, -1, CGRectMake(BASE_X * 10 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO65 = (getBetInfo(2, 28, 29, -1, -1, -1, -1, CGRectMake(BASE_X * 10 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO66 = (getBetInfo(2, 29, 30, -1, -1, -1, -1, CGRectMake(BASE_X * 10 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO67 = (getBetInfo(3, 31, 32, 33, -1, -1, -1, CGRectMake(BASE_X * 11 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO68 = (getBetInfo(2, 31, 32, -1, -1, -1, -1, CGRectMake(BASE_X * 11 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO69 = (getBetInfo(2, 32, 33, -1, -1, -1, -1, CGRectMake(BASE_X * 11 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO70 = (getBetInfo(3, 34, 35, 36, -1, -1, -1, CGRectMake(BASE_X * 12 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO71 = (getBetInfo(2, 34, 35, -1, -1, -1, -1, CGRectMake(BASE_X * 12 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO72 = (getBetInfo(2, 35, 36, -1, -1, -1, -1, CGRectMake(BASE_X * 12 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        // Squares 2 * MARGIN on each side, placed where the two kinds of strips cross. On zero's
        // border the kind matches the number count (4 for 0-1-2-3, 3 for 0-1-2 and 0-2-3).
        BETINFO BETINFO73 = (getBetInfo(4, 0, 1, 2, 3, -1, -1, CGRectMake(BASE_X - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO74 = (getBetInfo(3, 0, 1, 2, -1, -1, -1, CGRectMake(BASE_X - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO75 = (getBetInfo(3, 0, 2, 3, -1, -1, -1, CGRectMake(BASE_X - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO76 = (getBetInfo(5, 1, 2, 3, 4, 5, 6, CGRectMake(BASE_X * 2 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO77 = (getBetInfo(4, 1, 2, 4, 5, -1, -1, CGRectMake(BASE_X * 2 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO78 = (getBetInfo(4, 2, 3, 5, 6, -1, -1, CGRectMake(BASE_X * 2 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO79 = (getBetInfo(5, 4, 5, 6, 7, 8, 9, CGRectMake(BASE_X * 3 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO80 = (getBetInfo(4, 4, 5, 7, 8, -1, -1, CGRectMake(BASE_X * 3 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO81 = (getBetInfo(4, 5, 6, 8, 9, -1, -1, CGRectMake(BASE_X * 3 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO82 = (getBetInfo(5, 7, 8, 9, 10, 11, 12, CGRectMake(BASE_X * 4 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO83 = (getBetInfo(4, 7, 8, 10, 11, -1, -1, CGRectMake(BASE_X * 4 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO84 = (getBetInfo(4, 8, 9, 11, 12, -1, -1, CGRectMake(BASE_X * 4 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO85 = (getBetInfo(5, 10, 11, 12, 13, 14, 15, CGRectMake(BASE_X * 5 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO86 = (getBetInfo(4, 10, 11, 13, 14, -1, -1, CGRectMake(BASE_X * 5 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO87 = (getBetInfo(4, 11, 12, 14, 15, -1, -1, CGRectMake(BASE_X * 5 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO88 = (getBetInfo(5, 13, 14, 15, 16, 17, 18, CGRectMake(BASE_X * 6 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO89 = (getBetInfo(4, 13, 14, 16, 17, -1, -1, CGRectMake(BASE_X * 6 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO90 = (getBetInfo(4, 14, 15, 17, 18, -1, -1, CGRectMake(BASE_X * 6 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO91 = (getBetInfo(5, 16, 17, 18, 19, 20, 21, CGRectMake(BASE_X * 7 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO92 = (getBetInfo(4, 16, 17, 19, 20, -1, -1, CGRectMake(BASE_X * 7 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO93 = (getBetInfo(4, 17, 18, 20, 21, -1, -1, CGRectMake(BASE_X * 7 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO94 = (getBetInfo(5, 19, 20, 21, 22, 23, 24, CGRectMake(BASE_X * 8 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO95 = (getBetInfo(4, 19, 20, 22, 23, -1, -1, CGRectMake(BASE_X * 8 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO96 = (getBetInfo(4, 20, 21, 23, 24, -1, -1, CGRectMake(BASE_X * 8 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO97 = (getBetInfo(5, 22, 23, 24, 25, 26, 27, CGRectMake(BASE_X * 9 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO98 = (getBetInfo(4, 22, 23, 25, 26, -1, -1, CGRectMake(BASE_X * 9 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO99 = (getBetInfo(4, 23, 24, 26, 27, -1, -1, CGRectMake(BASE_X * 9 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO100 = (getBetInfo(5, 25, 26, 27, 28, 29, 30, CGRectMake(BASE_X * 10 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO101 = (getBetInfo(4, 25, 26, 28, 29, -1, -1, CGRectMake(BASE_X * 10 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO102 = (getBetInfo(4, 26, 27, 29, 30, -1, -1, CGRectMake(BASE_X * 10 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO103 = (getBetInfo(5, 28, 29, 30, 31, 32, 33, CGRectMake(BASE_X * 11 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO104 = (getBetInfo(4, 28, 29, 31, 32, -1, -1, CGRectMake(BASE_X * 11 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO105 = (getBetInfo(4, 29, 30, 32, 33, -1, -1, CGRectMake(BASE_X * 11 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO106 = (getBetInfo(5, 31, 32, 33, 34, 35, 36, CGRectMake(BASE_X * 12 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO107 = (getBetInfo(4, 31, 32, 34, 35, -1, -1, CGRectMake(BASE_X * 12 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO108 = (getBetInfo(4, 32, 33, 35, 36, -1, -1, CGRectMake(BASE_X * 12 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO109 = (getBetInfo(1, 0, -1, -1, -1, -1, -1, CGRectMake(MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, 153 - (Y_OFFSET + Y_OFFSET2) - MARGIN * 2)));
        // Local names run out of step with the numbers: BETINFO112 holds 2 and BETINFO111 holds 3.
        // This is why rr_element is filled by number rather than by name.
        BETINFO BETINFO110 = (getBetInfo(1, 1, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO112 = (getBetInfo(1, 2, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO111 = (getBetInfo(1, 3, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO115 = (getBetInfo(1, 4, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 2 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO114 = (getBetInfo(1, 5, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 2 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO113 = (getBetInfo(1, 6, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 2 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO118 = (getBetInfo(1, 7, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 3 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO117 = (getBetInfo(1, 8, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 3 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO116 = (getBetInfo(1, 9, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 3 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO121 = (getBetInfo(1, 10, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 4 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO120 = (getBetInfo(1, 11, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 4 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO119 = (getBetInfo(1, 12, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 4 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO124 = (getBetInfo(1, 13, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO123 = (getBetInfo(1, 14, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO122 = (getBetInfo(1, 15, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO127 = (getBetInfo(1, 16, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 6 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO126 = (getBetInfo(1, 17, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 6 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO125 = (getBetInfo(1, 18, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 6 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO130 = (getBetInfo(1, 19, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 7 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO129 = (getBetInfo(1, 20, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 7 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO128 = (getBetInfo(1, 21, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 7 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO133 = (getBetInfo(1, 22, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 8 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO132 = (getBetInfo(1, 23, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 8 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO131 = (getBetInfo(1, 24, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 8 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO136 = (getBetInfo(1, 25, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO135 = (getBetInfo(1, 26, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO134 = (getBetInfo(1, 27, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO139 = (getBetInfo(1, 28, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 10 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO138 = (getBetInfo(1, 29, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 10 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO137 = (getBetInfo(1, 30, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 10 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO142 = (getBetInfo(1, 31, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 11 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO141 = (getBetInfo(1, 32, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 11 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO140 = (getBetInfo(1, 33, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 11 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO145 = (getBetInfo(1, 34, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 12 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO144 = (getBetInfo(1, 35, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 12 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO143 = (getBetInfo(1, 36, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 12 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO146 = (getBetInfo(6, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, 153 + MARGIN,
                BASE_X * 4 - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO147 = (getBetInfo(7, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5 + MARGIN, 153 + MARGIN,
                BASE_X * 4 - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO148 = (getBetInfo(8, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9 + MARGIN, 153 + MARGIN,
                BASE_X * 4 - MARGIN * 2, BASE_Y - MARGIN * 2)));
        // The second row below the grid starts at 196, which is 43 below 153, the same gap as
        // between rows 62 and 105. Its areas are two columns wide. Kind codes here do not follow
        // position: from left to right they are 11, 13, 9, 10, 14, 12.
        BETINFO BETINFO149 = (getBetInfo(9, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5 + MARGIN, 196 + MARGIN,
                BASE_X * 2 - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO150 = (getBetInfo(10, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 7 + MARGIN, 196 + MARGIN,
                BASE_X * 2 - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO151 = (getBetInfo(11, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, 196 + MARGIN,
                BASE_X * 2 - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO152 = (getBetInfo(12, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 11 + MARGIN, 196 + MARGIN,
                BASE_X * 2 - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO153 = (getBetInfo(13, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 3 + MARGIN, 196 + MARGIN,
                BASE_X * 2 - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO154 = (getBetInfo(14, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9 + MARGIN, 196 + MARGIN,
                BASE_X * 2 - MARGIN * 2, BASE_Y - MARGIN * 2)));
        // Column 13, to the right of 34 to 36, has one area per row. Kind 15 is on the row of 1,
        // 4, ... 34, kind 16 on the middle row, and kind 17 on the top row.
        BETINFO BETINFO155 = (getBetInfo(15, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 13 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO156 = (getBetInfo(16, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 13 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO157 = (getBetInfo(17, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 13 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        // Each table gets twelve rows, one per column, with the inner order fixing the slot
        // meanings given at the field declarations. New arrays are assigned on every call, so a
        // reference taken earlier keeps the old areas.
        rr_corner = (new BETINFO[][]{{BETINFO73, BETINFO74, BETINFO75}, {BETINFO76, BETINFO77, BETINFO78},
                {BETINFO79, BETINFO80, BETINFO81}, {BETINFO82, BETINFO83, BETINFO84}, {BETINFO85, BETINFO86, BETINFO87},
                {BETINFO88, BETINFO89, BETINFO90}, {BETINFO91, BETINFO92, BETINFO93}, {BETINFO94, BETINFO95, BETINFO96},
                {BETINFO97, BETINFO98, BETINFO99}, {BETINFO100, BETINFO101, BETINFO102}, {BETINFO103, BETINFO104, BETINFO105},
                {BETINFO106, BETINFO107, BETINFO108}});
        rr_vertical = (new BETINFO[][]{{BETINFO37, BETINFO38, BETINFO39}, {BETINFO40, BETINFO41, BETINFO42},
                {BETINFO43, BETINFO44, BETINFO45}, {BETINFO46, BETINFO47, BETINFO48}, {BETINFO49, BETINFO50, BETINFO51},
                {BETINFO52, BETINFO53, BETINFO54}, {BETINFO55, BETINFO56, BETINFO57}, {BETINFO58, BETINFO59, BETINFO60},
                {BETINFO61, BETINFO62, BETINFO63}, {BETINFO64, BETINFO65, BETINFO66}, {BETINFO67, BETINFO68, BETINFO69},
                {BETINFO70, BETINFO71, BETINFO72}});
        rr_horizontal = (new BETINFO[][]{{BETINFO01, BETINFO02, BETINFO03}, {BETINFO04, BETINFO05, BETINFO06},
                {BETINFO07, BETINFO08, BETINFO09}, {BETINFO10, BETINFO11, BETINFO12}, {BETINFO13, BETINFO14, BETINFO15},
                {BETINFO16, BETINFO17, BETINFO18}, {BETINFO19, BETINFO20, BETINFO21}, {BETINFO22, BETINFO23, BETINFO24},
                {BETINFO25, BETINFO26, BETINFO27}, {BETINFO28, BETINFO29, BETINFO30}, {BETINFO31, BETINFO32, BETINFO33},
                {BETINFO34, BETINFO35, BETINFO36}});
        // Position is the lookup key. Entries 0 to 36 must stay in number order, followed by kinds
        // 6 to 17 in ascending order at indices 37 to 48.
        rr_element = (new BETINFO[]{BETINFO109, BETINFO110, BETINFO112, BETINFO111, BETINFO115, BETINFO114, BETINFO113,
                BETINFO118, BETINFO117, BETINFO116, BETINFO121, BETINFO120, BETINFO119, BETINFO124, BETINFO123, BETINFO122,
                BETINFO127, BETINFO126, BETINFO125, BETINFO130, BETINFO129, BETINFO128, BETINFO133, BETINFO132, BETINFO131,
                BETINFO136, BETINFO135, BETINFO134, BETINFO139, BETINFO138, BETINFO137, BETINFO142, BETINFO141, BETINFO140,
                BETINFO145, BETINFO144, BETINFO143, BETINFO146, BETINFO147, BETINFO148, BETINFO149, BETINFO150, BETINFO151,
                BETINFO152, BETINFO153, BETINFO154, BETINFO155, BETINFO156, BETINFO157});
    }
    public long tournament_chips    = 0L;
    public AnimatedIntTextLabel gemWorthLabel     = null;
    /**
     * Animation textlabel displaying highest ever chips amount in the gameplay.
     */
    public AnimatedIntTextLabel highestEverWorthLabel = null;

    protected boolean myShowDialog(int dialogId) {
        return myShowDialog(dialogId, 0);
    }

    public boolean intersects(Rect r, float x, float y, BETINFO extraInfo) {
        return intersects(r, x, y, false, extraInfo);
    }

    public void inviteFriend(String tag) {
        LiveOnlineCustomAdapter.inviteFriend(this, tag);
        Tracker.instance().track(Structured.builder().category("MyActivity").action("share_table_code").label(tag).value(1.0).build());
    }

    public boolean isAdPurchased() {
        // True while the ad-defer time is still later than now, or once the diamond count is
        // strictly above the unlocking threshold; equal counts do not qualify.
        return (System.currentTimeMillis() - getAdDeferValue()) < 0L
                || getDiamondsValue() > get_diamond_unlocking();
    }

    public boolean isAdSpinnerOn() {
        return ((adSpinnerRelLayout != null)
                && (adSpinnerRelLayout.getVisibility() == View.VISIBLE));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public final boolean isDrawingNotRequired() {
        // Requires gView to be non-null, since it is read without a check. True only at grid
        // position (0, 1), and never while gameViewState is 7 or 1.
        return ((gView.currGridX == 0) && (gView.currGridY == 1))
                && (gView.gameViewState != GameView.GAME_VIEW_WAITING_TO_PAY)
                && (gView.gameViewState != GameView.GAME_VIEW_PAYINGOUT);
    }

    public boolean isGameReadyForMsgs() {
        // Only states 0, 8 and 2 accept messages, and only while the wheel is not spinning.
        boolean gameReady = (gView != null)
                && ((gView.gameViewState == GameView.GAME_VIEW_NORMAL)
                || (gView.gameViewState == GameView.GAME_VIEW_PRESPIN)
                || (gView.gameViewState == GameView.GAME_VIEW_COINPOPUP))
                && !gView.whl.isSpinning();
        // In a tournament, the game also stops accepting messages once the tournament has ended.
        if (gameReady && tournamentOverlay != null) {
            return !tournamentOverlay.tournamentEnd;
        }
        return gameReady;
    }

    public void layoutSubViews() {
        // Each game type places the buy-chips button differently; type 1 offsets from a 230-wide
        // centred span by 3, and type 2 hides it.
        if (gameType == MultiplayerPopupManager.ROULETTE) {
            buychipsBut.setAttrs(REV_SCALE_SIZE(MWDeviceGlobals.getWidth() / 2
                    - SCALE_SIZE(32, true) / 2.0F, true), 0, 32, 24);
        } else if (gameType == MultiplayerPopupManager.LIVE_ROULETTE) {
            buychipsBut.setAttrs(REV_SCALE_SIZE(MWDeviceGlobals.getWidth() / 2
                    - SCALE_SIZE(230, true) / 2.0F
                    + SCALE_SIZE(3, true), true), 0, 64, 24);
        } else if (gameType == MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
            buychipsBut.setVisibility(View.GONE);
        }

        layout.forceLayout();
        int childCount = layout.getChildCount();
        // Tags are cast to String, so a non-String tag would throw here. Each prefix assumes the
        // matching view class, and children with no tag or another prefix are left alone.
        for (int i = 0; i < childCount; i++) {
            View view = layout.getChildAt(i);
            if (((String) view.getTag()) != null
                    && ((String) view.getTag()).startsWith("button")) {
                ((RRButton) view).customLayout();
            } else if (((String) view.getTag()) != null
                    && ((String) view.getTag()).startsWith("text")) {
                ((RRTextView) view).customLayout();
            } else if (((String) view.getTag()) != null
                    && ((String) view.getTag()).startsWith("layout")) {
                ((RRRelLayout) view).customLayout();
            }
        }

        // On the narrow-width check, these three views get a 2-pixel left margin. Each is skipped
        // if it is absent from this layout.
        if (check_for_finalwid_below_1_6()) {
            View chatBut = findViewById(R.id.chatButton);
            if (chatBut != null) {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) chatBut.getLayoutParams();
                layoutParams.leftMargin = 2;
            }
            View levelGroup = findViewById(R.id.level_group);
            if (levelGroup != null) {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) levelGroup.getLayoutParams();
                layoutParams.leftMargin = 2;
            }
            View tierGroup = findViewById(R.id.tier_group);
            if (tierGroup != null) {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) tierGroup.getLayoutParams();
                layoutParams.leftMargin = 2;
            }
        }
    }

    @Override
    public void levelIncreased() {
        super.levelIncreased();
        // Tournament games still run the base level handling but skip the analytics event and the
        // level-up message.
        if (gameType == MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
            return;
        }
        Tracker.instance().track(Structured.builder().category("MyActivity").action("level_up")
                .label("current_level")
                .value(((RRApplication) getApplication()).mLevelManager.get_level() + 0.0D)
                .build());
        showLevelUpMsg();
    }

    public void levelInfoInvisible() {
        ((ImageView) findViewById(R.id.level_starimg)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.level_val)).setVisibility(View.GONE);
    }

    public void levelInfoVisible() {
        ((ImageView) findViewById(R.id.level_starimg)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.level_val)).setVisibility(View.VISIBLE);
    }

    public void loadAndSetLabels() {
        if (gameType == MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
            // The tournament label starts from tournament_chips and shows it at once. Other game
            // types start at 25000.
            chipsWorthLabel = new AnimatedIntTextLabel("##s_tourneyworthbinding_s##", tournament_chips);
            chipsWorthLabel.setText(tournament_chips);
        } else {
            chipsWorthLabel = new AnimatedIntTextLabel("##s_chipworth_s##", RRActivity.START_CHIPS);
        }
        gemWorthLabel    = new AnimatedIntTextLabel("##s_gemworth_s##", 0L);
        cashWorthLabel   = new AnimatedIntTextLabel("##s_cashworth_s##");
        highestEverWorthLabel = new AnimatedIntTextLabel("##s_highestworth_s##");

        try { RRGlobalData.config.getJSONArray("##paylinekey##"); }
        catch (JSONException e) { e.printStackTrace(); }
        try { RRGlobalData.config.getJSONArray("##betkey##"); }
        catch (JSONException e) { e.printStackTrace(); }
    }


	/**
	 * A Google API Client to interact with Google Play services like achievements.
	 */
	private GoogleApiClient mGoogleApiClient;


	public int lastGoodCurrBet = 4;
	public boolean rebetused = false;
	public int currentPlayerInfo = 0;
	private boolean eyeOpen = true; /*toggled by the eye button*/
	private boolean frenchOpen = false;

	public HashMap<BETINFO, Long> betValues = new HashMap<BETINFO, Long>();
    /**
     * Maintains the doubledown counter. Doubling can be done only 3 times.
     */
	public int doubledownCount = 0;
        public int toastshown=0;

	@Override
	public void onClick(View view) {
		restartInactiveTimer(); //keep timer going while making bets, etc...
		
		int currButtonId = 0;
		for (currButtonId = 0; currButtonId < coinButs.length; currButtonId++) {
			// Coin buttons only count while the chip picker is open (state 2). Otherwise the loop
			// ends at coinButs.length and the click falls through to the other buttons.
			if (gView.gameViewState == GameView.GAME_VIEW_COINPOPUP && coinButs[currButtonId] == view) break;
		}

		if (currButtonId != coinButs.length) {
			if (tutorial) {
				if (tutorialManager.mCurrentStep != TutorialManager.TUTORIAL_STEP.SELECT_BET_COIN) return;
			
				if (tutorial) {
					// During the tutorial only coin index 3 (25) is accepted.
					if (currButtonId != 3) return;
				}
			}

		if (!tutorial)
			mRRAchievements.unlockAchievement(mGoogleApiClient,
					getResources().getString(R.string.achievement_chip_switch));

			playPlayer(clickPlayer);

			gView.gameViewState = GameView.GAME_VIEW_NORMAL;
			gView.betCoinAnim.start();
			if (miscTextView != null) miscTextView.myinvalidate();
			// The picker closes before the big-chip check, so it closes even when the purchase
			// screen opens and currBet stays unchanged.
			for (int i = 0; i < coinButs.length; i++) {
				layout.removeView(coinButs[i]);
			}
			
			// Index 11 (200000000) needs bigChipsAvailable. Without it, the purchase screen opens,
			// or a toast shows when purchases are not allowed.
			if (currButtonId < 11 || bigChipsAvailable(this)) {
			} else {
				if (((RRApplication)getApplication()).allowPurchases()) {
					Tracker.instance().track(Structured.builder().category("Unlock").action("unlock_from_chip_selection").build());

					final Intent purchaseIntent = new Intent(this, PurchaseActivity.class);
					purchaseIntent.putExtra("BEST_DEAL", false);
					purchaseIntent.putExtra("ACCESS_PATH", 3);
					startActivity(purchaseIntent);
					return;
				} else {
					Tracker.instance().track(Structured.builder().category("Unlock").action("unlock_from_chip_selection").label("Purchases disabled").build());
					Toast.makeText(this, "In Progress! Getting Available Packs... Internet Required. Try later.", Toast.LENGTH_LONG).show();
				}
				return;
			}
			currBet = currButtonId;
			lastGoodCurrBet = currBet;
			Tracker.instance().track(Structured.builder().category("ChipSelect").action("" + bets[currBet]).build());
			if (tutorial) {
				if (tutorialManager.mCurrentStep == TutorialManager.TUTORIAL_STEP.SELECT_BET_COIN) {
					tutorialManager.clip = false;
					tutorialManager.sendMessageToHandler(TutorialManager.BET, false, 0L);
				}
			}
		} else if (view == buygemsBut) {
			if (tutorial) return;
			// Gem purchases are not offered while the gem balance is zero or below.
			if (gemWorthLabel.getRealValue() <= 0) return;
			playPlayer(clickPlayer);
			if (((RRApplication)getApplication()).allowPurchases()) {
				((RRApplication)getApplication()).trackEvent("PurchaseActivity", "Show_Purchase_List", "+CHIPS", "Success");

				final Intent purchaseIntent = new Intent(this, PurchaseActivity.class);
				purchaseIntent.putExtra("BEST_DEAL", false);
				purchaseIntent.putExtra("ACCESS_PATH", 2);
				startActivity(purchaseIntent);
			} else {
				((RRApplication)getApplication()).trackEvent("PurchaseActivity", "Show_Purchase_List", "+CHIPS", "Fail");
				Toast.makeText(this, "In Progress! Getting Available Packs... Internet Required. Try later.", Toast.LENGTH_LONG).show();
			}
		} else if (view == buychipsBut) {
			if (tutorial) return;
			Tracker.instance().track(Structured.builder().category("BuyChips").action("top_bar_press").build());
			launchPurchaseAcitivity();
		} else if (gView.gameViewState != GameView.GAME_VIEW_COINPOPUP) {

			if (view == betBut) {
				if (tutorial)  {
					if (tutorialManager.mCurrentStep != TutorialManager.TUTORIAL_STEP.CHOOSE_BET_COIN) return;
				}

				if (tutorial)  {
					if (tutorialManager.mCurrentStep == TutorialManager.TUTORIAL_STEP.CHOOSE_BET_COIN) {
						tutorialManager.hideLabels();
						tutorialManager.clip = false;
						tutorialManager.mCurrentStep = TutorialManager.TUTORIAL_STEP.WAITING;
						tutorialManager.sendMessageToHandler(TutorialManager.SELECT_BET_COIN, true, 500L);
					}
				}


				if (gView.gameViewState == GameView.GAME_VIEW_NORMAL) {
					gView.gameViewState = GameView.GAME_VIEW_COINPOPUP;
					gView.betCoinAnim.start();
					if (miscTextView != null) miscTextView.myinvalidate();
					playPlayer(clickPlayer);
					for (int i = 0; i < coinButs.length; i++) {
						// Removing first keeps addView from failing on a button that still has a
						// parent.
						try {
							layout.removeView(coinButs[i]);
						}
						catch(Exception e){
						}
						layout.addView(coinButs[i]);
					}
				}
				Tracker.instance().track(Structured.builder().category("ChipSelect").action("launch_chip_select").build());

			} else if (view == statsBut) {
				if (tutorial) {
					if (tutorialManager.mCurrentStep != TutorialManager.TUTORIAL_STEP.GAME_STATS) return;
				}

				if (tutorial) {
					if (tutorialManager.mCurrentStep == TutorialManager.TUTORIAL_STEP.GAME_STATS) {
						tutorialManager.hideLabels();
						tutorialManager.mCurrentStep = TutorialManager.TUTORIAL_STEP.WAITING;
						tutorialManager.clip = false;
						tutorialManager.sendMessageToHandler(TutorialManager.COMPLETE, true, 1000L);
					}
				}

				Tracker.instance().track(Structured.builder().category("Stats").action("stats_button_press").build());
				
				playPlayer(clickPlayer);
				gView.moveDashBoard(-1, -1);
			} else if (view == sessionBut) {
				if (tutorial) return;
				
				playPlayer(clickPlayer);
				gView.moveDashBoard(1, 1);
				Tracker.instance().track(Structured.builder().category("SessionStats").action("session_stats_press").build());
				
			} else if (view == bot1But) {
				if (tutorial) {
					if (tutorialManager.mCurrentStep != TutorialManager.TUTORIAL_STEP.PLAYER_STATS) return;
				}

				if (tutorial) {
					if (tutorialManager.mCurrentStep == TutorialManager.TUTORIAL_STEP.PLAYER_STATS) {
						tutorialManager.hideLabels();
						tutorialManager.clip = false;
						tutorialManager.mCurrentStep = TutorialManager.TUTORIAL_STEP.WAITING;
						tutorialManager.sendMessageToHandler(TutorialManager.BACK_FROM_PLAYER_STATS, true, 2000L);
					}
				}

				currentPlayerInfo = 0;
				playPlayer(clickPlayer);
				gView.moveDashBoard(1, 1);
				Tracker.instance().track(Structured.builder().category("SessionStats").action("player_info_press").build());
			} else if (view == fullstatsBut) {
				if (tutorial) return;
				playPlayer(clickPlayer);
				Intent statsIntent = new Intent(this, RRStats.class);

				startActivity(statsIntent);
				Tracker.instance().track(Structured.builder().category("Stats").action("full_stats_press").build());
				
			} else if (view == readyBut) {
				if (tutorial) {
					if (tutorialManager.mCurrentStep != TutorialManager.TUTORIAL_STEP.SPIN) return;
				}

				if (tutorial) {
					if (tutorialManager.mCurrentStep == TutorialManager.TUTORIAL_STEP.SPIN) {
						tutorialManager.clip = false;
						tutorialManager.sendMessageToHandler(TutorialManager.SPINNING, false, 0L);
					}
				}

				if (!tutorial)
					mRRAchievements.unlockAchievement(mGoogleApiClient, getResources().getString(R.string.achievement_babys_first_steps));

				playPlayer(clickPlayer);
				// The inactivity timer is stopped before the spin; every click restarts it at the
				// top of onClick.
				stopInactiveTimer();
				spin(-1);
				Tracker.instance().track(Structured.builder().category("GamePlay").action("spin_press").build());

			} else if (view.getId()  == R.id.friends_board) {
				if (tutorial) return;
				
				try {
					MWLeaderBoard.scoreTypes = RRActivity.scoreTypes;
					MWLeaderBoard.DOMAIN = "https://scores.example/srscore?";
					MWActivity.scores = getScores();
					final Intent intent = new Intent(this, MWLeaderBoard.class);
					intent.putExtra("to_board", 1);
					startActivity(intent);
					playPlayer(clickPlayer);
                    // The game screen is closed unless the login kind is FB.
                    if (RRRefreshActivity.login_kind() != RRRefreshActivity.LOGIN_KIND.FB)
                        finish();
				} catch (Throwable th) {
				}
			} else if (view.getId()  == R.id.eyeButton) {
				if (tutorial) return;
				
				eyeOpen = true;
				// A checked eye toggle means eyeOpen is false.
				if (((ToggleButton)view).isChecked()) eyeOpen = false;
				if (miscTextView != null) miscTextView.myinvalidate();
				if (betsView != null) betsView.myinvalidate();
				playPlayer(clickPlayer);	
				Tracker.instance().track(Structured.builder().category("GamePlay").action("eye_press").build());
			} else if (view == frenchBut) {
				if (tutorial) return;
				
				frenchOpen = !frenchOpen;

				if (frenchView != null) {
					frenchView.myinvalidate();
				}
				playPlayer(clickPlayer);
				Tracker.instance().track(Structured.builder().category("GamePlay").action("french_press").build());
			} else if (view == delBut) {
				if (tutorial) return;
				try {
					int size = red_highlights.size();
					// The delete button toggles highlights. It clears them when any are shown,
					// otherwise it adds them only if bets are placed.
					if (size > 0) {
						playPlayer(clickPlayer);
						red_highlights.clear();
					} else {
						if (playerBets[0].size() > 0) {
							playPlayer(clickPlayer);
							add_red_highlights();
						}
					}
					if (highlightsView != null && betsView != null) {
						highlightsView.myinvalidate();
						betsView.myinvalidate();
					}
				} catch (Throwable th) {
				}
				Tracker.instance().track(Structured.builder().category("GamePlay").action("delete_press").build());
			} else if (view == doubleBut) {
				if (tutorial) return;
				if (gView.gameViewState != GameView.GAME_VIEW_NORMAL) return;
				if (gView.whl.isSpinning()) return;
				{
					playPlayer(clickPlayer);
					if (playerBets[0].size() > 0 || older_playerBets[0].size() > 0) {
						if (gView.whl.isSpinning()) {
							return;
						}
						// Double down is allowed at most 3 times; later presses only play the
						// click.
						if (doubledownCount < 3) {
							Vector<BETINFO> sourceBets = older_playerBets[0];
							int passes = 0;
							HashMap<BETINFO, Long> addedAmounts = new HashMap<>();
							doubledownCount++;
                                                        // toastshown keeps the maximum-usage toast to one
                                                        // showing.
                                                        if(toastshown<1 && doubledownCount>=3){
                                                            Toast.makeText(this,"3 Times - Maximum Double Down Usage!",Toast.LENGTH_SHORT).show();
                                                            toastshown+=1;
                                                        }
							// passes: 1 means the current bets are doubled
							// in one pass. 2 means only the previous round's bets exist, so each
							// of them is placed twice and the table ends up with double the old
							// stake.
							if (playerBets[0].size() > 0) { sourceBets = playerBets[0]; passes = 1; }
							else passes = 2;

							// total_amount starts from what is already on the table, so the limit
							// check below counts existing bets plus the added chips.
							long total_amount = 0;if (passes == 1) total_amount = gView.getTotalBetAmount();

							/*the old bets are placed twice; the last pass removes them*/
							nextone:
							for (int i = 0; i < passes; i++) {
								int psize = sourceBets.size();

								for (int j = 0; j < psize; j++) {
									BETINFO bi = sourceBets.elementAt(j);
									if (bi == null) continue;
									// The chip dialog only appears when nothing is staked yet and
									// chips plus cash are zero. Otherwise a shortfall shows the
									// insufficient-funds dialog.
									if (total_amount <= 0 && chipsWorthLabel.getRealValue() + cashWorthLabel.getRealValue() <= 0) {
										/*show chip dialog*/
										showChipsDialog();
										gView.myinvalidate(false);
										return;
									}
									if (chipsWorthLabel.getRealValue() + cashWorthLabel.getRealValue() < bets[bi.betValue]) {
										myShowDialog(24, 1);
										/*show insufficient funds dialog*/
										break nextone;
									}
									/*check max bet - 1.5 trillion*/
									if (total_amount + bets[bi.betValue] > 1500000000000L) {
										Toast.makeText(this,"1.5 Trillion - Crossed the Maximum allowed bet limit!", Toast.LENGTH_SHORT).show();
										break nextone;
									}
									chipsWorthLabel.setText(chipsWorthLabel.getRealValue() - bets[bi.betValue]);
									// Chips are spent first and any negative balance is taken from
									// cash. For example, chips 30, cash 100 and a bet of 100 give
									// chips -70, then cash 30 and chips 0.
									if (chipsWorthLabel.getRealValue() < 0) {
										/*take the rest from cash*/
										cashWorthLabel.setText(cashWorthLabel.getRealValue() + chipsWorthLabel.getRealValue());
										chipsWorthLabel.setText(0L);
									}
									// Game type 2 never changes todayScore.
									if(gameType!=MultiplayerPopupManager.TOURNAMENT_ROULETTE){
										todayScore -= bets[bi.betValue];
										setTodaysScore();
									}
									total_amount += bets[bi.betValue];
									try{
										Long l = betValues.get(bi);
										putBetValues(bi, (l != null) ? (l + bets[bi.betValue]) : bets[bi.betValue]);
									} catch(Throwable th){
									}
									if (passes == 1) {
										try{
											Long l = addedAmounts.get(bi);
											addedAmounts.put(bi, (l != null) ? (l + bets[bi.betValue]) : bets[bi.betValue]);
										} catch(Throwable th){
										}
									}
									if(passes==2) rebetused = true;
									// On the last pass each old bet is removed as it is placed, so
									// older_playerBets empties while the rebet is built.
									if(passes==2 && i==passes-1) {
										/*remove from the old bets*/
										sourceBets.removeElementAt(j);
										// Step back after the removal so the next element, now at
										// index j, is not skipped.
										psize--;
										j--;
									}
								}
							}
							// With one pass only the newly added amounts in addedAmounts are animated.
							// With two passes the full amounts in betValues are used.
							Set<BETINFO> animatedBets = ((passes == 1) ? addedAmounts.keySet() : betValues.keySet());
							for (BETINFO spot : animatedBets) {
								Long l = ((passes == 1) ? addedAmounts.get(spot) : betValues.get(spot));
								Vector<BETINFO> chipBets = getBestCombo(l, spot);
								for (int j = 0; j < chipBets.size(); j++) {
									BETINFO chip = chipBets.elementAt(j);
									chip.mt = null;
									//animate
									int X = 397, Y = 253;
                                                                        if(tournamentOverlay !=null){
                                                                            X=514; Y=245;
                                                                        }
									// End point is worked out from the spot's bounds, with
									// X_OFFSET added to x, over 1200 ms.
									chip.tr.start(X, Y, X_OFFSET + spot.bounds.left + spot.bounds.right/2, spot.bounds.top + spot.bounds.bottom/2, 1200L);
									playerBets[0].addElement(chip);
									setAnimatingBetValues(chip);
								}
								chipBets.clear();
							}
						addedAmounts.clear();

						if(passes==2) {
							older_playerBets[0].clear();
						}
						if (betsView != null) betsView.myinvalidate();
						if (miscTextView != null) miscTextView.myinvalidate();
						if (highlightsView != null) highlightsView.myinvalidate();
						gView.myinvalidate(false);

						trackBet(null, "double", -1);
						}
					}
				}
			} else if (view == undoBut) {
				if (tutorial) return;
				if (gView.gameViewState != GameView.GAME_VIEW_NORMAL) return;
				// Rebet runs only with an empty table, a stopped wheel, saved previous bets and
				// extraInt set to 1. Any other press undoes the last chip instead.
				if (playerBets[0].size() == 0 && !gView.whl.isSpinning()
						&& older_playerBets[0].size() != 0 && undoBut.extraInt == 1) {
						playPlayer(clickPlayer);
						// Clearing extraInt here means the rebet can be used only once until
						// extraInt is set to 1 again.
						undoBut.extraInt = 0;
						int oldBetCount = older_playerBets[0].size();
						for (int i = 0; i < oldBetCount; i++) {
							BETINFO bi = older_playerBets[0].elementAt(i);
							if (bi == null) continue;
							if (playerBets[0].size() == 0 && chipsWorthLabel.getRealValue() + cashWorthLabel.getRealValue() <= 0) {
								/*show chip dialog*/
								showChipsDialog();
								return;
							}
							if (chipsWorthLabel.getRealValue() + cashWorthLabel.getRealValue() < bets[bi.betValue]) {
								myShowDialog(24, 1);
								/*show insufficient funds dialog*/
								break;
							}

							chipsWorthLabel.setText(chipsWorthLabel.getRealValue() - bets[bi.betValue]);
							if (chipsWorthLabel.getRealValue() < 0) {
								/*take the rest from cash*/
								cashWorthLabel.setText(cashWorthLabel.getRealValue() + chipsWorthLabel.getRealValue());
								chipsWorthLabel.setText(0L);
							}
							if(gameType!=MultiplayerPopupManager.TOURNAMENT_ROULETTE) { todayScore -= bets[bi.betValue]; setTodaysScore();}
							bi.mt = null;
							playerBets[0].addElement(bi);
							try{
								Long l = betValues.get(bi);
								putBetValues(bi, (l != null) ? (l + bets[bi.betValue]) : bets[bi.betValue]);
							} catch(Throwable th){
							}
							//animate
							int X = 397, Y = 253;
                                                        if(tournamentOverlay!=null){
                                                            X = 514; Y = 245;
                                                        }
							bi.tr.start(X, Y, X_OFFSET + bi.bounds.left + bi.bounds.right/2f, bi.bounds.top + bi.bounds.bottom/2f, 1200L);
							setAnimatingBetValues(bi);
							rebetused = true;
							// Remove the placed bet and step back so the loop does not skip the
							// next element.
							older_playerBets[0].removeElementAt(i);
							oldBetCount--;
							i--;
						}
						if (betsView != null) betsView.myinvalidate();
						if (miscTextView != null) miscTextView.myinvalidate();
						if (highlightsView != null) highlightsView.myinvalidate();
						gView.myinvalidate(false);
						// Bets left over after an insufficient-funds break are dropped as well.
						older_playerBets[0].clear();
						trackBet(null, "rebet", -1);
				}
				else
				{

					playPlayer(popPlayer);
					// Pending message 8192 is removed before the chip is undone.
					invalidateHandler.removeMessages(8192);
					undoChip(false);

				}
			}
		}
	}

    static public boolean startedOnceAlready = false;
    /**
     * Start-of-game sounds. Message 0 (2 s after the start) plays miniroulette; message 1, which
     * TournamentOverlay sends 5 s after the start of a tournament, plays take.
     */
    Handler audioStartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0) {
                    playGenericAudio(R.raw.miniroulette);
                } else if (msg.what == 1) {
                    playGenericAudio(R.raw.take);
                }
            } catch (Throwable e) {
            }
        }
    };
    SwitchCompat chipspopup_donotshowagain;
    RelativeLayout congratulationsPopup;
    /**
     * Common typeface
     */
    Typeface tf1;
    public VipTierManager tierManager;
    public long jackpot = 0L;
    public View nextAdView = null;
    private Timer interstitialtimer = null;
    private TimerTask interstitialtimerTask = null;
    /**
     * Null when there is no config (MWAdMgr.getInstance returns null then).
     */
    MWAdMgr adMgr = null;
    public HashMap<Long, Long> returnAmount = new HashMap<>();
    boolean stopped = false;
    CurrentDownload cd = null;
    /**
     * Set when the device size was reset; the next draw recomputes the sizes.
     */
    boolean deviceWHReset = false;
    private boolean isonTop = false;
    public boolean shareShown = false;
    long starttime = -1L;
    ParticleSystem[] numPs = new ParticleSystem[4];
    ReviewManager reviewManager = null;

    /**
     * The handler binds to the thread that creates the activity. Only message 0 has an effect, and
     * pending ones are removed in onPause.
     */
    private Handler rewardSpHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0) {
                    revertSpPosition();
                }
            } catch (Throwable e) {
            }
        }

        ;
    };

    // Signin principal side callback
    @Override
    public void onConnected(Bundle connectionHint) {
        mRRAchievements.moutbox.pushAccomplishments(mGoogleApiClient);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        RRActivity.init2(this);
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        tierManager = ((RRApplication) getApplication()).mVipTierManager;
        if (MWDeviceGlobals.isApi19andAbove()) {
            // On API 19 and above, immersive mode is re-applied whenever the system bars change
            // visibility.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    immersiveMode(true);
                }
            });
        }
        playrewardedVideo = false;
        starttime = System.currentTimeMillis();
        try {
            ExceptionHandler.register(this);
        } catch (Throwable t) {
        }
        try {
            gameType = getIntent().getIntExtra("gametype", 0);
            if (gameType == MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
                tournament_chips = getIntent().getLongExtra("tournament_chips", 0L);
                jackpot = getIntent().getLongExtra("jackpot", 0L);
            }
        } catch (Throwable t) {
        }
        try {
            tutorial = getIntent().getBooleanExtra("__tut", false);
        } catch (Throwable t) {
        }
        try {
            // keep the screen on
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Throwable t) {
        }
        prepareInAppData();
        AbstractMasterActivity.fetchOfferPack(this, null);
        cd = new CurrentDownload(this);
        try {
            if (gameType != MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
                // move cash into chips and top up an empty or low balance
                long cash = MWDeviceGlobals.config.getLong("##s_cashworth_s##");
                long chips = MWDeviceGlobals.config.getLong("##s_chipworth_s##");
                long total = chips + cash;
                MWDeviceGlobals.config.put("##s_chipworth_s##", total);
                MWDeviceGlobals.config.put("##s_cashworth_s##", 0);
                // Cash is folded into chips first. A total under 25000 with some cash is raised to
                // 25000, and a total of zero or less becomes 5000. For example, cash 3000 and
                // chips 10000 become 25000 chips. Cash 0 and chips 10000 stay at 10000.
                // Tournaments (gameType 2) skip all of this.
                if (total < 25000L && cash > 0L) {
                    MWDeviceGlobals.config.put("##s_chipworth_s##", 25000);
                } else if (total <= 0L) {
                    MWDeviceGlobals.config.put("##s_chipworth_s##", 5000);
                }
            }
        } catch (Exception e) {
        }
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(this);
            // This default of 1 is kept only when the stored value does not parse as a number,
            // which means American. A missing preference parses "0".
            int val = 1;
            try {
                val = Integer.parseInt(prefs.getString("american", "0"));
            } catch (Exception e) {
            }

            american = val != 0;
        } catch (Exception e) {

        }
        // tournamentOverlay is only assigned further down in onCreate, so here the table type
        // comes from preferences. onResume repeats this check once the overlay exists.
        if (tournamentOverlay != null) {
            american = !gr.eu;
        }
        initDS();
        try {
            tf1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/numberfont.ttf");
        } catch (Throwable t) {
            tf1 = Typeface.createFromAsset(getAssets(), "fonts/numberfont.ttf");
        }
        // The layout must be set before the tutorial container and the other views below are
        // looked up.
        setContentView(R.layout.sr_game_layout);
        if (tutorial) {
            findViewById(R.id.tut_container).setVisibility(View.VISIBLE);
            tutorialManager.setViewContainer((RelativeLayout) findViewById(R.id.tut_container));
            tutorialManager.startTutorial();
        }
        create();
        try {
            adSpinnerRelLayout = findViewById(R.id.adSpinner);
            // swallow clicks on the ad spinner
            adSpinnerRelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } catch (Throwable t) {
        }
        try {
            String adScreen = MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getString("ad_screen");
            // ad_screen holds an enabled flag and an interval joined by "<<>>", e.g. "Y<<>>3".
            // Without the separator, substring throws and the counter below is not advanced.
            int sep = adScreen.indexOf("<<>>");
            String enabled = adScreen.substring(0, sep);
            String every = adScreen.substring(sep + 4);
            // The count falls back to 1 when the key is missing. With an interval of 3, the counts
            // 3, 6 and 9 open the web viewer.
            int count = 1;
            try {
                count = MWDeviceGlobals.config.getInt("#s_ad_screen_key_s#");
            } catch (Exception e) {
            }
            // The interval is parsed only when the flag is "Y". A non-number or 0 throws, the
            // catch skips it, and the count is not incremented.
            if ("Y".equals(enabled) && count % Integer.parseInt(every) == 0) {
                MWActivity.WEB_URL = "http://configservice.example/more?appid=" + MWDeviceGlobals.APPID;
                startActivity(new Intent(this, MWWebViewer.class));
            }
            MWDeviceGlobals.config.put("#s_ad_screen_key_s#", count + 1);
        } catch (Exception e) {
        }
        adMgr = MWAdMgr.getInstance(MWDeviceGlobals.config, this);
        resizeLayoutDialogParent();
        invalidateHandler = new InvalidateHandler(this);
        // The switch means "do not show again", so it is stored inverted. Checked writes false to
        // resultsKey.
        chipspopup_donotshowagain = (SwitchCompat) findViewById(R.id.chipspopup_showagain);
        chipspopup_donotshowagain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                try {
                    SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(RRGameActivity.this);
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putBoolean("resultsKey", !isChecked);
                    ed.commit();

                } catch (Exception e) {
                }

            }
        });

        Button mFriendsBoard = (Button) findViewById(R.id.friends_board);
        mFriendsBoard.setVisibility(View.GONE);

        // Any non-zero gameType runs with a tournament overlay, and gameType 2 additionally uses
        // tournament_chips.
        if (gameType != MultiplayerPopupManager.ROULETTE) {
            gr = ((RRApplication) getApplication()).gr;

            tournamentOverlay = new TournamentOverlay(RRGameActivity.this, (RelativeLayout) findViewById(R.id.tournament_container),
                    (RelativeLayout) findViewById(R.id.playerlistcontainer), (RelativeLayout) findViewById(R.id.chatDialogParent), gameType);
            tournamentOverlay.init();
            mFriendsBoard.setVisibility(View.GONE);
        }

        if (tournamentOverlay == null) {
            ((RRApplication) getApplication()).initialiseLocal();
        } else
            ((RRApplication) getApplication()).initialiseHistory(0, null, null, true);

        if (AppUtils.checkPlayServices(RRGameActivity.this)) {
            try {
                // Create an instance of GoogleAPIClient
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(Games.API)
                        .addScope(Games.SCOPE_GAMES)
                        .setGravityForPopups(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                        .build();
            } catch (Throwable t) {
            }
        }

        resetBetChip();

        try {
            levelUpParent = (RelativeLayout) findViewById(R.id.levelup_msg_container);
            AppUtils.applyFont(this, (TextView) findViewById(R.id.level_val));
            congratulationsPopup = (RelativeLayout) findViewById(R.id.congratulations_popup);
        } catch (Throwable t) {
        }
        try {
            reviewManager = ReviewManagerFactory.create(this);

        } catch (Throwable t) {
        }

        rewardedVideo = new RewardedVideo(this);
    }

    @Override
    protected void onDestroy() {
        try {
            tournamentOverlay.onDestroy();
        } catch (Throwable t) {

        }
        try {
            if (winPs != null)
                winPs.cancel();
        } catch (Throwable t) {
        }
        try {
            for (int i = 0; i < numPs.length; i++) {
                if (numPs[i] != null) numPs[i].cancel();
            }
        } catch (Throwable t) {
        }
        // Bets on the table are refunded only when the wheel is idle and the game state is neither
        // 7 nor 1. During a spin they are kept.
        boolean reallywhlnotspinning = !gView.whl.isSpinning() && gView.gameViewState != GameView.GAME_VIEW_WAITING_TO_PAY && gView.gameViewState != GameView.GAME_VIEW_PAYINGOUT;
        if (!reallywhlnotspinning && playerBets[0] != null) {
            try {
                // This runs only when the current millis mod 60 is below fireputnum(), so each
                // destroy has about fireputnum()/60 odds. A value of 15 gives one in four.
                if ((System.currentTimeMillis() % 60) < this.fireputnum())
                    firePutConditional();
            } catch (Throwable t2) {
            }

        }
        if (reallywhlnotspinning) {
            // give back the bets still on the table
            if (playerBets[0] != null) {
                // Each bet adds its chip value from the bets table. Bets on indices 2 and 4 refund
                // 10 + 100 = 110.
                long refund = 0;
                for (int i = 0; i < playerBets[0].size(); i++) {
                    BETINFO bi = playerBets[0].elementAt(i);
                    refund += bets[bi.betValue];
                }
                if (refund > 0) {
                    chipsWorthLabel.setText(chipsWorthLabel.getRealValue() + refund);
                    // Tournament chips are not counted toward today's score.
                    if (gameType != MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
                        todayScore += refund;
                        setTodaysScore();
                    }
                }
                try {
                    // The chip label changed, so whichever refresh activity is current redraws its
                    // chip count.
                    if (((RRApplication) getApplication()).getCurrentActivity() instanceof RRRefreshActivity) {
                        ((RRRefreshActivity) ((RRApplication) getApplication()).getCurrentActivity()).updateChipsUI();

                    }
                } catch (Throwable t2) {
                }
            }

        }

        try {
            gView.cleanup();
        } catch (Throwable t) {
        }

        recycle_16ms_bmarr();

        deleteAudioPlayers(new MyMediaplayer[]{betPlayer, betPlayer2, betWoodPlayer, popPlayer, clickPlayer, rollPlayer,
                rollHitPlayer, rollStopPlayer, shiningPlayer, nomoreBetsPlayer});
        unSetExisting();
        created = false;
        // The view is cleaned up before it is detached. Its back-reference is dropped so no
        // further callbacks can reach this activity.
        layout.removeView(gView);
        gView.ga = null;
        gView = null;

        super.onDestroy();
    }

    public void onInvite(View v) {
        handleInvite();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back is handled in a fixed priority: the tutorial dialog, then an overlay popup,
            // then the results panel. Any exception falls through to the default handling.
            case KeyEvent.KEYCODE_BACK: {
                try {
                    if (tutorial) {
                        myShowDialog(4096);
                        return true;
                    }
                    if (tournamentOverlay != null && tournamentOverlay.removePopup(false)) {
                        return true;
                    }
                    if (findViewById(R.id.resultsid).getVisibility() == View.VISIBLE) {
                        hidewinstats();
                        return true;
                    }

                    break;
                } catch (Exception e) {
                    break;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        isonTop = false;

        try {
            levelUpHandler.removeCallbacksAndMessages(null);
            rewardSpHandler.removeCallbacksAndMessages(null);
            congratsPopupHandler.removeCallbacksAndMessages(null);
            removeLevelUpLayout();
        } catch (Throwable e){}

        if (tournamentOverlay != null) {
            tournamentOverlay.onPause();
        }

        try {
            invalidateHandler.removeMessages(2048);
            invalidateHandler.removeMessages(65536);
            invalidateHandler.removeMessages(131072);
            // These six message ids run 262144 to 262149, and all pending ones are dropped on
            // pause.
            for (int idx = 0; idx < 6; idx++) {
                invalidateHandler.removeMessages(262144 + idx);
            }
        } catch (Throwable e) {
        }

        // The task and the timer are cancelled in separate tries, so a null one does not stop the
        // other. Both are nulled so onResume starts a fresh timer.
        try {
            interstitialtimerTask.cancel();
        } catch (Throwable t) {
        }
        try {
            interstitialtimer.cancel();
        } catch (Throwable t) {
        }
        interstitialtimer = null;
        interstitialtimerTask = null;

        commitHistory();

        super.onPause();

        stopInactiveTimer();
    }

    @Override
    public void onResume() {
        super.onResume();

        deviceWHReset = true;
        isonTop = true;
        setProbValues();
        updateXP(false);

        ((RRApplication) getApplication()).trackScreen("RRGameActivity");
        // Back from the gems screen's "earn gems": the video plays if one is loaded.
        if (playrewardedVideo) {
            playrewardedVideo = false;
            rewardedVideo.showRewardedVideo();
        }

        if (adMgr != null && !tutorial) {
            // A stored last-interstitial time more than 10 minutes (600000 ms) in the future is
            // moved back to 12 minutes ago (600000 + 120000 ms). That is always past the 10-minute
            // mark, so the reset below runs next.
            if (getLastInter() - System.currentTimeMillis() > 600000l) {
                setLastInter(System.currentTimeMillis() - 600000l - 120000l);
            }
            // After more than 10 minutes without an interstitial, the ad count resets and the last
            // time is backdated so the next one is due b_time from now. For example, a_time 180000
            // and b_time 30000 give last = now - 150000, so it is due in 30 s.
            if (System.currentTimeMillis() - getLastInter() > 600000l) {
                adcount = 0;
                adMgr.waittime = adMgr.a_time;
                adMgr.lastInterstitialTime = System.currentTimeMillis() - adMgr.a_time + adMgr.b_time;

                setLastInter(adMgr.lastInterstitialTime);
            }
            // An interstitial that is already overdue on resume is pushed to b_time from now.
            // After resume none is ever due sooner than b_time.
            if (System.currentTimeMillis() - getLastInter() >= adMgr.waittime) {
                setLastInter(System.currentTimeMillis() - adMgr.waittime + adMgr.b_time);
            }
        }

        if (!tutorial) {
            setupInterstitialTimer();
            if (adMgr != null) {
                adMgr.cleanupInterstitial();
            }
        }
        // The table is rebuilt only when the American/European choice actually changed since the
        // last resume.
        boolean wasamerican = american;
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(this);
            int val = 1;
            try {
                val = Integer.parseInt(prefs.getString("american", "0"));
            } catch (Exception e) {
            }

            american = val != 0;
        } catch (Exception e) {

        }

        if (tournamentOverlay != null) {
            american = !gr.eu;
        }

        if (wasamerican != american) {
            if (gView != null) {
                gView.resetTableType();
            }
        }

        // On an American table the French button is detached from whatever parent holds it.
        if (american) {
            if (frenchBut != null) {
                if (frenchBut.getParent() != null) {
                    ((ViewGroup) frenchBut.getParent()).removeView(frenchBut);
                }
            }
        }

        try {
            // shareShown limits the delayed chat menu to once per activity instance. It opens 2 s
            // later, and only for gameType 1 rooms whose id does not start with "L".
            if (!shareShown) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tournamentOverlay != null) {
                            if (gameType == MultiplayerPopupManager.LIVE_ROULETTE) {
                                if (!(gr.user_room_id.startsWith("L"))) {
                                    tournamentOverlay.showChatDropdownMenu();
                                }
                            }
                        }
                    }
                }, 2000);
                shareShown = true;
            }
        } catch (Throwable t) {
        }

        if (gameType == MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
            chipsWorthLabel = new AnimatedIntTextLabel("##s_tourneyworthbinding_s##", tournament_chips);
        } else {
            chipsWorthLabel = new AnimatedIntTextLabel("##s_chipworth_s##", RRActivity.START_CHIPS);
        }

        gemWorthLabel = new AnimatedIntTextLabel("##s_gemworth_s##", 0L);
        cashWorthLabel = new AnimatedIntTextLabel("##s_cashworth_s##");

        chipsWorthLabel.setAttrs(MWDeviceGlobals.getWidth() / 2 - (SCALE_SIZE(80, true) / 2), 0, 120, 16);
        gemWorthLabel.setAttrs(SCALE_SIZE(26, true), 0, 120, 13);
        cashWorthLabel.setAttrs(0, 0, 120, 16);

        // startedOnceAlready is static, so this delayed audio start happens once per process. It
        // needs a positive chip balance in a normal game.
        if (!startedOnceAlready && (chipsWorthLabel.getRealValue() > 0) && gameType == MultiplayerPopupManager.ROULETTE) {
            Message msg = new Message();
            msg.what = 0;
            audioStartHandler.sendMessageDelayed(msg, 2000);
        }
        setLabels();

        startedOnceAlready = true;

        restartInactiveTimer();
        gView.reloadIms();
        gView.myinvalidate(true);

        yourDailyBonus(5000, true);
        clear_red_hglts();

        //Check for daily status change
        todayScore = getTodaysScore();

        if (tournamentOverlay != null) {
            tournamentOverlay.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        mult = -1;
        setAttrs();
        gView.snapToGrid();

        // mGoogleApiClient stays null when Play services are unavailable, and the try absorbs the
        // failed connect.
        if (!RRGlobalData.isGoogleApiExplicitSignout() && !RRRefreshActivity.isSignedIn(mGoogleApiClient) && MWHttpConnection.haveInternet(this) && MWDeviceGlobals.autoSignInPlayGames) {
            try {
                mGoogleApiClient.connect();
            } catch (Throwable t) {
            }
        }
    }

    @Override
    public void onStop() {
        //Destroy if created...
        if (nextAdView != null) {
            // Each ad reference is released in its own try so one failure does not leave the
            // others attached.
            layout.removeView(nextAdView);
            try {
                adMgr.adwhirlLayout.setAdWhirlInterface(null);
            } catch (Exception e) {
            }
            try {
                adMgr.adwhirlLayout.superViewReference = null;
            } catch (Exception e2) {
            }
            try {
                adMgr.adwhirlLayout.activityReference = null;
            } catch (Exception e3) {
            }
            try {
                ((PAdwhirlLayout) adMgr.adwhirlLayout).stopAds();
            } catch (Exception e4) {
            }
            adMgr.adwhirlLayout = null;
            nextAdView = null;
        }
        try {
            if (RRRefreshActivity.isSignedIn(mGoogleApiClient)) {
                mGoogleApiClient.disconnect();
            }
        } catch (Throwable t) {

        }

        super.onStop();
        stopped = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        immersiveMode(hasFocus);
        if (hasFocus) {
            try {
                if (tournamentOverlay != null) {
                    progView.myinvalidate();
                }
            } catch (Throwable t) {
            }

        }
    }

    public boolean overcashalgo() {
        try {
            return MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getBoolean("overcashalgo");
        } catch (Throwable t) {
        }
        return false;
    }

    public long payout(int val, BETINFO bi) {
        return payout(val, bi, bets[bi.betValue]);
    }

    public void playPlayer(MyMediaplayer mp) {
        if (mp != null) {
            boolean soundOn = true;
            try {
                try {
                    soundOn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("soundKey", true);
                } catch (Exception e) {
                }
                // issoundon records 2 for sound off and 1 for sound on.
                if (!soundOn) {
                    RRActivity.issoundon = 2;
                } else {
                    RRActivity.issoundon = 1;
                    // A sound that is playing restarts from 0, and a seek already pending is not
                    // repeated. An unprepared player only starts preparing and does not sound on
                    // this call.
                    if (!mp.error && !mp.creating) {
                        if (mp.prepared) {
                            try {
                                if (mp.isPlaying()) {
                                    // restart the sound from the beginning
                                    if (!mp.seeking) {
                                        mp.seeking = true;
                                        mp.seekTo(0);
                                    }
                                } else {
                                    mp.seeking = false;
                                    mp.start();
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            mp.prepareAsync();
                        }
                    }
                }
            } catch (Throwable t) {
            }
        }
    }

    public void prespin() {
        if (tournamentOverlay != null) {
            playPlayer(nomoreBetsPlayer);
            if (gView.gameViewState == GameView.GAME_VIEW_COINPOPUP) {
                onClick(coinButs[currBet]);
            }
            gView.gameViewState = GameView.GAME_VIEW_PRESPIN;
            gr.performStep();
        }
    }

    public void putBetValues(BETINFO bet, Long val) {
        putBetValues(bet, val, false);
    }

    public void putReturnAmount(BETINFO bi) {
        // Payouts are grouped by their whole multiple of the stake, with integer division. A
        // payout of 350 on a 10 chip adds 350 under key 35. No bets entry is 0, so the division
        // cannot fail.
        long multiple = bi.payoutVal / bets[bi.betValue];
        long current = returnAmount.containsKey(multiple) ? returnAmount.get(multiple) : 0L;
        returnAmount.put(multiple, current + bi.payoutVal);
    }
	TextView bonusChipText;

	public Bitmap[] finalbm_arr = null;

	public boolean showingHotDeal = false;

	long last_win = 0, last_bet = 0, net_last_win = 0;
	double hit_percent = 0;
	long totalbets = 0, session_win = 0, roundsPlayed = 0;

	private View connectingView = null;
	private ValueAnimator connectingTextAnim = null;

	Handler interstitialuihandler = new Handler();

	double prob1 = 10.0D;
	double prob2 = 24.0D;
	double prob3 = 146.0D;//default values of these vars

	Timer inactiveTimer = null;
	boolean showing_permission_dialog = false;

	long diff = 0, minValue = 0, maxValue = 1000;

	class Inactive extends TimerTask
	{
		@Override
		public void run()
		{
			try
			{
				Message m = new Message();
				inactiveHandler.sendMessage(m);
				// The task cancels itself after one message, so each restart fires at most once.
				cancel();
			}
			catch (Exception e) {
			}
		}
	}

	public void recycle_16ms_bmarr(){
		try{
			if(finalbm_arr != null) {
				for (int x = 0; x < finalbm_arr.length; x++) {
					if (finalbm_arr[x]!=null) {
						// Recycling frees the bitmap memory before the reference is dropped. The
						// gView references are cleared too, so recycled bitmaps are not drawn.
						finalbm_arr[x].recycle();
						finalbm_arr[x] = null;
					}
				}
			}
			finalbm_arr = null;//clean up memory
			gView.roul_wheel_16ms = null;//clean up memory
			gView.ball_16ms = null;//clean up memory
		}
		catch(Throwable t){
			t.printStackTrace();
		}
	}

	public boolean removeAdsAvailable() {
		// Removing ads is offered only in game type 0, only when ads have not been bought, and
		// only if the application allows purchases.
		if (gameType != MultiplayerPopupManager.ROULETTE) {
			return false;
		}
		if (isAdPurchased()) {
			return false;
		}
		if (((RRApplication)getApplication()).allowPurchases()) {
			return true;
		}
		return false;
	}

	public void removeCongratulationsPopup(Handler congratsPopupHandler) {
		try
		{
			congratsPopupHandler.removeCallbacksAndMessages(null);
			congratulationsPopup.setClickable(false);
			congratulationsPopup.removeAllViews();
			congratulationsPopup.setVisibility(View.INVISIBLE);
		}
		catch (Throwable t) { }
	}

	public void removeConnectingUI()
	{
		try
		{
			if (this.connectingView != null)
			{
				RelativeLayout superView = (RelativeLayout)findViewById(R.id.super_view);
				// The colour animation is cancelled before the view is removed. The reference is
				// then reset so the next show inflates it again.
				connectingTextAnim.cancel();
				connectingView.clearAnimation();
				superView.removeView(connectingView);
				connectingView = null;
			}
		}
		catch (Throwable t) {}
	}

	void removeLayoutDialog()
	{
		try
		{
			RelativeLayout dialogParent = (RelativeLayout)findViewById(R.id.dialogparent);
			dialogParent.removeAllViews();
			findViewById(R.id.dialogparentparent).setVisibility(View.GONE);
			findViewById(R.id.dialogparent).setVisibility(View.GONE);
		}
		catch (Exception e) {}
	}

	public void removeLevelUpLayout() {
		try {
			levelUpParent.setClickable(false);
			levelUpParent.removeAllViews();
			levelUpParent.setVisibility(View.INVISIBLE);
		}
		catch (Throwable t) { }
	}

	public void resetBetChip() {
		// With no chips the selection is left as it is, so lastGoodCurrBet is not pushed down to
		// 0.
		if (chipsWorthLabel.getRealValue() <= 0) { return; }
		int origCurrBet = currBet;
		currBet = lastGoodCurrBet;
		try {
			// Walks down from the last affordable index to the largest bet the balance covers.
			// With 50 chips, index 4 (100) drops to index 3 (25). Index 0 is kept even if the
			// balance is below it.
			while ((currBet > 0) && (bets[currBet] > chipsWorthLabel.getRealValue())) {
				currBet--;
			}
		} catch (Throwable t) {}
		lastGoodCurrBet = currBet;
		// The chip animation and redraw run only when the selection actually changed.
		if (origCurrBet != currBet) {
			if (gView != null) {
				gView.chipchangeanim.restart();
			}
			if (miscTextView != null) {
				miscTextView.myinvalidate();
			}
		}
	}

	void resizeLayoutDialogParent() {
		try
		{
			// The dialog area takes the full width and the height less 50 dp.
			findViewById(R.id.dialogparent).getLayoutParams().width = MWDeviceGlobals.getWidth();
			findViewById(R.id.dialogparent).getLayoutParams().height = MWDeviceGlobals.getHeight() - convertDipToPixels(this,50);
		}
		catch (Exception e) {}
	}

	public void restartInactiveTimer()
	{
		try
		{
			// Cancelling first leaves only one inactivity countdown pending at a time.
			if (inactiveTimer != null) {
				inactiveTimer.cancel();
			}
			inactiveTimer = new Timer();
			inactiveTimer.schedule(new Inactive(), get_inactive_spin_timeout());
		}
		catch (Exception e) {

		}
	}

	public void revertSpPosition() {
		try {
			slideDown(findViewById(R.id.level_starimg),2.0f,0.0f,1000);
			slideDown(findViewById(R.id.level_val),2.0f,0.0f,1000);
			slideDown(findViewById(R.id.vip_iconimg),0.0f,-2.0f,1000);
			slideDown(findViewById(R.id.sp_val),0.0f,-2.0f,1000);
			// Drops any pending revert message so the slide back does not run a second time.
			rewardSpHandler.removeCallbacksAndMessages(null);
		}catch (Throwable t) {

		}
	}

	public void setAndScaleAnimateBonusTimerTextView(TopupAnimListener listener, AlertDialog dlg) {
		try {
			TextView bonusTimerView = (TextView) dlg.findViewById(R.id.bonus_timer_view);
			AnimationSet bonus_timer_val_as = new AnimationSet(true);
			bonus_timer_val_as.setFillAfter(true);
			bonus_timer_val_as.setInterpolator(new AccelerateInterpolator());
			// Grows from nothing to full size about the centre in 350 ms, then holds for 600 ms.
			// The listener sees the end after about 950 ms.
			Animation bonus_timer_val_grow = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			bonus_timer_val_grow.setDuration(350);
			bonus_timer_val_as.addAnimation(bonus_timer_val_grow);
			Animation bonus_timer_val_hold = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			bonus_timer_val_hold.setStartOffset(350);
			bonus_timer_val_hold.setDuration(600);
			bonus_timer_val_as.addAnimation(bonus_timer_val_hold);
			bonusTimerView.setAnimation(bonus_timer_val_as);
			bonus_timer_val_as.setAnimationListener(listener);
			bonusTimerView.setText(String.valueOf(bonus_timer_at));
		} catch (Throwable t) {
			// On any failure the dialog is dismissed rather than left without its animated text.
			if (dlg != null) {
				dlg.dismiss();
			}
		}
	}

	public void setAttrs() {

		setBaseWid();

		VIEW_WID = (int)SCALE_SIZE(BASE_VIEW_WID,false);
		VIEW_HGT = (int)SCALE_SIZE(BASE_VIEW_HGT,false);

		// How many screen widths or heights the scaled view spans, rounded up. A 1600-pixel view
		// on a 1080-pixel screen gives 2.
		Xdiv = (int) Math.ceil(VIEW_WID / (float) (MWDeviceGlobals.getWidth()));
		Ydiv = (int) Math.ceil(VIEW_HGT / (float) (MWDeviceGlobals.getHeight()));

		chipsWorthLabel.setAttrs(MWDeviceGlobals.getWidth()/2 - SCALE_SIZE(80,true)/2, 0, 120, 13);
		gemWorthLabel.setAttrs(SCALE_SIZE(15 + 11,true), 0, 120, 16);
		cashWorthLabel.setAttrs(0, 0, 120, 16);
		highestEverWorthLabel.setAttrs(0, 0, 120, 16);
		highestEverWorthLabel.align = AnimatedIntTextLabel.ALIGN_RIGHT;
	}

	public void setBaseWid() {
		int last_BASE_VIEW_WID = BASE_VIEW_WID;
		if (check_for_finalwid_below_2xdiv())
		{
			BASE_VIEW_WID = 800;
		}
		else {
			BASE_VIEW_WID = 757;
		}
		// A changed base width sets gView.imgReady back to 0, so images sized for the old width
		// are not treated as ready.
		if (BASE_VIEW_WID != last_BASE_VIEW_WID && gView != null) {
			gView.imgReady = 0;
		}
	}

	public void setLabels()
	{
		try
		{
			cashWorthLabel.setText(MWDeviceGlobals.config.getLong("##s_cashworth_s##"));
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setLastInter(long tm)
	{
		if (!tutorial) {
			try
			{
				RRGlobalData.config.put("#s_lastinterst_s1#",tm);
			}
			catch (Exception e) {}
		}
	}

	public void setLastRateBox(long tm) {
		try
		{
			RRGlobalData.config.put("#mwrrs_LAST_RATED_GOOGLEPLAY_s#", tm);
		}
		catch (Exception e) { }
	}

	public void setProbValues() {
		try
		{
			JSONObject cfg = MWDeviceGlobals.config.getJSONObject("cfg_net");
			cfg=cfg.getJSONObject("cfg");
			prob1 = cfg.getDouble("prob1_4");
			prob2 = cfg.getDouble("prob2_4");
			prob3 = cfg.getDouble("prob3_4");
		}
		catch (Throwable t) {}
	}

	public void setStats(BETINFO bi) {
		// A null bet ends a round: per-round totals reset, and only the round counter moves.
		if (bi == null) {
			last_win = 0;
			last_bet = 0;
			net_last_win = 0;

			roundsPlayed++;
			return;
		}
		last_bet += (bets[bi.betValue]);
		last_win += (bi.payoutVal);
		if (bi.payoutVal > 0) {
			net_last_win += (bi.payoutVal);
			session_win += (bi.payoutVal);
			// Running hit rate over totalbets bets, so a win moves it toward 100. With 50% after 2
			// bets: ((50*2/100)+1)/3*100 = 66.67.
			hit_percent = ((hit_percent * totalbets / 100.0) + 1) / (totalbets + 1) * 100.0;
		}
		else {
			net_last_win -= (bets[bi.betValue]);
			session_win -= (bets[bi.betValue]);
			if (hit_percent > 0) {
				// A loss adds a bet with no hit. With 50% after 2 bets: 1/3*100 = 33.33. At 0 it
				// stays 0.
				hit_percent = ((hit_percent * totalbets / 100.0)) / (totalbets + 1) * 100.0;
			}
		}
		if (hit_percent < 0) hit_percent = 0;
		if (hit_percent > 100) hit_percent = 100;
		totalbets++;
	}

	public void setupInterstitialTimer() {
		// The interstitialtimer null check keeps repeated calls from starting a second timer.
		if ((!tutorial) && (interstitialtimer==null)) {
			interstitialtimer = new Timer();
			interstitialtimerTask = new TimerTask() {
				@Override
				public void run() {
					interstitialuihandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								if (!isAdPurchased()) {
									if ((gameType != MultiplayerPopupManager.TOURNAMENT_ROULETTE) && (adMgr == null)) {
										disableAdSpinner();
										return;
									}
									if (gameType != MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
										if ((((System.currentTimeMillis() - getLastInter()) >= adMgr.waittime) || forceConsentCheck) && (playerBets[0].size() == 0)) {
											// The consent prompt is asked only in view state 0,
											// with no bets on the table, no level-up layout
											// showing and no check already running.
											if ((gView.gameViewState == GameView.GAME_VIEW_NORMAL) && (adMgr.adConsent == ConsentStatus.UNKNOWN) && (!adMgr.checkingConsent) && (levelUpParent.getVisibility() != View.VISIBLE)) {
												adMgr.checkConsent(RRGameActivity.this, false);
												forceConsentCheck = false;
											}
										}
									}
									if (adMgr.adConsent != ConsentStatus.UNKNOWN) {// Consent obtained
										// Until an interstitial is loaded, each tick only requests
										// one, and only after at least one spin. The rate box
										// below is skipped.
										if ((gameType != MultiplayerPopupManager.TOURNAMENT_ROULETTE) && adMgr.interstitial_not_loaded()) {
											if (adMgr.interstitial && (gView.gameViewState == GameView.GAME_VIEW_NORMAL) && (gView.whl.spincount > 0)) {
												adMgr.loadInterstitial(RRGameActivity.this,getAdNum());
											}
											rewardedVideo.loadRewardedVideo();
											disableAdSpinner();
											return;
										}
										if ((levelUpParent.getVisibility() != View.VISIBLE) && (!showingHotDeal) && (gameType != MultiplayerPopupManager.TOURNAMENT_ROULETTE) && (!showing_permission_dialog) && adMgr.interstitial_loaded() && (!gView.whl.isSpinning())) {
											int state = gView.gameViewState;
											if ((state != GameView.GAME_VIEW_PAYINGOUT) && (state != GameView.GAME_VIEW_WAITING_TO_PAY) && (state != GameView.GAME_VIEW_STATINGOUT) && (state != GameView.GAME_VIEW_PRESPIN)
													&& ((System.currentTimeMillis() - getLastInter()) >= adMgr.waittime)
													&& ((playerBets[0].size() == 0) || isAdSpinnerOn())
													&& adMgr.interstitial) {
												// The ad is shown only 1800 ms after it became due.
												// Until then the spinner stays up and the tick
												// returns early.
												if ((System.currentTimeMillis() - getLastInter()) >= (adMgr.waittime + 1800)) {
													disableAdSpinner();
													adMgr.lastInterstitialTime = System.currentTimeMillis();
													setLastInter(adMgr.lastInterstitialTime);
													((RRApplication)getApplication()).trackEvent("RRGameActivity","InterstitialAd",adMgr.whichAd() +"-Ad","Timer",++adcount);
													adMgr.showInterstitial(RRGameActivity.this);
													return;
												}
												// show the spinner until the ad is shown
												if ((adSpinnerRelLayout != null) && (adSpinnerRelLayout.getVisibility() != View.VISIBLE)) {
													adSpinnerRelLayout.setVisibility(View.VISIBLE);
												}
												return;
											}
										}
									}
								}
								if (gameType != MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
									showRateBox();
								}
								if (!isAdPurchased()) {
									// If the ad is due but was not shown, the last time is pinned
									// to exactly waittime ago. This keeps it due without building
									// up extra elapsed time, so the 1800 ms spinner wait counts
									// from when the other conditions are met.
									if ((System.currentTimeMillis() - getLastInter()) >= adMgr.waittime) {
										setLastInter(System.currentTimeMillis() - adMgr.waittime);
									}
									disableAdSpinner();
								}
							}catch (Throwable t) { }
						}
					});
				}
			};
			// Ticks every second after a 1 s delay. The work is posted to interstitialuihandler so
			// the views are touched on the thread that created the handler.
			interstitialtimer.schedule(interstitialtimerTask, 1000, 1000);
		}
	}

	public void showChipsDialog() {
		showChipsDialog(true);
	}

	public void showCongratulationsPopup() {
		try
		{
			congratulationsPopup.setVisibility(View.VISIBLE);
			congratulationsPopup.setClickable(true);
			congratulationsPopup.removeAllViews();
			congratulationsPopup.getLayoutParams().width = MWDeviceGlobals.getWidth() * 3 / 5;
			
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.congratulations_popup,congratulationsPopup,false);
			congratulationsPopup.addView(v);

			maxValue = (long)(((RRApplication)getApplication()).mLevelManager.get_levelupbonus() 
					* ((RRApplication)getApplication()).mVipTierManager.getLevelUpBonusMultiplier());
			// The bonus is added to the chip balance at once. The counting text below is display
			// only.
			chipsWorthLabel.setText(chipsWorthLabel.getRealValue() + maxValue);
			if (miscTextView != null) {
				miscTextView.myinvalidate();
			}
			AppUtils.applyFont(this, (TextView)v.findViewById(R.id.congratulations));
			AppUtils.applyFont(this, (TextView)v.findViewById(R.id.close_button));
			AppUtils.applyFont(this, (TextView)v.findViewById(R.id.title));
			AppUtils.applyFont(this, (TextView)v.findViewById(R.id.chip_text_view));
			AppUtils.applyFont(this, (TextView)v.findViewById(R.id.chip_value));
			AppUtils.applyFont(this, (TextView)v.findViewById(R.id.vip_text_view));
			AppUtils.applyFont(this, (TextView)v.findViewById(R.id.vip_bonus));

			TextView vipBonusTextView = ((TextView)v.findViewById(R.id.vip_bonus));
			VipTierManager mVipTierManager = ((RRApplication)getApplication()).mVipTierManager;
			vipBonusTextView.setText("+" +
					String.format("%d", (int)(VipTierManager.getVipPerLvlConst() * mVipTierManager.getVIPIncrementMultiplier())));

			minValue = 0;

			 bonusChipText = (TextView) v.findViewById(R.id.chip_value);
			 // Counts up in twelve steps. A bonus of 1200 moves 100 per step.
			 diff = ((maxValue - minValue) / 12);

			// Messages 1 and 2 go to congratsPopupHandler. removeCongratulationsPopup clears both,
			// so closing early stops them.
			congratsPopupHandler.sendEmptyMessageDelayed(1, 150);
			congratsPopupHandler.sendEmptyMessageDelayed(2, 6000);

			final Button close_button = ((Button)v.findViewById(R.id.close_button));
			close_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						removeCongratulationsPopup(congratsPopupHandler);
					} catch (Throwable t) { }
				}
			});
			// Posted so the hit rect is read after layout, when the button has its final bounds.
			v.post(new Runnable() {
				@Override
				public void run() {
					Rect bounds = new Rect();
					close_button.getHitRect(bounds);
					int w = bounds.right - bounds.left;
					int h = bounds.bottom - bounds.top;
					// Grows the touch area by a quarter of the size on each side. An 80x40 button
					// becomes 120x60.
					int paddingY = h/4;
					bounds.top = bounds.top - paddingY;
					bounds.bottom = bounds.bottom + paddingY;
					int paddingX = w/4;
					bounds.left = bounds.left - paddingX;
					bounds.right = bounds.right + paddingX;
					TouchDelegate touchDelegate = new TouchDelegate(bounds, close_button);
					//set the touch delegate to the parent view, so you can touch it
					if (View.class.isInstance(close_button.getParent())) {
						((View) close_button.getParent()).setTouchDelegate(touchDelegate);
					}
				}
			});
		}
		catch (Throwable t) {}
	}

	/**
	 * Message 1 moves the bonus shown in bonusChipText one step of diff towards maxValue and queues the next
	 * step; the last step shows maxValue itself. Message 2 closes the popup.
	 */
	Handler congratsPopupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 1:
						minValue += diff;
						if (diff <= 0 || minValue >= maxValue) {
							minValue = maxValue;
						} else {
							sendEmptyMessageDelayed(1, 150);
						}
						bonusChipText.setText(insertCommas(minValue));
						break;
					case 2:
						removeCongratulationsPopup(this);
						break;
				}
			} catch (Throwable e) {
			}
		}
	};

	public void showConnectingUI()
	{
		try
		{
			// Inflated only once, so repeated calls do not stack overlays.
			if (connectingView == null)
			{
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				RelativeLayout superView = (RelativeLayout)findViewById(R.id.super_view);
				connectingView = inflater.inflate(R.layout.connecting_view,superView,false);
				superView.addView(connectingView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

				TextView txt = ((TextView) connectingView.findViewById(R.id.wifidisconnected));
				AppUtils.applyFont(this,txt);
				//animate text color;
				ValueAnimator textColorAnim = ObjectAnimator.ofInt(txt, "textColor", getResources().getColor(android.R.color.darker_gray),getResources().getColor(android.R.color.white));
				textColorAnim.setDuration(600);
				textColorAnim.setEvaluator(new ArgbEvaluator());
				textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
				textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
				textColorAnim.start();
				connectingTextAnim = textColorAnim;

				double seats_filled=0;
				String table_name="";
				// Seat count and table name are filled only when a tournament overlay exists.
				// Otherwise 0 and an empty name are sent.
				if (tournamentOverlay != null)
				{
					seats_filled = gr.players.size();
					table_name = gr.name;
				}

				Tracker.instance().track(Structured.builder()
						.category("Disconnected")
						.action("Reconnecting")
						.label(table_name)
						.value(seats_filled)
						.build());
			}
		}
		catch (Throwable t) {}
	}
	public Vector<BETINFO>			undo_bet_arr			= new Vector<BETINFO>();
	public Stack<Integer>			undoStack				= new Stack<Integer>();
    /**
     * total amount of bets placed by player. (initialized to zero) */
	public long	total_bet_amount		= 0;
	// Used to hold the bets and the return value
	public long	single_total_bet_amount	= 0;
	boolean trillionchipused = false;
	BETINFO trillion_chip = null;
	/**
	 * Only drops these references; nothing is stopped or released here.
	 */
	public void unSetExisting() {
		betPlayer = null;
		betPlayer2 = null;
		betWoodPlayer = null;
		popPlayer = null;
		clickPlayer = null;
		rollPlayer = null;
		rollHitPlayer = null;
		rollStopPlayer = null;
		shiningPlayer = null;
		nomoreBetsPlayer = null;
	}
	/**
	 * betInfo is read only for "bet" events; "undo" and "clear" pass null. The net bet reported is
	 * the tournament total inside a tournament, otherwise the single-table total.
	 */
	public void trackBet(BETINFO betInfo, String betEvent, int frenchIdx) {
		Vector<Integer> lastVect = null;

		if (tournamentOverlay != null)
			lastVect = ((RRApplication) getApplication()).tourLastNum;
		else
			lastVect = ((RRApplication) getApplication()).lastNum;

		List<SelfDescribingJson> ctxts = new ArrayList<SelfDescribingJson>();
		if (lastVect != null)
			ctxts.add(RRGameActivity.this.getLast9(lastVect)); 
		ctxts.add(getRoomContext());
		Map<String, Object> eventData = new HashMap<String, Object>();
		eventData.put("spin_context_id", spin_ctxt_id != null ? spin_ctxt_id : gen_getSpinContextId());
		eventData.put("bet_event", betEvent);

		if (betEvent.equals("bet")) {
			eventData.put("num", betInfo.num);
			eventData.put("bet_type", betInfo.betType);
			eventData.put("bet_val", bets[betInfo.betValue]);
		}
		eventData.put("net_bet", tournamentOverlay != null ? total_bet_amount : single_total_bet_amount);
		eventData.put("french_bet_idx", frenchIdx);
		SelfDescribingJson event = new SelfDescribingJson("iglu:com.tusk/bet_event/jsonschema/1-0-0", eventData);

		SelfDescribing.Builder p = (SelfDescribing.Builder) SelfDescribing.builder().eventData(event).customContext(ctxts);
		Tracker.instance().track(p.build());
	}

	public void trackSpinWin() {
		List<SelfDescribingJson> ctxts = new ArrayList<SelfDescribingJson>();
		ctxts.add(getRoomContext()); 
		Map<String, Object> eventData = new HashMap<String, Object>();
		eventData.put("spin_context_id", spin_ctxt_id != null ? spin_ctxt_id : gen_getSpinContextId());

		// Uses the first entry of the tournament or normal history and throws if that list is
		// empty.
		eventData.put("spin_num", (tournamentOverlay != null ? ((RRApplication)getApplication()).tourLastNum : ((RRApplication)getApplication()).lastNum).get(0));

		// Only these payout multipliers are reported; any other key in returnAmount is left out.
		if (returnAmount.containsKey(1L)) eventData.put("1X", returnAmount.get(1L)); 
		if (returnAmount.containsKey(2L)) eventData.put("2X", returnAmount.get(2L)); 
		if (returnAmount.containsKey(5L)) eventData.put("5X", returnAmount.get(5L)); 
		if (returnAmount.containsKey(6L)) eventData.put("6X", returnAmount.get(6L));
		if (returnAmount.containsKey(8L)) eventData.put("8X", returnAmount.get(8L));
		if (returnAmount.containsKey(11L)) eventData.put("11X", returnAmount.get(11L));
		if (returnAmount.containsKey(17L)) eventData.put("17X", returnAmount.get(17L));
		if (returnAmount.containsKey(35L)) eventData.put("35X", returnAmount.get(35L));
		eventData.put("net_win", net_last_win);
		eventData.put("current_game_chips", chipsWorthLabel.getRealValue());

		SelfDescribingJson event = new SelfDescribingJson("iglu:com.tusk/spin_event/jsonschema/1-0-0", eventData);

		SelfDescribing.Builder p = (SelfDescribing.Builder) SelfDescribing.builder().eventData(event).customContext(ctxts);
		Tracker.instance().track(p.build());
	}

	/**
	 * Any failure reading the config, including a missing key, gives 13.
	 */
	public int talgo() {
		try {
			return MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getInt("talgo1");
		} catch (Throwable xx) {
		}
		return 13;
	}
	void showLayoutDialog(int id) {
		try {
			View dialogparentparent = findViewById(R.id.dialogparentparent);
			dialogparentparent.setVisibility(View.VISIBLE);
			RelativeLayout dialogparent = (RelativeLayout) findViewById(R.id.dialogparent);
			dialogparent.setVisibility(View.VISIBLE);
			dialogparent.removeAllViews();
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(id, dialogparent, false);
			dialogparent.addView(layout);
			// The dialog takes three quarters of the device width and height; any failure leaves
			// it hidden silently.
			layout.getLayoutParams().width = MWDeviceGlobals.getWidth() * 3 / 4;
			layout.getLayoutParams().height = MWDeviceGlobals.getHeight() * 3 / 4;
			layout.invalidate();

		}
		catch (Exception e) {
		}
	}

	public void showLevelUpMsg() {
		try {
			levelUpParent.setVisibility(View.VISIBLE);
			levelUpParent.setClickable(true);
			levelUpParent.removeAllViews();
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View levelUpView = inflater.inflate(R.layout.levelup_msg_layout, levelUpParent, false);
			levelUpParent.addView(levelUpView);
			((TextView) findViewById(R.id.levelup_number))
					.setText(insertCommas(((RRApplication) getApplication()).mLevelManager.get_level()));
			AppUtils.applyFont(this, (TextView) findViewById(R.id.levelup));
			AppUtils.applyFont(this, (TextView) findViewById(R.id.levelup_number));
			AppUtils.applyFont(this, (TextView) findViewById(R.id.levelup_claim));
			Button claimBut = (Button) levelUpView.findViewById(R.id.levelup_claim);
			claimBut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						removeLevelUpLayout();
						showCongratulationsPopup();
					}
					catch (Throwable x) {
					}
				}
			});
			Button closeBut = (Button) levelUpView.findViewById(R.id.level_up_close);
			closeBut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						slideDown(levelUpParent, 0, -1, 300);
					}
					catch (Throwable x) {
					}
				}
			});
			// Slides in from one view-height above. Message 3 is queued for the end of the 300 ms
			// slide, and message 1 for 30 s later.
			slideDown(levelUpParent, -1, 0, 300);
			levelUpHandler.sendEmptyMessageDelayed(3, 300);
			levelUpHandler.sendEmptyMessageDelayed(1, 30000);
			VipTierManager mVipTierManager = ((RRApplication) getApplication()).mVipTierManager;
			// The VIP product is truncated to int before it is added.
			mVipTierManager.incr_sp((int) (VipTierManager.getVipPerLvlConst()
					* mVipTierManager.getVIPIncrementMultiplier()), false);
		}
		catch (Throwable x) {
		}
	}

	/**
	 * Message 1 slides the level-up banner away, message 2 runs the experience step of a round
	 * that had a bet, and message 3 starts the stars on the banner once it has slid in.
	 */
	Handler levelUpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 1:
						slideDown(levelUpParent, 0, -1, 300);
						break;
					case 2:
						increaseXP();
						break;
					case 3:
						startLevelUpPS(levelUpParent);
						break;
				}
			} catch (Throwable e) {
			}
		}
	};

	/**
	 * Only runs during the tutorial's SPIN step. A board in state 2 is first closed through the
	 * current chip button, and the spin goes ahead only if that leaves state 0. A spnum of -1
	 * draws a random number; any other value is used as given.
	 */
	public void spin(int spnum) {
		if (tutorial && (tutorialManager.mCurrentStep != TutorialManager.TUTORIAL_STEP.SPIN)) {
			return;
		}
		frenchOpen = false;

		if (gView.gameViewState == GameView.GAME_VIEW_COINPOPUP)
			onClick(coinButs[currBet]);
		if (gView.gameViewState != GameView.GAME_VIEW_NORMAL)
			return;
		int number = 0;

		if (spnum == -1) {
			number = getSpinNum();
			if (trillionchipused &&
					(trillion_chip != null)) {
				// talgo() defaults to 13, so thresh runs 0..12 and reaches 10 or more in 3 of 13
				// spins. Only then is a number that would pay the trillion chip redrawn, and only
				// once.
				int thresh = (int) (Math.random() * talgo());
				if (thresh >= 10) {
					long payout = payout(number, trillion_chip);
					if (payout > 0)
						number = getSpinNum();
				}
			}

			try {
				// offset is 0..2 and falls back to 0 when lastNum is too short for that offset. If
				// lastNum has fewer than 3 entries, get() throws and the drawn number stays as it
				// is.
				int j = 0;
				int offset = (int) (Math.random() * 3);
				if (((RRApplication) getApplication()).lastNum.size() < (offset + 3))
					offset = 0;
				int recent1 = ((RRApplication) getApplication()).lastNum.get(offset + j);
				int recent2 = ((RRApplication) getApplication()).lastNum.get(offset + j + 1);
				int recent3 = ((RRApplication) getApplication()).lastNum.get(offset + j + 2);
				// The loop runs once: a number equal to one of the three chosen recent results is
				// redrawn once, and the redraw is not checked again.
				for (j = 0; j < 1; j++)
				{
					if (number != recent1 && number != recent2 && number != recent3)
						break;
					number = getSpinNum();
				}
			}
			catch (Throwable xx) {

			}
			// European wheels take 0..36, American ones 0..37. Anything outside is forced to the
			// top value, not rejected.
			if (!american) {
				if (number <= 36
						&& number >= 0) {

				}
				else {
					number = 36;
				}
			} else {
				if (number <= 37
						&& number >= 0) {

				}
				else {
					number = 37;
				}
			}
		}
		else {
			number = spnum;
		}

		try {
			gView.whl.startSpinStopAt(number);

			gView.allinvalidate();
			// Sets state 9 after the wheel starts. While the state is not 0, undoChip and further
			// spins do nothing.
			gView.gameViewState = GameView.GAME_VIEW_WHEEL;
			if (tournamentOverlay == null)
				playPlayer(nomoreBetsPlayer);
			playPlayer(rollPlayer);
			clear_red_hglts();
			gView.moveDashBoard(-1, 1);
			gView.allinvalidate();
		}
		catch (Throwable xx) {

		}
		gen_getSpinContextId();
	}

	/**
	 * Asks for a rating only when not already rated and the cooldown of get_rate_time_min()
	 * minutes has passed (10 minutes is 600000 ms). It also needs the wheel idle, no blocking game
	 * state, no bets placed, and more than rateStartupDelay after starttime.
	 */
	public void showRateBox(){
		if (tutorial) return;
		if(reviewManager == null) return;
		boolean rated = false;
		try {
			rated = MWDeviceGlobals.config.getBoolean("##mwrr_RATED_GOOGLEPLAY##");
		} catch (Exception e) {
		}

		if (!rated) {	
			if(System.currentTimeMillis() - getLastRateBox() < get_rate_time_min()*60*1000)
				return;
			if(gView.whl.isSpinning())
				return;
			if(gView.gameViewState == GameView.GAME_VIEW_PAYINGOUT || 
					gView.gameViewState == GameView.GAME_VIEW_WAITING_TO_PAY || 
					gView.gameViewState == GameView.GAME_VIEW_STATINGOUT ||
					gView.gameViewState == GameView.GAME_VIEW_PRESPIN){
				return;
			}
			if(playerBets[0].size() != 0 || 
					System.currentTimeMillis() - starttime <= rateStartupDelay ) //if within startup time, dont rate
				return;
			if(gettingReviewInfo)
				return;
			// The first eligible call only fetches ReviewInfo; a later call shows the review flow,
			// at most once per activity instance.
			if(reviewInfo == null){
				gettingReviewInfo = true;
				reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
					if (task.isSuccessful()) {
						// We can get the ReviewInfo object
						reviewInfo = task.getResult();
					}
					gettingReviewInfo = false;
				});
			}else
			{
				if(launchedGReview)
					return;
				launchedGReview = true;
				runOnUiThread(new Runnable() {
					public void run() {
						reviewManager.launchReviewFlow(RRGameActivity.this, reviewInfo);
					}
				});


			}
		}
	}
	ReviewInfo reviewInfo = null;
	boolean gettingReviewInfo = false;
	boolean launchedGReview = false;
	/**
	 * Milliseconds, about 6.3 minutes.
	 */
	long rateStartupDelay = 380400;
	public void showRestoredDialog(RewardItem r) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Mw_AppCompat_Dialog);
		builder.setCancelable(false);

		LayoutInflater factory = getLayoutInflater();
		final View dialogViewToAdd = factory.inflate(R.layout.dialog_topup_timer,
				null);

		builder.setView(dialogViewToAdd);

		TextView title = (TextView) factory.inflate(R.layout.dialog_title_red, null);
		title.setText("                      "+getResources().getString(R.string.ad_chips)+"                      ");
		builder.setCustomTitle(title);
		View blv = dialogViewToAdd.findViewById(R.id.dialogBulletListLayout);
		if (blv != null) blv.setVisibility(View.GONE);
		final AlertDialog dialog = builder.create();
		Button b = (Button) dialogViewToAdd.findViewById(R.id.dialogViewAd);
		if (b != null) b.setVisibility(View.GONE);
		if (dialog.getWindow() != null)
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
		try {
			TextView timerView = null;
			timerView = (TextView) dialogViewToAdd.findViewById(R.id.bonus_timer_view);
			dialog.setCancelable(false);

			// The restored amount replaces the chip balance rather than adding to it, and cash is
			// zeroed. Inside a tournament the room player's chips are also raised by that amount.
			long restoredChips = r.getAmount();
			TextView attentionView = (TextView) dialogViewToAdd.findViewById(R.id.dialogAttentionMsg);
			attentionView.setText(getString(R.string.adchips_restored) + " " + restoredChips + " " + getString(R.string.chips) + ".");
			timerView.setVisibility(View.GONE);

			chipsWorthLabel.setText(restoredChips);
			if (tournamentOverlay != null)
				gr.me.incrChips(restoredChips);
			cashWorthLabel.setText(0L);
			gView.allinvalidate();
			resetBetChip();

			Button customBut = (Button) dialogViewToAdd.findViewById(R.id.dialogCustomButton);
			if (customBut != null) {
				customBut.setVisibility(View.VISIBLE);

				customBut.setText(getString(R.string.dialog_ok));
				customBut.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {

							gView.allinvalidate();
							if (todayScore == 0)
								playGenericAudio(R.raw.welcome);
							// The table-type choice appears 2 s after OK is pressed.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									showTableType();
								}
							}, 2000);
							dialog.dismiss();
						}
						catch (Throwable x) {
						}
					}
				});
			}
			askingForNotificationPermission(this,
					this);
			dialog.show();
		}
		catch (Throwable x) {
		}
	}
	/**
	 * Returns true only when it opened the table-type dialog. That never happens inside a
	 * tournament or while another layout dialog is showing.
	 */
	public boolean showTableType() {
		try {
			if (tournamentOverlay != null || findViewById(R.id.dialogparentparent).getVisibility() == View.VISIBLE)
				return false;
			boolean timeToShow = false;
			try {
				timeToShow = RRGlobalData.config.getBoolean(
						"###_TABLETYPECHOSEN_###");
			} catch (Exception e) {
			}
			if (!timeToShow) {
				showLayoutDialog(R.layout.gametypedialog);
				if (gView != null)
					gView.myinvalidate(true);
				return true;
			}
		}
		catch (Exception e) {

		}
		return false;
	}

	/**
	 * ucount comes from undoStack and is 1 when the stack is empty. Each removed chip refunds its
	 * value to the chips label and, outside game type 2, to todayScore.
	 */
	public void undoChip(boolean clearall) {
		if (!clearall)
		{
			undoBut.extraInt = 0;
		}
		if (gView.gameViewState != GameView.GAME_VIEW_NORMAL) {
			lastTouchDownTime = Long.MAX_VALUE;
			return;
		}
		if (!gView.whl.isSpinning() && gView.gameViewState != GameView.GAME_VIEW_WAITING_TO_PAY && gView.gameViewState != GameView.GAME_VIEW_PAYINGOUT)
		{
			int ucount = 1;
			try {

				ucount = undoStack.pop();
			} catch (Throwable x) {
			}
			BETINFO undoBI;
			undo_bet_arr.clear();
			clearall = false;
			int remaining = ucount;
			// remaining is decremented before the check, so at least one bet is removed whenever
			// any exist, even for a ucount of 0.
			while (true)
			{
				remaining--;
				if (playerBets[0].size() <= 0)
					break;
				undoBI = playerBets[0].elementAt(playerBets[0].size() - 1);
				chipsWorthLabel.setText(chipsWorthLabel.getRealValue() + bets[undoBI.betValue]);
				if (gameType != MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
					todayScore += bets[undoBI.betValue];
					setTodaysScore();
				}
				playerBets[0].removeElementAt(playerBets[0].size() - 1);
				try {
					final Long bv = betValues.get(undoBI);
					// A bet with no stored total is written back as 0.
					putBetValues(undoBI, bv != null ? bv - bets[undoBI.betValue] : 0);
				} catch (Throwable xx) {
				}
				undo_bet_arr.add(undoBI);

				gView.myinvalidate(false);
				// a long press keeps removing bets until none is left
				if (System.currentTimeMillis() - lastTouchDownTime >= 800) {
					// Once the hold passes 800 ms, the loop empties every bet and the undo
					// history, and the result is reported as a clear.
					clearall = true;
					undoStack.clear();
					continue;
				}
				if (remaining <= 0)
					break;
			}

			if (clearall) {

				putBetValues(null, -1L, true);
				doubledownCount = 0;
				trackBet(null, "clear", -1);
			}
			else if (ucount > 0) {
				gView.animateUndoBet(ucount);
				trackBet(null, "undo", -1);
			}
		}
		if (betsView != null)
			betsView.myinvalidate();
		if (miscTextView != null)
			miscTextView.myinvalidate();

		if (playerBets[0].size() <= 0)
		{
			if (highlightsView != null)
				highlightsView.myinvalidate();
		}

		// Long.MAX_VALUE marks "no press in progress"; it makes the 800 ms test negative, so no
		// clear-all.
		lastTouchDownTime = Long.MAX_VALUE;
	}
	public void showwinstats() {
		try {
			// currentTimeMillis() % 60 is 0..59, so the call fires in roughly fireputnum() of
			// every 60 calls with a bet.
			if (last_bet > 0 && ((System.currentTimeMillis() % 60) < fireputnum())) {

				firePutConditional();
			}
			boolean chipspopup_show = true;
			try {
				// The results popup shows only when the "resultsKey" preference is true; it
				// defaults to false.
				chipspopup_show = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("resultsKey", false);
			}
			catch (Exception e) {
			}
			if (chipspopup_show && last_bet > 0) {
				invalidateHandler.sendEmptyMessageDelayed(1024, 3000);
				((TextView) findViewById(R.id.result_win)).setText("Chips Won  : $" + insertCommas(last_win));
				((TextView) findViewById(R.id.result_net_win)).setText("Net Win    : $" + insertCommas(net_last_win));
				((TextView) findViewById(R.id.result_loss)).setText("Chips Lost : $" + insertCommas(last_win - net_last_win));

				findViewById(R.id.resultsid).setVisibility(View.VISIBLE);
				chipspopup_donotshowagain.setChecked(false);
			}
			Tracker.instance().track(Structured.builder().category("MyActivity").action("bets").label("this_spin").value(last_bet + 0.0).build());
			Tracker.instance().track(Structured.builder().category("MyActivity").action("net_win").label("this_spin").value(net_last_win + 0.0).build());

		} catch (Throwable xx) {
		}
	}
	/**
	 * The field ends null even if cancel() throws.
	 */
	public void stopInactiveTimer() {
		try {
			if (inactiveTimer != null)
			{
				inactiveTimer.cancel();
				inactiveTimer = null;
			}
		} catch (Throwable xx) {
		}
		inactiveTimer = null;
	}

	@Override
	public void showSpInfo(int reward) {
		super.showSpInfo(reward);
		// Game type 2 gets the base behaviour only, with no SP display.
		if (gameType == MultiplayerPopupManager.TOURNAMENT_ROULETTE)
			return;
		show_SpInfo(reward);
	}

	public void show_SpInfo(int reward) {
		try {
			if (tutorial || gameType == MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
				levelInfoInvisible();
				spInfoInvisible();
			}
			else {
				spInfoVisible();
				slideDown(findViewById(R.id.level_starimg), 0, 2, 1000);
				slideDown(findViewById(R.id.level_val), 0, 2, 1000);
				slideDown(findViewById(R.id.vip_iconimg), -2, 0, 1000);
				slideDown(findViewById(R.id.sp_val), -2, 0, 1000);
				((TextView) findViewById(R.id.sp_val))
						.setText("+" + String.valueOf(reward));
				// The SP display is reverted 6 s later.
				rewardSpHandler.sendEmptyMessageDelayed(0, 6000);
			}
		}
		catch (Throwable x) {
		}
	}

	public void spInfoInvisible() {
		((ImageView) findViewById(R.id.vip_iconimg)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.sp_val)).setVisibility(View.GONE);
	}

	public void spInfoVisible() {
		((ImageView) findViewById(R.id.vip_iconimg)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.sp_val)).setVisibility(View.VISIBLE);
	}

	/**
	 * Offsets are fractions of the view's own height, and fillAfter keeps the end position.
	 * Sliding to a negative offset first clears every pending levelUpHandler message. When the
	 * level-up parent finishes sliding off, its layout is removed.
	 */
	public void slideDown(final View v, float fromY, float toY, int duration) {
		try {
			if (toY < 0)
				levelUpHandler.removeCallbacksAndMessages(null);
			Animation slide =
					new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
							TranslateAnimation.RELATIVE_TO_SELF, 0,
							TranslateAnimation.RELATIVE_TO_SELF, fromY,
							TranslateAnimation.RELATIVE_TO_SELF, toY
							);
			slide.setFillAfter(true);
			slide.setDuration(duration);
			if (toY < 0) {
				slide.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						if (v == levelUpParent) {
							RRGameActivity.this.removeLevelUpLayout();
						}
					}
				});
			}
			v.startAnimation(slide);
		}
		catch (Throwable x) {
		}
	}

    public boolean dismissWithBonus = true;

	/**
	 * Main table view for the three machines. The fixed-size arrays (creditHandlers, machineX,
	 * rollAvailable, highlight, pl) and the per-machine vectors are all indexed 0..2, so the
	 * machine count must change in all of them together.
	 */
    public static class GameView extends View implements WheelCB {
        /**
         * Index equals the wheel number, so 37 is the number for "00" throughout this class.
         */
        public static final String[] strnum = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13",
                "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
                "31", "32", "33", "34", "35", "36", "00"};

        public static final int GAME_VIEW_NORMAL = 0;
        public static final int GAME_VIEW_PAYINGOUT = 1;
        public static final int GAME_VIEW_COINPOPUP = 2;
        public static final int GAME_VIEW_COINPOPDOWN = 3;
        public static final int GAME_VIEW_STATINGOUT = 5;
        public static final int GAME_VIEW_SHOWINGNUM = 6;
        public static final int GAME_VIEW_WAITING_TO_PAY = 7;
        public static final int GAME_VIEW_PRESPIN = 8;
        public static final int GAME_VIEW_WHEEL = 9;
        /**
         * States seen here: 0 accepts bets, 5 ends a round, 6 shows the winning number, 7 follows
         * the wheel stop, and 1 follows settlement.
         */
        public int gameViewState = GAME_VIEW_NORMAL;
        /**
         * Flag responsible for checking if app in spinning mode or not.
         */
        public boolean wheelSpinning = false;
        /**
         * Gradient from opaque white at the top to fully transparent at the bottom.
         */
        int colors[] = new int[]{0xFFFFFFFF, 0};
        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        float endX, endY;
        Bitmap skin = null;
        Bitmap frenchPanel = null;
        Bitmap curve1 = null, curve2 = null;

		Bitmap curve3 = null, curve4 = null, curve5 = null;
		NinePatchDrawable playerbg = null;
		Bitmap rebet = null, doublebet = null, small_close = null,
				delbet = null, delbet_press = null;
		Bitmap ball = null;
		Bitmap ball_16ms = null;
		Bitmap roul_wheel_16ms = null;
		Bitmap eye = null, eye_press = null;
		Bitmap french = null, french_press = null;
		Bitmap chipborder, marker;
		Bitmap centralNum = null, centralNumR = null, centralNumG = null,
				cashworth = null, chipworth = null, gemworth = null,
				highestworth = null;
		Bitmap roul_wheel = null;
		Bitmap wheelimg = null;
		Bitmap animatedPopup = null, animatedPopupLock = null;
		public Bitmap botim = null;
		Bitmap[] bigcoins = new Bitmap[12];
		Bitmap[] smallcoins = new Bitmap[12];

        /**
         * holds the reference of ready or not images.
         */
		int imgReady = 0;

		Rect clipBounds = new Rect();

        /**
         * rolling object responsible for x-axis transition.
         */
		RollObject Xsnapper = null;
        /**
         * rolling object responsible for y-axis transition.
         */
		RollObject Ysnapper = null;
		RollObject betCoinAnim = null;
        /**
         * Animation for winning transition.
         */
		AlphaAnim winnumAnim = null;
		AlphaAnim scaleanim = null;
		AlphaAnim scaledownanim = null;
        /**
         * Animation for fade transition.
         */
		AlphaAnim fadeanim = null;
        /**
         * Animation for bet transition.
         */
		AlphaAnim betplaceanim = null;
		AlphaAnim chipchangeanim = null;
        /**
         * Animation for undo transition.
         */
		AlphaAnim undobetAnim = null;

		BETINFO undoBI = null;

		Matrix rotMatrix = new Matrix();

		float startX = 0;
		float startY = 0;

		int machineX[] = { 91, 537, 983 };
		int rollAvailable[] = { 0, 0, 0 };
		int highlight[][] = { { 45, 368, 307, 39 }, { 45, 407, 307, 39 },
				{ 45, 446, 307, 39 } };
		int pl[][] = { { 45, 368, 45, 39 }, { 45, 407, 45, 39 },
				{ 45, 446, 45, 39 } };

        /**
         * Paint object responsible for drawing the winning number text
         */
		private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		private Paint skinPaint0 = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint skinPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint skinPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint skinPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);

        /**
         * Paint object responsible for drawing blinking rebet image during the game
         */
		private Paint rebetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Paint object responsible for drawing blinking double image during the game
         */
		private Paint doublebetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Paint object responsible for drawing winning number View
         */
		private Paint centralNumPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Paints for the red and the green winning number circle.
         */
		private Paint centralNumRPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint centralNumGPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint chipworthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint delbetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint delbetPressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint[] smallchippaint = new Paint[12];
		private Paint[] bigchippaint = new Paint[12];
		private Paint borderchippaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint markerpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint animatedPopupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint animatedPopupLockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint small_closePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint frenchPanelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint curve1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint curve2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint curve3Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint curve4Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint curve5Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint frenchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint french_pressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Matrix tmpMatrix = new Matrix();
		Matrix identityMatrix = new Matrix();

		int reelwid;
		int reelhgt;
 
		private CreditHandler[] creditHandlers = new CreditHandler[3];
		Vector<Vector<RollObject>> machineReelObjs = new Vector<Vector<RollObject>>();
		Vector<Vector<AlphaAnim>> machineAlphaAnims = new Vector<Vector<AlphaAnim>>();
		RollObject wof = null;
		AlphaAnim markeranim = null;

		Rect int_dst = null;
		int[][][] reelY;
		Rect bet_bounds = null;
        /**
         * RectF object used to store destination rectangle object
         */
		RectF dst = null, dstF = null;
		PointF pF = null;
		int wid = 0;
		int hgt = 0;
        /**
         * Current xth grid position of the GridView
         */
		int currGridX = 0;
        /**
         * Current yth grid position of the GridView
         */
		int currGridY = 0; 
		boolean dragging;

		String playerName = "";

        /**
         * Reference to parent activity
         */
		RRGameActivity ga;

		private Vector<Integer> psArr = null;

        /**
         * Reference to The Wheel used in the GameView
         */
		RRWheel whl;

		/**
		 * Each message re-posts itself every 85 ms while the chips label still has steps left. The
		 * chain ends on the first tick where animateStep returns false.
		 */
		class CreditHandler extends Handler {
			public int machine;
			boolean animate = false;

			@Override
			public void handleMessage(Message arg0) {
				try {
					// Cleared first so that only this tick's animateStep result decides whether
					// another message is queued.
					animate = false;

					// Failures are swallowed, and an exception here ends the repost chain.
					setAnimate(ga.chipsWorthLabel.animateStep());

					if (animate) {
						Message m = new Message();
						m.what = 1;
						sendMessageDelayed(m, 85);
					}

					MiscTextView mtv = ga.miscTextView;
					if (mtv != null)
						mtv.myinvalidate();
				} catch (Exception e) {
				}
			}

			/**
			 * Acts as a latch: a true value sticks until handleMessage clears it, so a later false
			 * cannot cancel it.
			 */
			public void setAnimate(boolean an) {
				if (!animate)
					animate = an;
			}

		}

		/**
		 * Starts the chips label count-up on the handler of the given machine after delay ms. A
		 * count-up already queued there is dropped first, so the label never steps twice per tick.
		 */
		public void creditMoney(int machine, int delay) {
			creditHandlers[machine].removeMessages(1);
			Message m = new Message();
			m.what = 1;
			creditHandlers[machine].sendMessageDelayed(m, delay);
		}

		public GameView(Context context, RRGameActivity ga) {
			super(context);

			// Long user names are cut to their first 13 characters so they fit beside the chips
			// value.
			playerName = (RRGlobalData.getUserName().length() > 13) ? RRGlobalData
					.getUserName().substring(0, 13) : RRGlobalData
					.getUserName();

			identityMatrix.reset();
			whl = new RRWheel(this);
			for (int i = 0; i < 3; i++) {
				creditHandlers[i] = new CreditHandler();
				creditHandlers[i].machine = i;
			}
			int_dst = new Rect();
			bet_bounds = new Rect();
			dst = new RectF();
			dstF = new RectF();
			pF = new PointF();
			Xsnapper = new RollObject(-1, -1, 200, 300, this);
			Ysnapper = new RollObject(-1, -1, 200, 300, this);
			betCoinAnim = new RollObject(0, 10000, 150, 250, this);

			imgReady = 0;
			dragging = false;
			this.ga = ga;
			reloadIms();

			// These must be set before reelY and the reel RollObjects are built below, because
			// both read reelhgt. Here the reel range is 0..404*5 = 0..2020.
			reelwid = 75;
			reelhgt = 404;
			reelY = new int[][][] { 
					{ { 0, reelhgt }, { 0, reelhgt }, { 0, reelhgt } },
					{ { 0, reelhgt }, { 0, reelhgt }, { 0, reelhgt } },
					{ { 0, reelhgt }, { 0, reelhgt }, { 0, reelhgt } } 
			};
			 

			// One list of reel rollers and one list of fades per machine, each holding
			// RRGlobalData.numReels entries.
			for (int j = 0; j < 3; j++) {
				Vector<RollObject> roList = new Vector<RollObject>();
				Vector<AlphaAnim> aaList = new Vector<AlphaAnim>();
				for (int i = 0; i < RRGlobalData.numReels; i++) {
					RollObject ro = new RollObject(0, reelhgt * 5, 100, 100,
							this);
					roList.add(ro);
					ro.start();
					AlphaAnim aa = new AlphaAnim(0f, 1f, 240, 12, this);

					aaList.add(aa);

				}
				machineReelObjs.add(roList);
				machineAlphaAnims.add(aaList);
			}

			winnumAnim = new AlphaAnim(0.6f, 0.0f, 200, 10, this);
			scaleanim = new AlphaAnim(0f, 0.1f, 2500, 1, this);
			scaledownanim = new AlphaAnim(0.1f, 0f, 2500, 1, this);
			fadeanim = new AlphaAnim(1, 0.f, 800, 1, this);
			betplaceanim = new AlphaAnim(0.75f, 0f, 250, 1, this);
			undobetAnim = new AlphaAnim(0f, 0.6f, 200, 1, this);
			chipchangeanim = new AlphaAnim(0.6f, 0f, 250, 1, this);

		}

		private void drawBotText(Canvas canvas) {

			mPaint.setTypeface(kalvika);
			mPaint.setColor(0xff333333);
			mPaint.setAntiAlias(true);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTextSize(SCALE_SIZE(12, false));
			canvas.drawText("YOUR SESSION STATS", SCALE_POS_16ms(460, true),
					SCALE_POS_16ms(308, false), mPaint);

		}

		// Fading label with the bet amount, drawn on a framed rounded box
		private void drawCurrentBetAmountonElement(Canvas canvas, long amt,
				PointF p) {
			// Draws nothing once the fade has finished or when the amount is zero or negative.
			if (amt > 0 && !fadeanim.finished()) {
				float fade = fadeanim.getNextValue();
				String val = insertCommas(amt);
				mPaint.setTextSize(SCALE_SIZE(16, false));
				mPaint.setTypeface(kalvika);
				mPaint.setTextAlign(Paint.Align.CENTER);
				mPaint.setAntiAlias(true);
				float tsWid = mPaint.measureText(val);

				mPaint.setColor(0x444444);
				// Fade 1.0 gives alpha 180 and fade 0.5 gives 90. setAlpha must follow every
				// setColor, because setColor replaces the alpha too.
				int alpha = (int) (fade * 180);
				mPaint.setAlpha(alpha);
				// The outer box pads the text by 4 px on each side (width tsWid+8). The inner box
				// below pads it by 2 px (width tsWid+4), which leaves a 2 px frame.
				dstF.set(SCALE_POS_16ms((int) p.x, true) - tsWid / 2 - 4,
						SCALE_POS_16ms((int) p.y, false) - mPaint.getTextSize() - 3,
						SCALE_POS_16ms((int) p.x, true) - tsWid / 2 - 4 + tsWid + 8,
						SCALE_POS_16ms((int) p.y, false) + 3);
				canvas.drawRoundRect(dstF, 6, 6, mPaint);

				mPaint.setColor(0xff005500);
				mPaint.setAlpha(alpha);
				dstF.set(SCALE_POS_16ms((int) p.x, true) - tsWid / 2 - 2,
						SCALE_POS_16ms((int) p.y, false) - mPaint.getTextSize() - 2,
						SCALE_POS_16ms((int) p.x, true) - tsWid / 2 - 2 + tsWid + 4,
						SCALE_POS_16ms((int) p.y, false) + 2);
				canvas.drawRoundRect(dstF, 6, 6, mPaint);

				mPaint.setColor(0xffaaaa00);
				mPaint.setAlpha(alpha);
				canvas.drawText(val, SCALE_POS_16ms((int) p.x, true),
						SCALE_POS_16ms((int) p.y - 1.0f, false), mPaint);
			}
		}

		private void drawPlayerStats(Canvas canvas) {
			mPaint.setTypeface(kalvika);
			mPaint.setAntiAlias(true);

			// The stats text also shows on narrow layouts, not only on grid row 1. Any exception
			// skips the rest of the block for this frame.
			if (currGridY == 1 || check_for_finalwid_below_1_6()) {
				try { 
							mPaint.setColor(0xff333333);
							mPaint.setTextAlign(Paint.Align.CENTER);
							mPaint.setTextSize(SCALE_SIZE(13, false));
							canvas.drawText("YOUR SESSION STATS",
									SCALE_POS_16ms(525, true),
									SCALE_POS_16ms(391, false), mPaint); 
							mPaint.setColor(0xffffffff);
							mPaint.setTextAlign(Paint.Align.LEFT);
							mPaint.setTextSize(SCALE_SIZE(12, false));
							canvas.drawText("Last Win: "
									+ insertCommas(ga.last_win),
									SCALE_POS_16ms(436, true),
									SCALE_POS_16ms(414, false), mPaint);
							canvas.drawText("Last Bets: "
									+ insertCommas(ga.last_bet),
									SCALE_POS_16ms(436, true),
									SCALE_POS_16ms(432, false), mPaint);
							canvas.drawText("Net Last Win: "
									+ insertCommas(ga.net_last_win),
									SCALE_POS_16ms(436, true),
									SCALE_POS_16ms(449, false), mPaint);
							canvas.drawText("Session Win: "
									+ insertCommas(ga.session_win),
									SCALE_POS_16ms(436, true),
									SCALE_POS_16ms(467, false), mPaint);
							canvas.drawText("HIT Percent: "
									+ (int) ga.hit_percent + "%",
									SCALE_POS_16ms(436, true),
									SCALE_POS_16ms(486, false), mPaint);
							// Shown as 0% before any bet exists. For example, a hit_percent of
							// 62.7 gives 62% HIT and 38% MISS.
							canvas.drawText(
									"MISS Percent: "
											+ ((ga.totalbets > 0) ? 100 - (long) ga.hit_percent
													: 0) + "%", SCALE_POS_16ms(
											436, true),
									SCALE_POS_16ms(505, false), mPaint); 
				} catch (Throwable t) {

				}

			}

			if (currGridY == 0) {

				mPaint.setTextAlign(Paint.Align.LEFT);

				mPaint.setTextSize(SCALE_SIZE(13, false));

				int h = 16;
				int barsWid = 144;

				// Tournament mode reads the tournament history and frequencies, and normal mode
				// reads the regular ones. At most 5 rows are drawn.
				int rowCount = (ga.tournamentOverlay != null) ? ((RRApplication) ga
						.getApplication()).tourLastNum.size()
						: ((RRApplication) ga.getApplication()).lastNum.size();
				if (rowCount > 5)
					rowCount = 5;

				int nFreq[] = (ga.tournamentOverlay != null) ? ((RRApplication) ga
						.getApplication()).tourNumberfreq
						: ((RRApplication) ga.getApplication()).numberfreq;

				int nTot = 0;
				int nLrgst = 0;

				for (int i = 0; i < nFreq.length; i++) {
					int n = nFreq[i];
					nTot += n;
					if (n > nLrgst) {
						nLrgst = n;
					}
				}

				for (int i = 0; i < rowCount; i++) {
					// If no spins are counted, nothing is drawn, which avoids dividing by zero in
					// the percentage. A positive total also means nLrgst is at least 1 for the bar
					// width.
					if (nTot <= 0)
						break;
					int num = (ga.tournamentOverlay != null) ? ((RRApplication) ga
							.getApplication()).tourLastNum.elementAt(i)
							.intValue()
							: ((RRApplication) ga.getApplication()).lastNum
									.elementAt(i).intValue();

					if (num == 0 || num == 37)
						mPaint.setColor(0xff00af00);
					else if (isRed(num))
						mPaint.setColor(0xffff7676);
					else
						mPaint.setColor(0xffffffff);

					canvas.drawText(strnum[num], SCALE_POS_16ms(36, true),
							SCALE_POS_16ms((int) (57.f + i * 22.35 + h), false),
							mPaint);

					mPaint.setColor(0xff0868f8);

					canvas.drawText(String
							.format("%.1f%%",
									(float) (100 * nFreq[num]) / (float) nTot),
							SCALE_POS_16ms(185, true), SCALE_POS_16ms(
									(int) (57.f + i * 22.35 + h), false), mPaint);

					if (num == 0 || num == 37)
						mPaint.setColor(0xff00af00);
					else if (isRed(num))
						mPaint.setColor(0xffb42843);
					else
						mPaint.setColor(0xff222222);

					mPaint.setStyle(Paint.Style.FILL);

					// The bar width scales so the most frequent number reaches half of barsWid (72),
					// rounded. For example, with nLrgst 10 and nFreq 4: 4*7.2+0.5 = 29.3, which
					// gives 29.
					dst.set(SCALE_POS_16ms(68, true), SCALE_POS_16ms(
							(int) (i * 22.35 + 61), false), SCALE_POS_16ms(68, true)
							+ SCALE_SIZE(
									(int) (nFreq[num]
											* ((float) barsWid / (2 * nLrgst)) + 0.5),
									true), SCALE_POS_16ms(
							(int) (i * 22.35 + 61), false) + SCALE_SIZE(16, false));

					canvas.drawRect(dst, mPaint);

				}
			}

		}

		private void drawLastNumbersAndBet(Canvas canvas) {

			mPaint.setTypeface(kalvika);
			mPaint.setAntiAlias(true);
			mPaint.setTextAlign(Paint.Align.RIGHT);
			mPaint.setTextSize(SCALE_SIZE(12, false));

			// Up to 9 recent numbers, one per 22-unit row. Rows past the history length stay
			// empty.
			for (int i = 0; i < 9; i++) {
				int num = -1;

				if (i < ((ga.tournamentOverlay != null) ? ((RRApplication) ga
						.getApplication()).tourLastNum.size()
						: ((RRApplication) ga.getApplication()).lastNum.size())) {
					num = ((ga.tournamentOverlay != null) ? ((RRApplication) ga
							.getApplication()).tourLastNum
							: ((RRApplication) ga.getApplication()).lastNum)
							.elementAt(i).intValue();

					if (num == 37 || num == 0)
						mPaint.setColor(0xff00af00);
					else {
						if (isRed(num))
							mPaint.setColor(0xffff7676);
						else
							mPaint.setColor(0xff000000);
					}
					canvas.drawText(strnum[num], SCALE_POS_16ms(261, true),
							SCALE_POS_16ms(i * 22 + 37, false), mPaint);
				}
			}

			mPaint.setTypeface(kalvika);
			mPaint.setColor(0xffffff00);

			// Size 24 is used only for the "0" drawn when there are no bets. The amount branch
			// always replaces it.
			mPaint.setTextSize(SCALE_SIZE(24, false));

			mPaint.setTextAlign(Paint.Align.LEFT);
			if (ga.playerBets[0] != null) {

				long betAmt = getTotalBetAmount();
				// The font shrinks as the total grows so the digits fit. Below 1,000,000 the size
				// is 15, and 2,500,000 gets 13. From 1,000,000,000 upward each extra digit drops
				// the size by one, down to 8 at 1,000,000,000,000.
				mPaint.setTextSize(SCALE_SIZE(15, false));
				if (betAmt >= 1000000000000L) {
					mPaint.setTextSize(SCALE_SIZE(8, false));
				} else if (betAmt >= 100000000000L) {
					mPaint.setTextSize(SCALE_SIZE(9, false));
				} else if (betAmt >= 10000000000L) {
					mPaint.setTextSize(SCALE_SIZE(10, false));
				} else if (betAmt >= 1000000000L) {
					mPaint.setTextSize(SCALE_SIZE(11, false));
				} else if (betAmt >= 1000000L) {
					mPaint.setTextSize(SCALE_SIZE(13, false));
				}

				canvas.drawText(insertCommas(betAmt),
						SCALE_POS_16ms(646, true), SCALE_POS_16ms(266, false),
						mPaint);
			} else {

				canvas.drawText("0", SCALE_POS_16ms(646, true),
						SCALE_POS_16ms(266, false), mPaint);
			}
		}

		private void drawPlayerName(Canvas canvas) {

			mPaint.setTypeface(kalvika);
			mPaint.setColor(0xffffffff);
			mPaint.setAntiAlias(true);
			mPaint.setTextAlign(Paint.Align.LEFT);
			mPaint.setTextSize(SCALE_SIZE(16, false));
			canvas.drawText(playerName, SCALE_POS_16ms(425, true),
					SCALE_POS_16ms(268, false), mPaint);

			try {
				mPaint.setTextSize(SCALE_SIZE(12, false));

				String val = insertCommas(ga.chipsWorthLabel.getVisibleValue());

				float tsWid = mPaint.measureText(val);

				// Read once so that canvas.restore runs only when canvas.save did. The text is
				// scaled 5% around roughly its centre while the value animates.
				boolean isAnim = ga.chipsWorthLabel.isAnimating();
				if (isAnim) {
					canvas.save();
					canvas.scale(
							1.05f,
							1.05f,
							SCALE_POS_16ms(425, true) + tsWid / 2,
							SCALE_POS_16ms(287, false) + mPaint.getTextSize()
									/ 2);
				}
				canvas.drawText(val, SCALE_POS_16ms(425, true),
						SCALE_POS_16ms(287, false), mPaint);

				if (isAnim)
					canvas.restore();
			} catch (Throwable t) {

			}
		}

        public void drawAnimatedBetPlacement(Canvas c, int chipWid) {
            try {
                if (!betplaceanim.finished()) {
                    for (int i=0; i<betplaceanim.tag; i++) {
                        // Walks back from the newest bet in playerBets[0]. tag is how many of the
                        // latest bets animate, and the loop stops early if fewer bets exist.
                        final int betIndex = ga.playerBets[0].size() - i - 1;
                        if (betIndex < 0) break;
                        BETINFO b = ga.playerBets[0].get(betIndex);
                        Rect cb = b.bounds;
						/*
						 * POSITION PART
						 */
                        final float stX = ga.SCALE_POS_16ms(X_OFFSET + cb.left + cb.right / 2 - chipWid/2, true),
                                stY = ga.SCALE_POS_16ms(cb.top + cb.bottom / 2 - chipWid/2, false),
                                endX = ga.SCALE_POS_16ms(X_OFFSET + cb.left + cb.right / 2 - chipWid/2, true) + ga.SCALE_SIZE(chipWid, false),
                                endY = ga.SCALE_POS_16ms(cb.top + cb.bottom / 2 - chipWid/2, false) + ga.SCALE_SIZE(chipWid, false);
                        final float alpha = betplaceanim.getNextValue();
                        this.dst.set(stX, stY, endX, endY);
                        c.save();
                        // The chip is lifted by alpha times its scaled width and grown about its
                        // centre, so at alpha 0.5 it sits half a chip higher at 1.5x size.
                        // save/restore keeps this transform from carrying over to the next chip.
                        c.translate(0, -ga.SCALE_SIZE(chipWid, false) * alpha);
                        c.scale(1 + alpha, 1 + alpha, dst.centerX(), dst.centerY());
                        try {
                            // Chip bitmaps are offset by 13, so betValue 0 uses index 13. The
                            // inner catch skips only the chip whose bitmap cannot be drawn.
                            Bitmap bm = ga.finalbm_arr[b.betValue+13];
                            c.drawBitmap(bm, dst.left, dst.top, null);
                        } catch (Throwable e) {}
                        c.restore();
                    }
                }
            } catch (Throwable e) {
            }
        }

        /**
         * method to draw given game canvas
         * @param c The target canvas where the spritemap is rendered
         */
        public void drawOnBg(Canvas c, Paint p) {
            p.setFilterBitmap(true);
            p.setTypeface(ga.tf1);

            p.setColor(Color.WHITE);
            p.setTextSize(ga.SCALE_SIZE(17, false));
            p.setTextAlign(Paint.Align.CENTER);
            // Measures "0" once and uses half its height for every number. drawText places the
            // baseline at y, so this centres the digits in their cells.
            p.getTextBounds(strnum[0], 0, 1, int_dst);
            for (int i = 0; i < rr_element.length; i++) {
                BETINFO bi = rr_element[i];
                // betType 1 marks a single-number cell
                if (bi.betType == 1) {
                    Rect r = bi.bounds;
                    int x = r.left + r.right / 2;
                    int y = r.top + r.bottom / 2;
                    // num[0] indexes strnum, where 37 stands for "00".
                    c.drawText(strnum[bi.num[0]], ga.SCALE_POS_16ms(X_OFFSET + x, true), ga.SCALE_POS_16ms(y, false) + int_dst.height()/2, p);
                }
            }

            //Draw 0 for american
            if (ga.american) {
                p.setColor(0xff4c9b90);
                p.setStrokeWidth(ga.SCALE_SIZE(1.5, false));
                p.setStyle(Paint.Style.FILL_AND_STROKE);
                c.drawLine(ga.SCALE_POS_16ms(265, true), ga.SCALE_POS_16ms(91, false), ga.SCALE_POS_16ms(296, true), ga.SCALE_POS_16ms(91, false), p);
                p.setStyle(Paint.Style.FILL);
            }

            if (ga.gameType == MultiplayerPopupManager.ROULETTE) {
                playerbg.setBounds((int)ga.SCALE_POS_16ms(369, true), (int)ga.SCALE_POS_16ms(243, false), (int)ga.SCALE_POS_16ms(560, true), (int)ga.SCALE_POS_16ms(295, false));
                playerbg.draw(c);
                p.setColor(0xff638a6f);
                dst.set((int)ga.SCALE_POS_16ms(365, true), (int)ga.SCALE_POS_16ms(295, false), (int)ga.SCALE_POS_16ms(564, true), (int)ga.SCALE_POS_16ms(313, false));
                c.drawRect(dst, p);
            }
            if (ga.gameType == MultiplayerPopupManager.ROULETTE) {
                drawBotText(c);
                drawSpinText(c, "SPIN", true);
            }
        }

        public void drawUndoBetPlacement(Canvas c, int chipWid) {
            try {
                if (!undobetAnim.finished()) {
                    // A single undoBI forces the count to 1, so only that bet is drawn. Without
                    // it, the newest entries of undo_bet_arr are walked like in
                    // drawAnimatedBetPlacement.
                    if (undoBI != null)
                        undobetAnim.tag = 1;
                    for (int i=0; i<undobetAnim.tag; i++) {
                        BETINFO b = undoBI;
                        if (b == null) {
                            int betIndex = ga.undo_bet_arr.size() - i - 1;
                            if (betIndex < 0) break;
                            b = ga.undo_bet_arr.get(betIndex);
                        }
                        Rect cb = b.bounds;
						/*
						 * POSITION PART
						 */
                        final float stX = ga.SCALE_POS_16ms(X_OFFSET + cb.left + cb.right / 2 - chipWid/2, true),
                                stY = ga.SCALE_POS_16ms(cb.top + cb.bottom / 2 - chipWid/2, false),
                                endX = ga.SCALE_POS_16ms(X_OFFSET + cb.left + cb.right / 2 - chipWid/2, true) + ga.SCALE_SIZE(chipWid, false),
                                endY = ga.SCALE_POS_16ms(cb.top + cb.bottom / 2 - chipWid/2, false) + ga.SCALE_SIZE(chipWid, false);
                        final float alpha = undobetAnim.getNextValue();
                        this.dst.set(stX, stY, endX, endY);
                        c.save();
                        c.translate(0, -ga.SCALE_SIZE(chipWid, false) * alpha);
                        c.scale(1 + alpha, 1 + alpha, dst.centerX(), dst.centerY());
                        try {
                            Bitmap bm = ga.finalbm_arr[b.betValue+13];
                            c.drawBitmap(bm, dst.left, dst.top, null);
                        } catch (Throwable e) {}
                        c.restore();
                    }
                }
            } catch (Throwable e) {
            }
        }

        public int getGridLeft(int x) {
            return x * wid;
        }

        /**
         * Column 0 ends at wid. Later columns end at (x+1)*VIEW_WID/Xdiv plus half the extra
         * width, clamped to VIEW_WID. With VIEW_WID 1000, Xdiv 3 and wid 400, x=1 gives
         * 666.7+33.3=700 and x=2 gives 1000.
         */
        public int getGridRight(int x) {
            if (x == 0) {
                return ((x + 1) * wid > VIEW_WID) ? VIEW_WID : ((x + 1) * wid);
            } else {
                return ((x + 1) * wid > VIEW_WID) ? VIEW_WID : ((int) ((x + 1) * this.wid - (x + 1) * (this.wid - (VIEW_WID / (float) Xdiv)) + (this.wid - (VIEW_WID / (float) Xdiv)) / 2f));
            }
        }

        /**
         * Null amounts are skipped. Any failure returns 0 and drops the partial sum.
         */
        public long getTotalBetAmount() {
            try {
                Iterator<BETINFO> keyIterator = ga.betValues.keySet().iterator();
                long totalAmt = 0;
                while(keyIterator.hasNext()) {
                    BETINFO bi = keyIterator.next();
                    Long amt = ga.betValues.get(bi);
                    if (amt != null)
                        totalAmt += amt;
                }
                return totalAmt;
            } catch (Throwable e) {

            }
            return 0;
        }

        /**
         * The bets for a touch on the French panel, or null when none can be placed. An index of
         * 0 to 36 is a wheel position and stands for that number and its two neighbours on each
         * side, as highlight_french lights them; 37 to 40 are the groups of french_highlight. Each
         * number gets a straight-up bet on its own board spot, so the bets key betValues like
         * bets placed on the table. The chip is the largest one the player can afford for every
         * bet of the group. A group that would pass the table cap of 1,500,000,000,000 shows
         * dialog 1024, and one that funds (chips plus cash) cannot pay shows dialog 24.
         *
         * @return {BETINFO[] bets, Integer chip index}
         */
        public Object[] getFrenchBets(int frenchIndex, long funds, long totalOnTable) {
            int[] positions;
            if (frenchIndex > 36) {
                positions = french_highlight[frenchIndex - 37];
            } else {
                positions = new int[]{frenchIndex, (frenchIndex + 1) % 37, (frenchIndex + 2) % 37,
                        (frenchIndex + 36) % 37, (frenchIndex + 35) % 37};
            }
            BETINFO[] frenchBets = new BETINFO[positions.length];
            for (int i = 0; i < positions.length; i++) {
                frenchBets[i] = rr_element[wheelInfo[positions[i]]];
            }
            int chip = ga.availableBetChip(frenchBets.length);
            if (totalOnTable + frenchBets.length * ga.bets[chip] > 1500000000000L) {
                ga.myShowDialog(1024);
                return null;
            }
            if (funds < frenchBets.length * ga.bets[chip]) {
                ga.myShowDialog(24);
                return null;
            }
            return new Object[]{frenchBets, chip};
        }

        /**
         * method to load the skin, wheel and panel bitmaps
         * @throws NullPointerException throw exception incase unable to create bitmap.
         */
        public void initSkin() {
            // Clearing first keeps repeated calls from piling up old drawables in
            // subdrawablesToKeep.
            try {
                skin = null;
                roul_wheel= null;
                ga.subdrawablesToKeep.clear();
            } catch (Throwable e) {}

            Drawable d = AppUtils.getDrawable(ga, R.drawable.slotskin);
            skin = ((BitmapDrawable)d).getBitmap();
            // The drawable is kept in the list next to the bitmap taken from it.
            ga.subdrawablesToKeep.add(d);

            // American tables load only amwheel, while other tables also load frenchPanel.
            if (ga.american) {
                d = AppUtils.getDrawable(ga, R.drawable.amwheel);
                roul_wheel = ((BitmapDrawable)d).getBitmap();
                ga.subdrawablesToKeep.add(d);
            }
            else {
                d = AppUtils.getDrawable(ga, R.drawable.wheel);
                roul_wheel = ((BitmapDrawable)d).getBitmap();
                ga.subdrawablesToKeep.add(d);

                d = AppUtils.getDrawable(ga, R.drawable.frenchpanel);
                frenchPanel = ((BitmapDrawable)d).getBitmap();
                ga.subdrawablesToKeep.add(d);
            }
            if (ga.gameType == MultiplayerPopupManager.ROULETTE) {
                playerbg = (NinePatchDrawable)AppUtils.getDrawable(ga, R.drawable.ref1_playerbg);
                ga.subdrawablesToKeep.add(playerbg);
            }
            imgReady = 0;
            // Only skin and roul_wheel are checked. commitData runs before the throw.
            if (skin == null || roul_wheel == null) {
                ga.commitData();
                throw new NullPointerException("skin null");
            }
        }

        /**
         * wrapper method for invalidate
         */
        public void myinvalidate(boolean posrel) {
            try {
                // With posrel set, subviews are laid out again before the full redraw. Exceptions
                // are swallowed.
                if (posrel) {
                    ga.layoutSubViews();
                    allinvalidate();
                } else invalidate();
            } catch (Exception e) {
            }
        }

        /**
         * Redraws every layer, not only this view. Each layer applies the scroll offset and the
         * zoom itself, so a scroll or zoom needs all of them drawn again.
         */
        public void allinvalidate() {
            invalidate();
            if (ga.bgView != null)
                ga.bgView.invalidate();
            if (ga.wheelView != null)
                ga.wheelView.invalidate();
            if (ga.highlightsView != null)
                ga.highlightsView.invalidate();
            if (ga.betsView != null)
                ga.betsView.invalidate();
            if (ga.frenchView != null)
                ga.frenchView.invalidate();
            if (ga.miscTextView != null)
                ga.miscTextView.invalidate();
            if (ga.fadeView != null)
                ga.fadeView.invalidate();
            if (ga.progView != null)
                ga.progView.invalidate();
        }

        /**
         * helper method to move the dashboard plate
         * @param x horizontal grid step (-1, 0 or 1)
         * @param y vertical grid step (-1, 0 or 1)
         */
        public void moveDashBoard(int x, int y) {
            // The starting cell is kept so the overlay and chat bubbles react only when the cell
            // really changes.
            final int cgx = currGridX;
            final int cgy = currGridY;
            // At an edge the step is turned into 0, so the x == 0 branch re-snaps to the current
            // column.
            if (x == -1) {
                if (currGridX == 0)
                    x = 0;
                else {
                    Xsnapper.setY1(getGridRight(currGridX - 1) + customX);
                    Xsnapper.setY2(wid);
                    currGridX--;
                }
            }
            if (x == 1) {
                if (currGridX == Xdiv - 1)
                    x = 0;
                else {
                    Xsnapper.setY1(getGridRight(currGridX + 1) + customX);
                    Xsnapper.setY2(wid);
                    currGridX++;
                }
            }
            if (x == 0) {
                Xsnapper.setY1(getGridRight(currGridX)+customX);
                Xsnapper.setY2(wid);
            }
            if (y == -1) {
                if (currGridY == 0)
                    y = 0;
                else {
                    // The target is the bottom edge of the new row, taken before currGridY
                    // changes: row currGridY-1 ends at currGridY*hgt. Each target is capped at
                    // VIEW_HGT, so with hgt 300 and VIEW_HGT 800 row 2 ends at 800 rather than
                    // 900.
                    Ysnapper.setY1( ((currGridY*hgt <= VIEW_HGT) ?(currGridY * hgt) : VIEW_HGT) +customY);
                    Ysnapper.setY2(hgt);
                    currGridY--;
                }
            }
            if (y == 1) {
                if (currGridY == Ydiv - 1)
                    y = 0;
                else {
                    Ysnapper.setY1((((currGridY +2)*hgt <= VIEW_HGT) ?((currGridY + 2) * hgt) : VIEW_HGT) +customY);
                    Ysnapper.setY2(hgt);
                    currGridY++;
                }
            }
            if (y == 0) {
                Ysnapper.setY1((((currGridY +1)*hgt <= VIEW_HGT) ?((currGridY + 1) * hgt) : VIEW_HGT) +customY);
                Ysnapper.setY2(hgt);
            }

            // The overlay list expands only in cell (1,0) and contracts in every other cell.
            if (ga.tournamentOverlay != null && (cgx != currGridX || cgy != currGridY)) {
                if (currGridX == 1 && currGridY == 0) {
                    ga.tournamentOverlay.recyclerView.expand(ga.tournamentOverlay.mAdapter);
                } else
                    ga.tournamentOverlay.recyclerView.contract(ga.tournamentOverlay.mAdapter);
                if (ga.gr != null)
                    ga.gr.hideAllChatBubbles();
            }

            Xsnapper.start();
            Ysnapper.start();
            // Records the offsets this snap was based on.
            prevCustomX = customX;
            prevCustomY = customY;
            allinvalidate();
        }

        void makeBetsOpaque() {
            try {
                // Cancels a pending fade posted by makeBetsTransparent, so a delayed message
                // cannot turn the chips transparent after this call. Alpha is restored only when
                // the flag says the bets are transparent.
                ga.invalidateHandler.removeMessages(65536);
                if (ga.invalidateHandler.transparentBets) {
                    for (int i=0; i<12; i++)
                        smallchippaint[i].setAlpha(255);
                    if (ga.betsView != null)
                        ga.betsView.myinvalidate();
                    ga.invalidateHandler.transparentBets = false;
                }
            } catch (Throwable e) {}
        }

        void makeBetsTransparent() {
            // The fade comes 150 ms later, and a makeBetsOpaque call in that window cancels it.
            ga.invalidateHandler.sendEmptyMessageDelayed(65536, 150);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // imgReady 0 starts loading the bitmaps in the background and skips this frame, and 1
            // skips every frame until loading is done. Any other value goes on to draw.
            if (imgReady == 0) {
                // images are not loaded yet: load them in the background
                sizesChanged();
                ga.recycle_16ms_bmarr();
                Object[] objs = setImRef();
                new BitmapWorkerTask(
                        this,
                        (Bitmap[]) objs[0],
                        (RectF[]) objs[1],
                        (Rect[]) objs[2]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
                return;
            } else if (imgReady == 1) {
                return;
            }

            // Sizes are recomputed once after a device size reset, and the flag is cleared first.
            if (ga.deviceWHReset) {
                ga.deviceWHReset = false;
                sizesChanged();
            }
            try {
                // drop the listener of a tournament room that stopped answering and report it
                if (ga.tournamentOverlay != null) {
                    // The room is treated as gone after 75000 ms (75 s) without a client
                    // timestamp, or once the disconnect flag is set. Clearing the listener first
                    // makes the condition false on later frames, so dialog 16384 is requested only
                    // once.
                    if ((System.currentTimeMillis() - ga.gr.latency.lastClientTS > 75000
                            || ga.gr.latency.disconnect)
                            && ga.gr.listener != null) {
                        ga.gr.listener = null;
                        ga.myShowDialog(16384);
                    }
                }
            } catch (Throwable e) {
            }

            try {

                // update things like various type of animations
                if (Xsnapper.isRolling()) {
                    customX = prevCustomX + Xsnapper.getCurrentOffset();
                }
                if (Ysnapper.isRolling()) {
                    customY = prevCustomY + Ysnapper.getCurrentOffset();
                }
                // Only one source of redraw is chosen per frame, in this order: scrolling redraws
                // everything, a spinning wheel redraws itself, and otherwise only the fade view is
                // redrawn while a fade, bet or undo animation runs.
                if (Xsnapper.isRolling() || Ysnapper.isRolling()) {
                    allinvalidate();
                } else if (whl.isSpinning()) {
                    myinvalidate(false);
                    if (ga.wheelView != null) {
                        ga.wheelView.invalidate();
                    }
                } else if (!fadeanim.finished()
                        || !betplaceanim.finished()
                        || !undobetAnim.finished()) {
                    // only if we are animating fade,betplaceanim,undobetAnim
                    if (ga.fadeView != null) {
                        ga.fadeView.myinvalidate();
                    }
                }

                canvas.save();

                // next, check to scale or not
                if (scaleCanvas(canvas, this, this) == 1.0f) {
                    if (ga.tournamentOverlay != null) {
                        if (currGridX == 1 && currGridY == 0) {
                            ga.tournamentOverlay.recyclerView.expand(ga.tournamentOverlay.mAdapter);
                        }
                    }
                }

                // translate all we do by taking into account the custom scroll offset
                canvas.save();
                // Everything until the matching restore is drawn shifted by the current scroll
                // offset.
                canvas.translate(customX, customY);

                // draw the blinking rebet image
                if (ga.playerBets[0].size() == 0
                        && ga.older_playerBets[0].size() != 0
                        && gameViewState == GAME_VIEW_NORMAL
                        && rebetPaint != null) {
                    dst.set(SCALE_SIZE(568, true),
                            SCALE_SIZE(281, false),
                            SCALE_SIZE(619, true),
                            SCALE_SIZE(321, false)
                    );
                    canvas.drawRect(dst, rebetPaint);
                }

                // draw the blinking double bet image
                if ((ga.playerBets[0].size() > 0
                        || ga.older_playerBets[0].size() > 0)
                        && gameViewState == GAME_VIEW_NORMAL
                        && ga.doubledownCount < 3) {
                    // doubleBut must exist before the table is drawn in state 0.
                    if (ga.doubleBut.getVisibility() != VISIBLE) {
                        ga.doubleBut.setVisibility(VISIBLE);
                        myinvalidate(false);
                    }
                    if (doublebetPaint != null) {
                        dst.set(SCALE_SIZE(687, true),
                                SCALE_SIZE(210, false),
                                SCALE_SIZE(719, true),
                                SCALE_SIZE(242, false)
                        );
                        canvas.drawRect(dst, doublebetPaint);
                    }
                } else {
                    if (ga.doubleBut.getVisibility() == VISIBLE) {
                        ga.doubleBut.setVisibility(GONE);
                        myinvalidate(false);
                    }
                }

                // draw the black/red circle with the winning number
                if (gameViewState == GAME_VIEW_SHOWINGNUM) {
                    int winNum;
                    if (ga.tournamentOverlay != null) {
                        // The element at index 0 of the tournament or normal list is taken as the
                        // winning number, so the list must not be empty, and the value must lie in
                        // 0..37 to index strnum.
                        winNum = ((RRApplication) ga.getApplication()).tourLastNum.elementAt(0);
                    } else {
                        winNum = ((RRApplication) ga.getApplication()).lastNum.elementAt(0);
                    }
                    // The circle is centred on x = SCALE_SIZE(187) with a half width of 81 scaled
                    // by height, and spans 314 to 476 vertically in base units.
                    dst.set(SCALE_SIZE(187, true) - SCALE_SIZE(81, false),
                            SCALE_SIZE(280 + 34, false),
                            SCALE_SIZE(187, true) + SCALE_SIZE(81, false),
                            SCALE_SIZE(440 + 36, false)
                    );
                    Paint p;
                    // Numbers 0 and 37 ("00") use the green paint; all others are red or black.
                    if (winNum == 0 || winNum == 37) {
                        p = centralNumGPaint;
                    } else {
                        p = isRed(winNum) ? centralNumRPaint : centralNumPaint;
                    }
                    if (p != null) {
                        canvas.drawRect(dst, p);
                    }
                    // The winning number is always drawn fully opaque.
                    mPaint.setAlpha(255);
                    dst.set(
                            SCALE_POS_16ms(113, true) + SCALE_SIZE(50, true),
                            SCALE_POS_16ms(192, false) + SCALE_SIZE(50, false),
                            SCALE_POS_16ms(113, true) + SCALE_SIZE(190, true),
                            SCALE_POS_16ms(192, false) + SCALE_SIZE(190, false)
                    );
                    mPaint.setColor(Color.WHITE);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    mPaint.setTextSize(SCALE_SIZE(70, false));
                    mPaint.setTypeface(kalvika);
                    // Adding half the text size to the baseline moves the centred number down so
                    // it sits roughly in the middle of the circle.
                    canvas.drawText(strnum[winNum], SCALE_POS_16ms(106, true) + SCALE_SIZE(81, true),
                            SCALE_POS_16ms(314, false)
                                    + SCALE_SIZE(71, false)
                                    + mPaint.getTextSize() / 2, mPaint);
                }

                // State 5 is handled once and then reset to 0. In game type 2 the chips dialog,
                // the level-up check and the VIP credit are all skipped.
                if (gameViewState == GAME_VIEW_STATINGOUT) {
                    gameViewState = GAME_VIEW_NORMAL;

                    if (ga.tournamentOverlay != null) {
                        ga.invalidateHandler.sendEmptyMessage(32768);
                    }

                    if (ga.gameType != MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
                        // The chips dialog is offered only when no bet is on the table and chips
                        // plus cash are zero or less.
                        if (ga.playerBets[0].size() == 0) {
                            if (ga.chipsWorthLabel.getRealValue()
                                    + ga.cashWorthLabel.getRealValue() <= 0) {
                                ga.showChipsDialog();
                            }
                        }

                        if (ga.last_bet > 0) {
                            // milestone check is deferred by 500msec
                            ga.levelUpHandler.sendEmptyMessageDelayed(2, 500);
                            if (ga.net_last_win > 0) {
                                // we won..check for early filling
                                VipTierManager vipTierManager = ((RRApplication) ga.getApplication()).mVipTierManager;
                                long[] possible_earlybets = vipTierManager.getVipbigbets();
                                int[] sp_perbet = vipTierManager.getVipperbet();
                                // Tiers are scanned from the last index down and the loop stops at
                                // the first threshold the bet reaches, so at most one tier is
                                // credited. With thresholds {100, 1000} and a last bet of 5000,
                                // index 1 is used. sp_perbet must be at least as long as
                                // possible_earlybets.
                                for (int i = possible_earlybets.length - 1; i >= 0; --i) {
                                    if (ga.last_bet >= possible_earlybets[i]) {
                                        vipTierManager.incr_sp(sp_perbet[i], true);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (ga.highlightsView != null) {
                        ga.highlightsView.myinvalidate();
                    }
                    myinvalidate(false);
                }

                if (wheelSpinning) {
                    long t = System.currentTimeMillis();
                    // This branch runs once per spin: gameViewState becomes 7, and the condition
                    // fails on later frames. Payouts are precomputed here, and message 131072 is
                    // queued 400 ms later as soon as any one bet pays; the loop stops at that
                    // first paying bet.
                    if (!whl.isSpinning() && gameViewState != GAME_VIEW_WAITING_TO_PAY) {
                        // zoom in
                        moveDashBoard(1, -1);

                        gameViewState = GAME_VIEW_WAITING_TO_PAY;
                        winnumAnim.start();
                        if (ga.fadeView != null) {
                            ga.fadeView.myinvalidate();
                        }
                        myinvalidate(false);

                        Vector<Integer> lastNum;
                        if (ga.tournamentOverlay != null) {
                            lastNum = ((RRApplication) ga.getApplication()).tourLastNum;
                        } else {
                            lastNum = ((RRApplication) ga.getApplication()).lastNum;
                        }

                        for (int i = 0; i < ga.playerBets[0].size(); ++i) {
                            BETINFO b = ga.playerBets[0].elementAt(i);
                            b.payoutVal = ga.payout(lastNum.elementAt(0), b);

                            if (b.payoutVal > 0) {
                                ga.invalidateHandler.sendEmptyMessageDelayed(131072, 400);
                                break;
                            }
                        }
                    } else if (t - whl.tNumShow >= 3500) {
                        if (!(wheelSpinning = whl.isSpinning())) {
                            ga.restartInactiveTimer();

                            gameViewState = GAME_VIEW_PAYINGOUT;

                            if (ga.miscTextView != null) {
                                ga.miscTextView.myinvalidate();
                            }
                            if (ga.betsView != null) {
                                ga.betsView.myinvalidate();
                            }

                            try {
                                ga.setStats(null);
                            } catch (Throwable ignored) {

                            }
                            boolean special_win = false;
                            Vector<Integer> lastNum;
                            if (ga.tournamentOverlay != null) {
                                lastNum = ((RRApplication) ga.getApplication()).tourLastNum;
                            } else {
                                lastNum = ((RRApplication) ga.getApplication()).lastNum;
                            }
                            // The loop covers only index 0, the player's own bets.
                            for (int j = 0; j < 1; ++j) {
                                long netwin = 0;
                                long totalbet = 0;
                                boolean had_bets = false;
                                for (int i = 0; i < ga.playerBets[j].size(); ++i) {
                                    BETINFO b = ga.playerBets[j].elementAt(i);
                                    b.payoutVal = ga.payout(lastNum.elementAt(0), b);

                                    if (b.payoutVal > 0) {
                                        int x_pos = 397, y_pos = 253;
                                        if (ga.tournamentOverlay != null) {
                                            x_pos = 514;
                                            y_pos = 245;
                                        }
                                        // A winning chip flies to (397, 253), or to (514, 245) in
                                        // a tournament. The time grows with the vertical distance:
                                        // a bet whose top is 3 below a target y of 253 takes 1000
                                        // + 250 * 1000 / 250 = 2000 ms.
                                        b.tr.start(
                                                X_OFFSET + b.bounds.left + b.bounds.right / 2.0f,
                                                b.bounds.top + b.bounds.bottom / 2.0f,
                                                x_pos,
                                                y_pos,
                                                1000 + (y_pos - b.bounds.top) * 1000 / 250
                                        );
                                        ga.setAnimatingBetValues(b);
                                        // The label shows the payout as a multiple of the stake,
                                        // using integer division: a payout of 3600 on denomination
                                        // index 4 (100) gives "36x".
                                        b.mt = new MWAnimatingTextField(
                                                null,
                                                b.payoutVal / ga.bets[b.betValue] + "x",
                                                16,
                                                Color.WHITE,
                                                X_OFFSET + b.bounds.left + DS,
                                                b.bounds.top - 24,
                                                24, 24
                                        );
                                        if (j == 0) {
                                            special_win = true;
                                            // When the new total passes the highest-ever value,
                                            // the label is set to zero and animated up to the new
                                            // total, so it always ends at chips + cash + payout.
                                            if (ga.gameType != MultiplayerPopupManager.TOURNAMENT_ROULETTE && ga.chipsWorthLabel.getRealValue()
                                                    + ga.cashWorthLabel.getRealValue()
                                                    + b.payoutVal
                                                    > ga.highestEverWorthLabel.getRealValue()) {
                                                ga.highestEverWorthLabel.setText(0L);
                                                ga.highestEverWorthLabel.startAnimationWithAdd(
                                                        ga.chipsWorthLabel.getRealValue()
                                                                + ga.cashWorthLabel.getRealValue()
                                                                + b.payoutVal
                                                );
                                            }
                                            if (ga.gameType != MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
                                                todayScore += b.payoutVal;
                                                setTodaysScore();
                                            }
                                        } else {
                                            ga.playerinfo[j - 1][3] = ga.playerinfo[j - 1][3] + 1;
                                        }
                                        ga.putReturnAmount(b);
                                        netwin += b.payoutVal;
                                        totalbet += ga.bets[b.betValue];
                                    } else {
                                        // A losing chip flies to 160 units left of the right edge
                                        // and 100 units above the top, so it leaves the view, in
                                        // 1200 ms.
                                        b.tr.start(
                                                X_OFFSET + b.bounds.left + b.bounds.right / 2.0f,
                                                b.bounds.top + b.bounds.bottom / 2.0f,
                                                (BASE_VIEW_WID) - 160, -100, 1200);
                                        ga.setAnimatingBetValues(b);
                                    }
                                    if (j == 0) {
                                        try {
                                            ga.setStats(b);
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                    had_bets = true;
                                }

                                // In a tournament the room's own player gets both the net win and
                                // the stakes of the winning bets.
                                if (ga.tournamentOverlay != null) {
                                    ga.gr.me.incrChips(netwin);
                                    ga.gr.me.incrChips(totalbet);
                                }
                                // The net win message appears only outside tournaments, in green
                                // for zero or more and in red for a loss. The lose sound plays
                                // when bets were placed but none paid.
                                if (had_bets) {
                                    if (ga.tournamentOverlay == null) {
                                        MWAnimatingTextField field = new MWAnimatingTextField(
                                                null,
                                                "Net Win: $" + insertCommas(ga.net_last_win),
                                                14,
                                                Color.WHITE,
                                                0,
                                                BASE_VIEW_HGT - 300,
                                                100,
                                                Y_OFFSET2 + 63,
                                                ga.net_last_win >= 0 ? 0x00AF00 : 0xAF0000,
                                                0xFFFFFF
                                        );
                                        field.start(434, 210, 434, 200, 1.0f, 1.0f, 3500);
                                        ga.statusMsgs.add(field);
                                    }
                                    if (!special_win) {
                                        ga.playGenericAudio(R.raw.lose);
                                    }
                                }
                                // On a win the chips label grows by the payouts plus the stakes of
                                // the winning bets: winning bets that paid 3500 on 100 staked add
                                // 3600.
                                if (netwin > 0 && j <= 0) {
                                    if (ga.gameType != MultiplayerPopupManager.TOURNAMENT_ROULETTE && ga.chipsWorthLabel.getRealValue()
                                            + ga.cashWorthLabel.getRealValue()
                                            + netwin + totalbet
                                            > ga.highestEverWorthLabel.getRealValue()) {
                                        ga.highestEverWorthLabel.setText(0L);
                                        ga.highestEverWorthLabel.startAnimationWithAdd(
                                                ga.chipsWorthLabel.getRealValue()
                                                        + ga.cashWorthLabel.getRealValue()
                                                        + netwin + totalbet
                                        );
                                    }
                                    ga.chipsWorthLabel.startAnimationWithAdd(netwin + totalbet);
                                    creditMoney(0, 0);
                                    if (ga.gameType != MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
                                        // todayScore gets each payout above and the winning stakes
                                        // here, and only outside game type 2.
                                        todayScore += totalbet;
                                        setTodaysScore();
                                    }
                                }
                                ga.resetBetChip();
                            }
                            if (ga.tournamentOverlay != null) {
                                // settle the bets of the other players in the room
                                try {
                                    for (int i = 0; i < ga.gr.players.size(); ++i) {
                                        GameRoom.GamePlayer p = ga.gr.players.get(i);
                                        // The own player was settled above, so only a message is
                                        // shown here, with the full amount; settlement goes on for
                                        // the other players.
                                        if (p == ga.gr.me) {
                                            if (ga.total_bet_amount > 0) {
                                                ga.tournamentOverlay.showMessage(
                                                        p,
                                                        "$"
                                                                + insertCommas(ga.net_last_win),
                                                        i,
                                                        false,
                                                        ga.net_last_win >= 0 ? 2 : 1
                                                );
                                            }
                                            continue;
                                        }
                                        long chipSum = 0;
                                        long payoutSum = 0;
                                        // Stats are reset with null before each bet is added, as
                                        // for the own player. A failure in either call is ignored
                                        // so settling goes on.
                                        try {
                                            p.setStats(null, 0);
                                        } catch (Throwable ignored) {

                                        }
                                        int x = 650;
                                        int y = 300;
                                        try {
                                            ga.tournamentOverlay.setXY(p, i);
                                            int[] xy = p.xy;
                                            x = xy[0] + DS;
                                            y = xy[1] + DS;
                                        } catch (Throwable ignored) {
                                        }
                                        for (BETINFO b : p.betSummary.keySet()) {
                                            long chips = p.betSummary.get(b);
                                            b.payoutVal = ga.payout(
                                                    ((RRApplication) ga.getApplication()).tourLastNum.elementAt(0),
                                                    b, chips);
                                            if (b.payoutVal > 0) {
                                                b.tr.start(
                                                        X_OFFSET + b.bounds.left + b.bounds.right / 2.0f,
                                                        b.bounds.top + b.bounds.bottom / 2.0f,
                                                        (BASE_VIEW_WID) - REV_SCALE_SIZE(MWDeviceGlobals.getWidth() - x, true),
                                                        REV_SCALE_SIZE(y, false),
                                                        800 + (y - b.bounds.top) * 1000 / 250
                                                );
                                                payoutSum += b.payoutVal;
                                                chipSum += p.betSummary.get(b);
                                            } else {
                                                b.tr.start(
                                                        X_OFFSET + b.bounds.left + b.bounds.right / 2.0f,
                                                        b.bounds.top + b.bounds.bottom / 2.0f,
                                                        (BASE_VIEW_WID) - 160, -100, 800);
                                            }
                                            try {
                                                p.setStats(b, p.betSummary.get(b));
                                            } catch (Throwable ignored) {

                                            }
                                        }

                                        p.setLastWin(payoutSum, chipSum);
                                        if (p.total_bet_amount > 0) {
                                            ga.tournamentOverlay.showMessage(
                                                    p,
                                                    "$"
                                                            + AppUtils.convertToShortForm(p.net_last_win),
                                                    i,
                                                    false,
                                                    p.net_last_win >= 0 ? 2 : 1
                                            );
                                        }
                                    }
                                    // Ranks are recalculated only after every player's last win is
                                    // set.
                                    ga.gr.calculateRanks();
                                    ga.tournamentOverlay.mAdapter.notifyDataSetChanged();
                                } catch (Throwable e) {
                                }
                            }
                            if (ga.tutorial) {
                                // The tutorial moves from SPINNING to WAITING only when this spin
                                // settles, and PLAYER_STATS follows 4000 ms later.
                                if (ga.tutorialManager.mCurrentStep == TutorialManager.TUTORIAL_STEP.SPINNING) {
                                    ga.tutorialManager.clip = false;
                                    ga.tutorialManager.mCurrentStep = TutorialManager.TUTORIAL_STEP.WAITING;
                                    ga.tutorialManager.sendMessageToHandler(TutorialManager.PLAYER_STATS, true, 4000);
                                }
                            }

                            // The win sound plays if any of the player's own bets paid.
                            if (special_win) {
                                ga.playPlayer(ga.shiningPlayer);

                            }
                            myinvalidate(false);
                        }
                    } else {
                        myinvalidate(false);
                    }
                } else {
                    // While not spinning, the flag follows the wheel so that a new spin is noticed
                    // on a later frame.
                    wheelSpinning = whl.isSpinning();
                }

                // On grid (0,1), status messages are drawn only in states 7 and 1; otherwise the
                // frame ends after undoing the translation and the scale.
                if (currGridX == 0 && currGridY == 1) {
                    // status messages are drawn here only in these states
                    if (gameViewState != GAME_VIEW_WAITING_TO_PAY && gameViewState != GAME_VIEW_PAYINGOUT) {
                        canvas.restore();
                        canvas.restore();
                        return;
                    }
                }

                // Removing an entry while walking the vector shifts the rest down, so both the
                // count and the index step back one to visit the entry that moved into slot i.
                // Messages still animating are drawn and keep requesting frames; finished ones are
                // dropped here.
                int msgCount = ga.statusMsgs.size();
                for (int i = 0; i < msgCount; ++i) {
                    MWAnimatingTextField s = ga.statusMsgs.elementAt(i);
                    if (s.animating()) {
                        s.draw(canvas);
                        myinvalidate(false);
                        continue;
                    }
                    ga.statusMsgs.remove(i);
                    --msgCount;
                    --i;
                }
                canvas.restore();

                // now the tutorial helper
                if ((ga.tutorial) && ga.tutorialManager.clip) {
                    // Reset the graphics object to default
                    canvas.clipRect(0, 0, MWDeviceGlobals.getWidth(), MWDeviceGlobals.getHeight());

                    // Define an area to clip on canvas
                    canvas.clipRect(ga.tutorialManager.clipRect.left, ga.tutorialManager.clipRect.top,
                            ga.tutorialManager.clipRect.right, ga.tutorialManager.clipRect.bottom, Region.Op.DIFFERENCE);
                    // The first clip resets to the whole device, and the difference clip then
                    // removes the highlighted area, so the 80/255 black wash dims everything
                    // except that rectangle.
                    canvas.drawARGB(80, 0, 0, 0);
                }
                // During the tutorial a redraw is requested on every frame.
                if (ga.tutorial) {
                    myinvalidate(false);
                }

                // unwinding the scale save
                canvas.restore();

            } catch (Exception e) {
            }

        }

        /**
         * This returns null so a caller can clear its field in one statement. Any error from
         * recycle is ignored.
         */
        public Bitmap recycle(Bitmap b) {
            try {
                b.recycle();
            } catch (Throwable t) {
            }
            return null;
        }

        /**
         * Called from onDestroy, which then detaches and drops this view. Stops the chips
         * count-up.
         */
        public void cleanup() {
            for (int i = 0; i < creditHandlers.length; i++) {
                creditHandlers[i].removeCallbacksAndMessages(null);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (ga == null) {
                return true;
            }
            // During the tutorial, only the BET and BACK_FROM_PLAYER_STATS steps let touches reach
            // the board. Every other step consumes the event and does nothing.
            if (ga.tutorial && ga.tutorialManager.mCurrentStep != TutorialManager.TUTORIAL_STEP.BET
                    &&
                    ga.tutorialManager.mCurrentStep != TutorialManager.TUTORIAL_STEP.BACK_FROM_PLAYER_STATS) {
                return true;
            }
            if (ga.tutorial && ga.tutorialManager.mCurrentStep == TutorialManager.TUTORIAL_STEP.BACK_FROM_PLAYER_STATS) {
                ga.tutorialManager.hideLabels();
                ga.tutorialManager.clip = false;
                ga.tutorialManager.sendMessageToHandler(TutorialManager.GAME_STATS, true, 1000);
            }
            try {
                // At grid position (0,1) the board takes no touches, and the event is left
                // unconsumed.
                if (currGridX == 0 && currGridY == 1) {
                    return false;
                }

                // Touches are ignored while either snap animation is still rolling.
                if (Xsnapper.isRolling() || Ysnapper.isRolling() ) {
                    return false;
                }

                boolean released = false;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A touch starting within 23 scaled units of the right edge or the top edge is
                    // not consumed, so it is left for other handlers.
                    if (event.getX() > MWDeviceGlobals.getWidth() - SCALE_SIZE(23,true)) {
                        return false;
                    } else if (event.getY() < SCALE_SIZE(23,false)) {
                        return false;
                    }
                    ga.lastBetTouchDownTime = System.currentTimeMillis();

                    dragging = true;

                    makeBetsTransparent();

                    ga.stopInactiveTimer();

                    startscaleup();

                    try {
                        // Any pending message 2 is removed before a new one is scheduled, so only
                        // one delayed redraw is ever queued.
                        if (scaleanim.tag == 0) {
                            ga.invalidateHandler.removeMessages(2);
                            ga.invalidateHandler.sendEmptyMessageDelayed(2, 650);
                        } else {
                            allinvalidate();
                        }
                    } catch (Throwable t) {
                    }

                    startX = event.getX();
                    startY = event.getY();

                    prevCustomX = customX;
                    prevCustomY = customY;
                }
                else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // A move with no drag in progress starts the drag here, using the same edge
                    // checks as a down event.
                    if (!dragging) {
                        if (event.getX() > MWDeviceGlobals.getWidth() - SCALE_SIZE(23,true)) {
                            return false;
                        } else if (event.getY() < SCALE_SIZE(23,false)) {
                            return false;
                        }
                        dragging = true;

                        makeBetsTransparent();

                        ga.stopInactiveTimer();

                        ga.lastBetTouchDownTime = System.currentTimeMillis();

                        startX = event.getX();
                        startY = event.getY();

                        prevCustomX = customX;
                        prevCustomY = customY;
                    }

                    startscaleup();
                    try {
                        if (scaleanim.tag == 0) {
                            ga.invalidateHandler.removeMessages(2);
                            ga.invalidateHandler.sendEmptyMessageDelayed(2, 650);
                        } else {
                            allinvalidate();
                        }
                    } catch (Throwable t) {
                    }
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Long.MAX_VALUE marks that no finger is down on the board.
                    ga.lastBetTouchDownTime = Long.MAX_VALUE;
                    if (!dragging)
                        return true;
                    dragging = false;

                    makeBetsOpaque();

                    if (currGridX == 1 && currGridY == 0 && scaleanim.tag == 1) {
                        scaledownanim.start = scaleanim.getNextValue();
                        // The scale-down runs for a time proportional to how far the scale-up got,
                        // with 0.15 as a full 400 ms. A start of 0.075 gives 200 ms. Zero or a
                        // negative start falls back to 10 ms so the animation still runs and ends.
                        int dur = (int) (scaledownanim.start * 400 / 0.15f);
                        scaledownanim.dur = dur > 0 ? dur : 10;
                        scaledownanim.start();
                        scaleanim.tag = 0;
                    }
                    displaySideBar();

                    // Clearing of the highlights is restarted as a single pending message 1, 1500
                    // ms from now.
                    ga.lastHighlightsClearTime = System.currentTimeMillis();
                    ga.invalidateHandler.removeMessages(1);
                    ga.invalidateHandler.sendEmptyMessageDelayed(1, 1500);

                    released = true;
                }

                endX = event.getX();
                endY = event.getY();

                // This restores the board offset saved when the drag began. Every board lookup
                // below turns the touch point into board coordinates as endX - customX, endY -
                // customY.
                customX = prevCustomX;
                customY = prevCustomY;
                if (ga.red_highlights.size() > 0) {
                    // dragging is false only after a release or a tap, so chips are removed on
                    // lift, never mid-drag.
                    if (!dragging && gameViewState == GAME_VIEW_NORMAL) {
                        // a tap on a placed bet removes it
                        BETINFO b = ga.getBet(-customX + endX, -customY + endY);
                        if (b.betType != 0) {
                            int i;
                            // The scan runs from newest to oldest, so a tap on stacked chips
                            // removes the last one placed first.
                            for (i = ga.playerBets[0].size() - 1; i >= 0; --i) {
                                BETINFO bInfo = ga.playerBets[0].elementAt(i);
                                bet_bounds.left = bInfo.bounds.left;
                                bet_bounds.right = bInfo.bounds.right;
                                bet_bounds.top = bInfo.bounds.top;
                                bet_bounds.bottom = bInfo.bounds.bottom;

                                // widen the hit area of these bet types by the margin
                                if (bInfo.betType == 2 || bInfo.betType == 4) {
                                    int temp = bet_bounds.left;
                                    // The left edge widens by half the margin and the right edge
                                    // by the full margin. With MARGIN 20, left moves 10 and right
                                    // moves 20. Top and bottom below follow the same rule.
                                    bet_bounds.left = (int)(temp - MARGIN/2f);
                                    temp = bet_bounds.right;
                                    bet_bounds.right = (int) (temp + MARGIN);
                                }
                                if (bInfo.betType == 2 || bInfo.betType == 3 || bInfo.betType == 4 ||
                                        bInfo.betType == 18 || bInfo.betType == 5) {
                                    int temp = bet_bounds.top;
                                    bet_bounds.top = (int)(temp - MARGIN/2f);
                                    temp = bet_bounds.bottom;
                                    bet_bounds.bottom = (int) (temp + MARGIN);
                                }
                                // This widening depends on the tapped bet's first number, not on
                                // the chip being tested.
                                if (b.num[0] == 34 || b.num[0] == 35 || b.num[0] == 36) {
                                    int temp = bet_bounds.right;
                                    bet_bounds.right = (int) (temp + MARGIN);
                                }

                                // A chip matches if it is the same bet or if the widened bounds
                                // contain the touch point.
                                if (!bInfo.equals(b) &&
                                        !ga.intersects(bet_bounds,-customX + endX, -customY + endY,null)) {
                                    continue;
                                }

                                ga.chipsWorthLabel.setText(ga.chipsWorthLabel.getRealValue() + ga.bets[bInfo.betValue]);
                                if (ga.gameType != MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
                                    todayScore += ga.bets[bInfo.betValue];

                                    setTodaysScore();
                                }

                                try {
                                    Long curr = ga.betValues.get(bInfo);
                                    // With no recorded total for the spot, the total is set to 0
                                    // rather than going negative.
                                    Long newTotal = curr != null ? Long.valueOf(curr - ga.bets[bInfo.betValue]) : Long.valueOf(0);
                                    ga.putBetValues(bInfo, newTotal);
                                } catch (Throwable t) {
                                }
                                fadeanim.restart();

                                ga.playPlayer(ga.popPlayer);

                                animateUndoBet(bInfo);

                                if (ga.betsView != null) {
                                    ga.betsView.myinvalidate();
                                }
                                if (ga.fadeView != null) {
                                    ga.fadeView.myinvalidate();
                                }
                                if (ga.miscTextView != null) {
                                    ga.miscTextView.myinvalidate();
                                }

                                ga.playerBets[0].removeElementAt(i);

                                if (ga.playerBets[0].size() <= 0 && ga.highlightsView != null) {
                                    ga.highlightsView.myinvalidate();
                                }
                                ga.trackBet(null,"delete",-1);
                                break;
                            }
                            // When i is below 0, no chip matched the tap. On release the red
                            // highlights are then cleared.
                            if (i < 0 && event.getAction() == MotionEvent.ACTION_UP) {
                                ga.clear_red_hglts();
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            ga.clear_red_hglts();
                        }
                    }
                    else if (dragging && gameViewState == GAME_VIEW_NORMAL && !ga.frenchOpen
                            && ga.getBet(-customX + endX, -customY + endY) != null) {
                        if (ga.fadeView != null) {
                            ga.fadeView.myinvalidate();
                        }
                    }
                    if (ga.playerBets[0].size() <= 0 && event.getAction() == MotionEvent.ACTION_UP) {
                        ga.clear_red_hglts();
                    }
                } else if (gameViewState == GAME_VIEW_NORMAL) {
                    BETINFO betinfo = null;

                    // When the French panel is open, it is hit-tested before the main table.
                    int french_index = ga.frenchOpen ? ga.getFrenchBetIndex(-customX + endX, -customY + endY) : -1;
                    if (french_index>=0) {
                        ga.highlight_french(french_index);

                        if (ga.frenchView != null) {
                            ga.frenchView.myinvalidate();
                        }

                        if (ga.playerBets[0].size() <= 0 && ga.highlightsView != null) {
                            ga.highlightsView.myinvalidate();
                        }
                    } else {
                        betinfo = ga.highlight(-customX + endX, -customY + endY);
                        if (ga.highlightsView != null) {
                            ga.highlightsView.myinvalidate();
                        }
                    }

                    if (betinfo != null) {
                        // Long.MAX_VALUE pauses the timed clearing while a spot is highlighted.
                        ga.lastHighlightsClearTime = Long.MAX_VALUE;
                        if (ga.fadeView != null) {
                            ga.fadeView.myinvalidate();
                        }
                    }

                    // A bet is placed only when the finger is not dragging and something was hit.
                    if (!dragging && (betinfo != null || french_index >= 0)) {
                        int chipToSet = ga.currBet;
                        long totalBetAmount;
                        int betCount;

                        if (ga.playerBets[0] != null) {
                            totalBetAmount = getTotalBetAmount();
                            // Bets are capped at 1,500,000,000,000 in total on the table. If the
                            // current chip would pass the cap, dialog 1024 is shown and betCount
                            // is 0, so nothing is placed. This includes every bet of a French
                            // group.
                            if (ga.bets[chipToSet] + totalBetAmount > 1500000000000L) {
                                ga.myShowDialog(1024);
                                betCount = 0;
                            } else {
                                betCount = 1;
                            }
                        } else {
                            totalBetAmount = 0;
                            betCount = 1;
                        }

                        BETINFO[] french_bets;
                        if (french_index >= 0 && betCount > 0) {
                            Object[] o = getFrenchBets(french_index, ga.chipsWorthLabel.getRealValue()
                                    + ga.cashWorthLabel.getRealValue(), totalBetAmount);

                            // A null result from getFrenchBets places nothing. Otherwise it
                            // supplies both the bets and the chip index to use.
                            if (o != null) {
                                french_bets = (BETINFO[]) o[0];
                                chipToSet = (Integer) o[1];
                                betCount = french_bets.length;
                            } else {
                                french_bets = null;
                                betCount = 0;
                            }
                        } else {
                            chipToSet = ga.availableBetChip(1);
                            french_bets = null;
                        }

                        for (int counter = 0; counter < betCount; ++counter) {
                            if (french_index >= 0) {
                                betinfo = french_bets[counter];
                            }
                            // These checks run in order for each bet. No bets and no funds opens
                            // the chips dialog. Chips plus cash below the chip value shows dialog
                            // 24. Chips alone below it opens the chips dialog. A failed check
                            // skips only that bet, and the loop goes on.
                            if (ga.playerBets[0].size() == 0 && ga.chipsWorthLabel.getRealValue()
                                    + ga.cashWorthLabel.getRealValue()
                                    <= 0) {
                                ga.showChipsDialog();
                            } else if (ga.chipsWorthLabel.getRealValue()
                                    + ga.cashWorthLabel.getRealValue()
                                    <
                                    ga.bets[chipToSet]) {
                                ga.myShowDialog(24);
                            } else if (ga.chipsWorthLabel.getRealValue()
                                    < ga.bets[chipToSet]) {
                                ga.showChipsDialog();
                            } else {

                                fadeanim.restart();

                                BETINFO new_bet = getBetCopy(betinfo, chipToSet);
                                if (french_index < 0) {
                                    ga.unlockBetAchievements(new_bet);
                                }
                                ga.chipsWorthLabel.setText(ga.chipsWorthLabel.getRealValue() - ga.bets[chipToSet]);

                                // Bets in game type 2 do not count toward today's score. The same
                                // rule applies to refunds above.
                                if (ga.gameType != MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
                                    todayScore -= ga.bets[chipToSet];

                                    setTodaysScore();
                                }

                                ga.playerBets[0].add(new_bet);

                                Long curr;
                                Long newTotal;
                                // true when this spot held no bet before
                                boolean justBet = false;
                                try {
                                    // The running total is keyed by the spot that was hit, not by
                                    // the copy added to playerBets. Repeated chips on one spot
                                    // therefore add up under one key.
                                    curr = ga.betValues.get(betinfo);
                                    if (curr != null) {
                                        newTotal = curr + ga.bets[chipToSet];
                                    } else {
                                        justBet = true;
                                        newTotal = ga.bets[chipToSet];
                                    }
                                    ga.putBetValues(betinfo,
                                            newTotal
                                    );
                                } catch (Throwable t) {
                                }

                                animateBetChipPlacement(betCount);
                                // Only the first bet of a group pushes the group size onto the
                                // undo stack, so one undo entry covers a whole French group. The
                                // sound and the redraws also happen once per group rather than
                                // once per chip.
                                if (counter == 0) {
                                    ga.undoStack.push(betCount);

                                    // The first chip on an empty spot gets its own sound. Later
                                    // chips alternate between the two bet players when a second
                                    // one exists.
                                    if (justBet) {
                                        ga.playPlayer(ga.betWoodPlayer);
                                    } else {
                                        ga.playPlayer((ga.bet_play_counter % 2 == 0 || ga.betPlayer2 == null
                                                ? ga.betPlayer : ga.betPlayer2));

                                        ga.bet_play_counter++;
                                    }
                                    if (ga.betsView != null) {
                                        ga.betsView.myinvalidate();
                                    }
                                    if (ga.miscTextView != null) {
                                        ga.miscTextView.myinvalidate();
                                    }
                                    if (ga.fadeView != null) {
                                        ga.fadeView.myinvalidate();
                                    }
                                }

                                if (ga.tutorial) {
                                    if (ga.tutorialManager.mCurrentStep == TutorialManager.TUTORIAL_STEP.BET) {
                                        ga.tutorialManager.clip = true;
                                        ga.tutorialManager.sendMessageToHandler(TutorialManager.SPIN, false, 0);
                                    }
                                }

                                ga.trackBet(new_bet, "bet", french_index);
                            }
                        }
                    }
                }

                // This resets the drag state after a tap or a release. On release the scale-down
                // above has already cleared scaleanim.tag, so it does not run twice.
                if (!dragging || released) {
                    dragging = false;

                    makeBetsOpaque();

                    if (currGridX == 1 && currGridY == 0 && scaleanim.tag == 1) {
                        scaledownanim.start = scaleanim.getNextValue();
                        int dur = (int) (scaledownanim.start * 400 / 0.15f);
                        scaledownanim.dur = dur > 0 ? dur : 10;
                        scaledownanim.start();
                        scaleanim.tag = 0;
                    }
                    // The dashboard is moved at every grid position except (1,0).
                    if (currGridX != 1 || currGridY != 0) {
                        moveDashBoard(1, -1);
                    }
                    displaySideBar();
                }

                try {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        ga.lastHighlightsClearTime = System.currentTimeMillis();
                        ga.invalidateHandler.removeMessages(1);
                        ga.invalidateHandler.sendEmptyMessageDelayed(1, 1500);
                    }
                } catch (Throwable t) {
                }

                myinvalidate(false);
                return true;
            } catch (Throwable t) {
                return true;
            }
        }
		
		public void reloadIms() {
			// The whole image set is reloaded only when skin is missing or recycled. The other
			// bitmaps are not checked one by one, so they count as valid whenever skin is.
			if(skin == null || skin.isRecycled()) {
				initSkin();
				ga.drawablesToKeep.clear();
				Drawable temp;

				//rebet
				temp = AppUtils.getDrawable(ga, R.drawable.rebet);
				// The cast throws ClassCastException if the resource does not decode to a
				// BitmapDrawable.
				rebet = ((BitmapDrawable) temp).getBitmap();
				// Each drawable is kept alongside its bitmap. The list is cleared above, so it holds
				// only this reload's entries.
				ga.drawablesToKeep.add(temp);

				//doublebet
				temp = AppUtils.getDrawable(ga, R.drawable.doubledown);
				doublebet = ((BitmapDrawable) temp).getBitmap();
				ga.drawablesToKeep.add(temp);

				//delbet
				temp = AppUtils.getDrawable(ga, R.drawable.delbet);
				delbet = ((BitmapDrawable) temp).getBitmap();
				ga.drawablesToKeep.add(temp);

				//delbet_press
				temp = AppUtils.getDrawable(ga, R.drawable.delbet_press);
				delbet_press = ((BitmapDrawable) temp).getBitmap();
				ga.drawablesToKeep.add(temp);

				//smallclose
				temp = AppUtils.getDrawable(ga, R.drawable.small_close);
				small_close = ((BitmapDrawable) temp).getBitmap();
				ga.drawablesToKeep.add(temp);

				//ball
				temp = AppUtils.getDrawable(ga, R.drawable.orb);
				ball = ((BitmapDrawable) temp).getBitmap();
				ga.drawablesToKeep.add(temp);

				//centralnum
				temp = AppUtils.getDrawable(ga, R.drawable.winbg);
				centralNum = ((BitmapDrawable) temp).getBitmap();
				ga.drawablesToKeep.add(temp);

				//centralnumR
				temp = AppUtils.getDrawable(ga, R.drawable.winbgr);
				centralNumR = ((BitmapDrawable) temp).getBitmap();
				ga.drawablesToKeep.add(temp);

				//centralnumG
				temp = AppUtils.getDrawable(ga, R.drawable.winbgg);
				centralNumG = ((BitmapDrawable) temp).getBitmap();
				ga.drawablesToKeep.add(temp);

				//chipworth
				if(ga.gameType == MultiplayerPopupManager.TOURNAMENT_ROULETTE)  temp = AppUtils.getDrawable(ga, R.drawable.ref1_tournamentchipworth);
				else if(ga.gameType == MultiplayerPopupManager.LIVE_ROULETTE) temp = AppUtils.getDrawable(ga, R.drawable.chipworth);
				else temp = AppUtils.getDrawable(ga, R.drawable.ref1_buychips);
				chipworth = ((BitmapDrawable) temp).getBitmap();
				ga.drawablesToKeep.add(temp);

				// On type 0 the eye bitmaps are never loaded and stay null.
				if(ga.gameType != MultiplayerPopupManager.ROULETTE){
					//eye
					temp = AppUtils.getDrawable(ga, R.drawable.ref1_eye);
					eye = ((BitmapDrawable) temp).getBitmap();
					ga.drawablesToKeep.add(temp);

					//eye_press
					temp = AppUtils.getDrawable(ga, R.drawable.ref1_eye_close);
					eye_press = ((BitmapDrawable) temp).getBitmap();
					ga.drawablesToKeep.add(temp);
				}

				//frenchnumb
				if(!ga.american) {
					//french
					temp = AppUtils.getDrawable(ga, R.drawable.frenchnormal);
					french = ((BitmapDrawable) temp).getBitmap();
					ga.drawablesToKeep.add(temp);

					//french_pres
					temp = AppUtils.getDrawable(ga, R.drawable.frenchselect);
					french_press = ((BitmapDrawable) temp).getBitmap();
					ga.drawablesToKeep.add(temp);
				}

				//animatedPopup
				temp = AppUtils.getDrawable(ga, R.drawable.coinpopup);
				animatedPopup = ((BitmapDrawable) temp).getBitmap();
				ga.drawablesToKeep.add(temp);

				//chipborder
				temp = AppUtils.getDrawable(ga, R.drawable.chipborder);
				chipborder = ((BitmapDrawable) temp).getBitmap();
				ga.drawablesToKeep.add(temp);

				//marker
				temp = AppUtils.getDrawable(ga, R.drawable.marker);
				marker = ((BitmapDrawable) temp).getBitmap();
				ga.drawablesToKeep.add(temp);

				//animatedPopupLock
				temp = AppUtils.getDrawable(ga, R.drawable.lock_coinpopup);
				animatedPopupLock = ((BitmapDrawable) temp).getBitmap();
				ga.drawablesToKeep.add(temp);

				//botim
				temp = AppUtils.getDrawable(ga, R.drawable.ref_user_50);
				botim = ((BitmapDrawable) temp).getBitmap();
				ga.drawablesToKeep.add(temp);

				// The curves are loaded only for non-American tables and are otherwise null.
				if(!ga.american) {
					//curve1
					temp = AppUtils.getDrawable(ga, R.drawable.curve1);
					curve1 = ((BitmapDrawable) temp).getBitmap();
					ga.drawablesToKeep.add(temp);

					//curve2
					temp = AppUtils.getDrawable(ga, R.drawable.curve2);
					curve2 = ((BitmapDrawable) temp).getBitmap();
					ga.drawablesToKeep.add(temp);

					//curve3
					temp = AppUtils.getDrawable(ga, R.drawable.curve3);
					curve3 = ((BitmapDrawable) temp).getBitmap();
					ga.drawablesToKeep.add(temp);

					//curve4
					temp = AppUtils.getDrawable(ga, R.drawable.curve4);
					curve4 = ((BitmapDrawable) temp).getBitmap();
					ga.drawablesToKeep.add(temp);

					//curve5
					temp = AppUtils.getDrawable(ga, R.drawable.curve5);
					curve5 = ((BitmapDrawable) temp).getBitmap();
					ga.drawablesToKeep.add(temp);
				}

				// bets, bigcoins and smallcoins must stay the same length, because index i picks
				// the denomination and its two coin images together. The switch has no default, so
				// an index without a case leaves both slots null.
				for(int i = 0; i < ga.bets.length; i++) {
					switch(i) {
						case 0:
							temp = AppUtils.getDrawable(ga, R.drawable.b01);
							bigcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);

							temp = AppUtils.getDrawable(ga, R.drawable.c01);
							smallcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);

							break;
						case 1:
							temp = AppUtils.getDrawable(ga, R.drawable.b02);
							bigcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);

							temp = AppUtils.getDrawable(ga, R.drawable.c02);
							smallcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);
							break;
						case 2:
							temp = AppUtils.getDrawable(ga, R.drawable.b03);
							bigcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);

							temp = AppUtils.getDrawable(ga, R.drawable.c03);
							smallcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);
							break;
						case 3:
							temp = AppUtils.getDrawable(ga, R.drawable.b04);
							bigcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);

							temp = AppUtils.getDrawable(ga, R.drawable.c04);
							smallcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);
							break;
						case 4:
							temp = AppUtils.getDrawable(ga, R.drawable.b05);
							bigcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);

							temp = AppUtils.getDrawable(ga, R.drawable.c05);
							smallcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);
							break;
						case 5:
							temp = AppUtils.getDrawable(ga, R.drawable.b06);
							bigcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);

							temp = AppUtils.getDrawable(ga, R.drawable.c06);
							smallcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);
							break;
						case 6:
							temp = AppUtils.getDrawable(ga, R.drawable.b07);
							bigcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);

							temp = AppUtils.getDrawable(ga, R.drawable.c07);
							smallcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);
							break;
						case 7:
							temp = AppUtils.getDrawable(ga, R.drawable.b08);
							bigcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);

							temp = AppUtils.getDrawable(ga, R.drawable.c08);
							smallcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);
							break;
						case 8:
							temp = AppUtils.getDrawable(ga, R.drawable.b09);
							bigcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);

							temp = AppUtils.getDrawable(ga, R.drawable.c09);
							smallcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);
							break;
						case 9:
							temp = AppUtils.getDrawable(ga, R.drawable.b10);
							bigcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);

							temp = AppUtils.getDrawable(ga, R.drawable.c10);
							smallcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);
							break;
						case 10:
							temp = AppUtils.getDrawable(ga, R.drawable.b11);
							bigcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);

							temp = AppUtils.getDrawable(ga, R.drawable.c11);
							smallcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);
							break;
						case 11:
							temp = AppUtils.getDrawable(ga, R.drawable.b12);
							bigcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);

							temp = AppUtils.getDrawable(ga, R.drawable.c12);
							smallcoins[i] = ((BitmapDrawable) temp).getBitmap();
							ga.drawablesToKeep.add(temp);
							break;
					}
				}
			}
		}

		public void rollingFin(RollObject who) {
			if(who == Xsnapper) {
				// The finished roll's offset is added to the position saved at its start, so the
				// next roll starts from the settled value.
				customX = prevCustomX + Xsnapper.getCurrentOffset();
			} else if(who == Ysnapper) {
				customY = prevCustomY + Ysnapper.getCurrentOffset();
			}
			myinvalidate(true);
		}

		public void resetTableType() {
			// Any exception stops the remaining clears without notice, but initSkin, the new
			// animation and the redraw below still run.
			try {
				// initDS runs first, before any of the collections below are cleared.
				ga.initDS();
				whl.spinning = false;
				gameViewState = GAME_VIEW_NORMAL;
				whl.tNumShow = 0;
				// The Vector arrays start with null elements, so this throws unless their slots
				// have been filled before the reset.
				ga.older_playerBets[0].clear();
				ga.undo_bet_arr.clear();
				ga.doubledownCount = 0;
				ga.betValues.clear();
				ga.single_total_bet_amount = 0;
				ga.returnAmount.clear();
				// total_bet_amount is reset only when a tournament overlay exists; otherwise it
				// keeps its value.
				if (ga.tournamentOverlay != null) {
					ga.total_bet_amount = 0;
					ga.tournamentOverlay.mAdapter.notifyDataSetChanged();
				}
				ga.playerBets[0].clear();
				ga.undoStack.clear();
				ga.playerBets[1].clear();
				ga.playerBets[2].clear();
			} catch (Exception ex) {
			}
			initSkin();
			winnumAnim = new AlphaAnim(0.6f, 0, 200, 10, this);
			myinvalidate(true);
		}
		
		/**
		 * Returns null when bt is null or the shader setup throws; otherwise it returns the Paint
		 * that was passed in, now changed.
		 */
		Paint setBitmap(Bitmap bt, Paint p, RectF r) {
			if(bt == null)
				return null;
			Shader shad = null;
			try {
				Matrix matrix = new Matrix();
				shad = new BitmapShader(bt, Shader.TileMode.CLAMP,  Shader.TileMode.CLAMP);
				matrix.reset();
				// Shifts the shader so the bitmap's top-left pixel lands on the rect's corner. For
				// example, left 40 and top 100 draw pixel (0,0) at (40,100), and CLAMP repeats the
				// edge pixels past the bitmap.
				matrix.postTranslate(r.left, r.top);
				shad.setLocalMatrix(matrix);			
				p.setShader(shad);			
				return p;
			} catch(Throwable t) {
				return null;
			}
		}
        public void customLayout() {
        }

        @Override
        public void updateWheel() {
            myinvalidate(false);
        }

        @Override
        public void wheelSpinFinished(int num) {
            gameViewState = GAME_VIEW_SHOWINGNUM;

            playNumberPS();

            // Tournament play and normal play keep separate histories and counts, but
            // totalNumCount is shared. num must be a valid index into the frequency array.
            if (ga.tournamentOverlay != null) {
                ((RRApplication) (ga.getApplication())).tourLastNum.add(0, num);
                // Newest first. Removing index 9 once the size passes 9 caps the list at 9
                // entries, so 10 entries become 9.
                if (((RRApplication) (ga.getApplication())).tourLastNum.size() > 9)
                    ((RRApplication) (ga.getApplication())).tourLastNum.remove(9);

                ((RRApplication) (ga.getApplication())).tourNumberfreq[num]++;
            } else {
                ((RRApplication) (ga.getApplication())).lastNum.add(0, num);
                if (((RRApplication) (ga.getApplication())).lastNum.size() > 9)
                    ((RRApplication) (ga.getApplication())).lastNum.remove(9);
                ((RRApplication) (ga.getApplication())).numberfreq[num]++;
            }

            ((RRApplication) (ga.getApplication())).totalNumCount++;

            ga.playPlayer(ga.rollStopPlayer);
        }

        /**
         * Six bursts of stars around the winning number, 300 ms apart. InvalidateHandler hands
         * message 0x40000 + i to startPS(i); onPause drops the ones still queued.
         */
        public void playNumberPS() {
            for (int i = 0; i < 6; i++) {
                ga.invalidateHandler.sendEmptyMessageDelayed(0x40000 + i, i * 300L);
            }
        }

        /**
         * One burst, idx 0 to 5, each over its own sixth of the circle. The four systems of numPs
         * are used in turn; 300 ms apart, one has finished before its next turn.
         */
        public void startPS(int idx) {
            try {
                int slot = idx % ga.numPs.length;
                if (ga.numPs[slot] == null) {
                    ga.numPs[slot] = new ParticleSystem(ga, 30, R.drawable.star_white, 800L);
                    ga.numPs[slot].setScaleRange(0.1f, 0.4f);
                    ga.numPs[slot].setRotationSpeedRange(90.0f, 180.0f);
                    ga.numPs[slot].setFadeOut(200L, new AccelerateInterpolator());
                }
                ga.numPs[slot].setSpeedModuleAndAngleRange(0.07f, 0.16f, idx * 60, idx * 60 + 60);
                ga.numPs[slot].emit(this, 30, 300);
            } catch (Throwable t) {
            }
        }

        /**
         * Stars from the chips box while a win is counted up. winPs is shared with the level-up
         * stars and set up the same way.
         */
        public void playPS() {
            try {
                if (ga.winPs == null) {
                    ga.winPs = new ParticleSystem(ga, 100, R.drawable.star, 1000L);
                    ga.winPs.setScaleRange(0.1f, 0.6f);
                    ga.winPs.setSpeedModuleAndAngleRange(0.07f, 0.16f, 0, 360);
                    ga.winPs.setRotationSpeedRange(90.0f, 180.0f);
                    ga.winPs.setFadeOut(100L, new AccelerateInterpolator());
                }
                ga.winPs.emit(ga.buychipsBut, 40, 600);
            } catch (Throwable t) {
            }
        }

        public void myinvalidate() {
            myinvalidate(true);
        }

        /**
         * Translates the shader's local matrix to the rect's top-left corner, so a bitmap shader
         * pattern starts at dst rather than at the canvas origin. The paint must already carry a
         * shader.
         */
        void setMatrix(Paint p, RectF dst) {
            Shader s = p.getShader();
            tmpMatrix.reset();
            tmpMatrix.postTranslate(dst.left, dst.top);
            s.setLocalMatrix(tmpMatrix);
        }

        /**
         * Returns the view to grid (1,0). Here customX = -(VIEW_WID - screen width), which shows
         * the right-hand part, and customY = 0.
         */
        public void snapToGrid() {
            customY = 0;
            customX = -VIEW_WID + MWDeviceGlobals.getWidth();

            wid = (MWDeviceGlobals.getWidth());
            hgt = (MWDeviceGlobals.getHeight());

            Rect dest2 = new Rect();

            Xsnapper.stop();
            Ysnapper.stop();

            // New targets are set only when both snappers have stopped, so a slide already running
            // is not retargeted.
            if (!Xsnapper.rolling && !Ysnapper.rolling) {

                Xsnapper.setY1(getGridRight(1) + customX);
                Xsnapper.setY2(wid);
                // The Y target clamps the screen height to VIEW_HGT, for views shorter than the
                // screen.
                Ysnapper.setY1((hgt > VIEW_HGT ? VIEW_HGT : hgt) + customY);
                Ysnapper.setY2(hgt);
                currGridX = 1;
                currGridY = 0;
                Xsnapper.start();
                Ysnapper.start();
                prevCustomX = customX;
                prevCustomY = customY;
            }
            myinvalidate(false);

        }

        /**
         * Order matters. Device size is read first, and mult is reset to -1 before setAttrs.
         * snapToGrid and the overlay layout then use the new sizes.
         */
        void sizesChanged() {
            ga.setDeviceWH();
            mult = -1;

            ga.setAttrs();
            snapToGrid();

            if(ga.tournamentOverlay!=null)
                ga.tournamentOverlay.resizeLayout();
        }

        public void startscaleup() {
            try {

                long ts = System.currentTimeMillis();
                // Only at grid (1,0), at least 590 ms after the last bet touch down, and only
                // while scaleanim.tag is 0, so it starts once until tag is cleared elsewhere.
                if ((currGridX == 1 && currGridY == 0)
                        && ts - ga.lastBetTouchDownTime >= 590 && scaleanim.tag == 0) {
                    float val = scaledownanim.getNextValue();
                    scaleanim.start = val;
                    // The duration scales with the distance left to 0.15. A val of 0 gives 400 ms,
                    // 0.075 gives 200 ms, and 0.15 or more is clamped to 10 ms.
                    scaleanim.dur = (int) ((0.15f - val) * 400.0f / 0.15f);
                    if (scaleanim.dur <= 0)
                        scaleanim.dur = 10L;
                    scaleanim.start();
                    scaleanim.tag = 1;

                    if (ga.tournamentOverlay != null)
                        ga.tournamentOverlay.recyclerView.contract(ga.tournamentOverlay.mAdapter);
                }
            } catch (Throwable e) {
            }
        }

        /**
         * Brings the tournament player list back at grid (1,0) once a touch ends; startscaleup
         * folds it away while the table is zoomed. Nothing happens without a tournament overlay.
         */
        public void displaySideBar() {
            if (ga.tournamentOverlay != null && currGridX == 1 && currGridY == 0) {
                ga.tournamentOverlay.recyclerView.expand(ga.tournamentOverlay.mAdapter);
            }
        }

        public void animateUndoBet(BETINFO bi) {
            if (bi != null) {
                undobetAnim.restart();
                undoBI = bi;
                if (ga.fadeView != null)
                    ga.fadeView.myinvalidate();
            }
        }

        /**
         * Lifts the newest count chips of playerBets[0] as they land; drawAnimatedBetPlacement
         * draws them while betplaceanim runs.
         */
        public void animateBetChipPlacement(int count) {
            betplaceanim.tag = count;
            betplaceanim.restart();
            if (ga.fadeView != null)
                ga.fadeView.myinvalidate();
        }

        /**
         * Undo of the newest count bets, which undoChip has just moved into undo_bet_arr;
         * drawUndoBetPlacement walks them while undobetAnim runs.
         */
        public void animateUndoBet(int count) {
            undoBI = null;
            undobetAnim.tag = count;
            undobetAnim.restart();
            if (ga.fadeView != null)
                ga.fadeView.myinvalidate();
        }

        private void drawSpinText(Canvas canvas, String cusLabel) {
            drawSpinText(canvas, cusLabel, false);
        }

        /**
         * Draws the label centred in the spin button box, 626,282 to 719,317 in board units. bg
         * marks the caption drawn with the table background, in the font of the board numbers;
         * the live text over the progress bar uses the label font.
         */
        private void drawSpinText(Canvas canvas, String cusLabel, boolean bg) {
            mPaint.setTypeface(bg ? ga.tf1 : kalvika);
            mPaint.setColor(Color.WHITE);
            mPaint.setAntiAlias(true);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(SCALE_SIZE(17, false));
            mPaint.getTextBounds(cusLabel, 0, cusLabel.length(), int_dst);
            canvas.drawText(cusLabel, SCALE_POS_16ms(672.5, true),
                    SCALE_POS_16ms(299.5, false) + int_dst.height() / 2f, mPaint);
        }

        // returns {bitmaps, destination rects, source rects}, aligned by index
        public Object[] setImRef() {
            Bitmap[] imRef = new Bitmap[53];
            RectF[] imPos = new RectF[53];
            Rect[] src = new Rect[53];

            // scale from view coordinates to skin bitmap coordinates for the source rects
            float xScale = 1.0f * skin.getWidth() / VIEW_WID;
            float yScale = 1.0f * skin.getHeight()
                    / ((int) SCALE_SIZE(BASE_VIEW_HGT, false));
            // Indices 0, 48, 49 and 50 are the four skin quadrants, matching skinPaint0 to
            // skinPaint3 in BgView.onDraw.
            imRef[0] = skin;
            imRef[48] = skin;
            imRef[49] = skin;
            imRef[50] = skin;
            imPos[0] = new RectF(VIEW_WID - MWDeviceGlobals.getWidth(), 0,
                    MWDeviceGlobals.getWidth(), MWDeviceGlobals.getHeight());
            src[0] = new Rect((int) ((VIEW_WID - MWDeviceGlobals.getWidth()) * xScale), 0, skin.getWidth(),
                    (int) ((MWDeviceGlobals.getHeight()) * yScale));

            imPos[48] = new RectF(VIEW_WID - MWDeviceGlobals.getWidth(), MWDeviceGlobals.getHeight(),
                    MWDeviceGlobals.getWidth(), VIEW_HGT - MWDeviceGlobals.getHeight());
            src[48] = new Rect((int) ((VIEW_WID - (MWDeviceGlobals.getWidth())) * xScale), (int) ((MWDeviceGlobals.getHeight()) * yScale), skin.getWidth(),
                    (int) ((VIEW_HGT) * yScale));

            imPos[49] = new RectF(0, MWDeviceGlobals.getHeight(), VIEW_WID - MWDeviceGlobals.getWidth(), VIEW_HGT-MWDeviceGlobals.getHeight());
            src[49] = new Rect(0, (int) ((MWDeviceGlobals.getHeight()) * yScale), (int) ((VIEW_WID - MWDeviceGlobals.getWidth()) * xScale),
                    (int) ((VIEW_HGT) * yScale));

            imPos[50] = new RectF(0, 0, VIEW_WID - MWDeviceGlobals.getWidth(), MWDeviceGlobals.getHeight());
            src[50] = new Rect(0, 0, (int) ((VIEW_WID - MWDeviceGlobals.getWidth()) * xScale),
                    (int) ((MWDeviceGlobals.getHeight()) * yScale));

            imRef[1] = roul_wheel;
            imPos[1] = new RectF((int) SCALE_SIZE(185, true) - SCALE_SIZE(124, false), (int) SCALE_SIZE(271, false), (int) SCALE_SIZE(248, false),
                    (int) SCALE_SIZE(248, false));

            imRef[2] = ball;// small ball
            imPos[2] = new RectF(0, 0, (int) SCALE_SIZE_FLOAT(11, false), (int) SCALE_SIZE_FLOAT(11, false));

            imRef[3] = rebet;
            imPos[3] = new RectF((int) SCALE_SIZE(568, true), (int) SCALE_SIZE(281, false), (int) SCALE_SIZE(51, true), (int) SCALE_SIZE(40, false));

            imRef[4] = doublebet;
            imPos[4] = new RectF(SCALE_SIZE(687, true), SCALE_SIZE(210, false), SCALE_SIZE(32, true), SCALE_SIZE(32, false));

            // Entries 5 and 6 stay null, so users of imRef must tolerate null bitmaps.
            imRef[5] = null;

            imRef[6] = null;

            imRef[7] = centralNum;
            imPos[7] = new RectF(SCALE_SIZE(187, true) - SCALE_SIZE(81, false),
                    (int) SCALE_SIZE(314, false), SCALE_SIZE(162, false), (int) SCALE_SIZE(162, false));

            imRef[8] = centralNumR;
            // Entries 8 and 9 share entry 7's RectF object, so moving one moves all three. The
            // same holds for 12 and 11, 38 and 37, and 47 and 46.
            imPos[8] = imPos[7];

            imRef[9] = centralNumG;
            imPos[9] = imPos[7];

            imRef[10] = chipworth;
            {

                // The chip worth box is centred horizontally. It is 32 base units wide when
                // gameType is 0 and 230 otherwise.
                if (ga.gameType == MultiplayerPopupManager.ROULETTE) {
                    imPos[10] = new RectF((int) (MWDeviceGlobals.getWidth() / 2 - SCALE_SIZE(32, true) / 2.0f),
                            0, (int) SCALE_SIZE(32, true), (int) SCALE_SIZE(32, false));
                } else {
                    imPos[10] = new RectF((int) (MWDeviceGlobals.getWidth() / 2 - SCALE_SIZE(230, true) / 2.0f),
                            0, (int) SCALE_SIZE(230, true), (int) SCALE_SIZE(32, false));
                }

            }
            imRef[11] = delbet;
            imPos[11] = new RectF((int) SCALE_SIZE(687, true), (int) SCALE_SIZE(178, false),
                    (int) SCALE_SIZE(32, true), (int) SCALE_SIZE(32, false));

            imRef[12] = delbet_press;
            imPos[12] = imPos[11];


            // Indices 13 to 24 hold the small coins and 25 to 36 the big coins. Both arrays must
            // hold 12 bitmaps to fit before index 37.
            int idxCnt = 13;
            for (int j = 0; j < 12; j++) {
                imRef[idxCnt + j] = smallcoins[j];
                imPos[idxCnt + j] = new RectF(0, 0,
                        (int) SCALE_SIZE(DS, false),
                        (int) SCALE_SIZE(DS, false));
            }


            idxCnt += 12;

            for (int j = 0; j < 12; j++) {
                imRef[idxCnt + j] = bigcoins[j];
                // With betCoinPos {569, 240, 47, 41.1}, each big coin sits at (572, 240.1) in base
                // units, 41 by 41, before scaling.
                imPos[idxCnt + j] = new RectF((int) SCALE_SIZE(
                        ga.betCoinPos[0] + ga.betCoinPos[2] - 47 + 3,
                        true), (int) SCALE_SIZE(
                        ga.betCoinPos[1] + ga.betCoinPos[3] - 41, false),
                        (int) SCALE_SIZE(41, true), (int) SCALE_SIZE(41, false));


            }


            imRef[37] = animatedPopup;
            int popupHgt = 264;
            // The popup's bottom edge lines up with the bet coin area. Its top is 240 + 41.1 - 264
            // = 17.1, so 17.1 + 264 = 281.1 = 240 + 41.1, and its x is 569 + 47 - 49 = 567.
            imPos[37] = new RectF((int) SCALE_SIZE(ga.betCoinPos[0] + ga.betCoinPos[2] - 49, true),
                    (int) SCALE_SIZE(ga.betCoinPos[1] + ga.betCoinPos[3] - popupHgt, false),
                    (int) SCALE_SIZE(98, true), (int) SCALE_SIZE(popupHgt, false));

            imRef[38] = animatedPopupLock;
            imPos[38] = imPos[37];

            imRef[39] = small_close;
            imPos[39] = new RectF(0, 0, (int) SCALE_SIZE(DS4, false), (int) SCALE_SIZE(DS4, false));

            int curveMiss = 16;
            imRef[40] = frenchPanel;
            imPos[40] = new RectF((int) SCALE_SIZE(288, true), (int) SCALE_SIZE(154, false), (int) SCALE_SIZE(387, true), (int) SCALE_SIZE(87, false));

            // The curves take their bounds from frenchNumBounds indices 0, 16, 17, 35 and 36, so
            // that array needs at least 37 entries.
            Rect r = frenchNumBounds[0];
            Bitmap im = curve1;
            imRef[41] = im;
            imPos[41] = new RectF((int) SCALE_SIZE(r.left, true),
                    (int) SCALE_SIZE(r.top, false),
                    (int) SCALE_SIZE(r.right - r.left, true),
                    (int) SCALE_SIZE(r.bottom - r.top, false));

            r = frenchNumBounds[curveMiss];
            im = curve4;
            imRef[44] = im;
            imPos[44] = new RectF((int) SCALE_SIZE(r.left, true),
                    (int) SCALE_SIZE(r.top, false),
                    (int) SCALE_SIZE(r.right - r.left, true),
                    (int) SCALE_SIZE(r.bottom - r.top, false));


            r = frenchNumBounds[curveMiss + 1];
            im = curve5;
            imRef[45] = im;
            imPos[45] = new RectF((int) SCALE_SIZE(r.left, true),
                    (int) SCALE_SIZE(r.top, false),
                    (int) SCALE_SIZE(r.right - r.left, true),
                    (int) SCALE_SIZE(r.bottom - r.top, false));

            r = frenchNumBounds[18 + 17];
            im = curve3;
            imRef[43] = im;
            imPos[43] = new RectF((int) SCALE_SIZE(r.left, true),
                    (int) SCALE_SIZE(r.top, false),
                    (int) SCALE_SIZE(r.right - r.left, true),
                    (int) SCALE_SIZE(r.bottom - r.top, false));

            r = frenchNumBounds[18 + 18];
            im = curve2;
            imRef[42] = im;
            imPos[42] = new RectF((int) SCALE_SIZE(r.left, true),
                    (int) SCALE_SIZE(r.top, false),
                    (int) SCALE_SIZE(r.right - r.left, true),
                    (int) SCALE_SIZE(r.bottom - r.top, false));

            imRef[46] = french;
            imPos[46] = new RectF((int) SCALE_SIZE(670, true), (int) SCALE_SIZE(155, false),
                    (int) SCALE_SIZE(49, true), (int) SCALE_SIZE(24, false));

            imRef[47] = french_press;
            imPos[47] = imPos[46];

            imRef[51] = chipborder;
            // With DS = 19 the chip border is 19 by 15.2 base units, and the marker below is about
            // 5.15 by 6.18.
            imPos[51] = new RectF(0, 0, SCALE_SIZE(DS, false), SCALE_SIZE(DS * 4 / 5.0f, false));

            imRef[52] = marker;
            imPos[52] = new RectF(0, 0, SCALE_SIZE(DS * 0.271f, true), SCALE_SIZE(DS * 0.325f, false));
            return new Object[]{imRef, imPos, src};

        }

        /**
         * Takes the scaled bitmaps that BitmapWorkerTask made from setImRef, indexed as there.
         * The board numbers and captions are drawn onto the four skin quadrants first, because
         * BgView draws only the quadrants once their paints are set. Every paint then gets its
         * bitmap as a shader placed at the left and top of its rect; a paint whose bitmap is
         * missing becomes null, and the draw code skips it.
         */
        public void changeImRef(Bitmap[] bm, RectF[] pos) {
            ga.finalbm_arr = bm;
            roul_wheel_16ms = bm[1];
            ball_16ms = bm[2];

            int[] quadrants = {0, 48, 49, 50};
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setFilterBitmap(true);
            for (int i = 0; i < quadrants.length; i++) {
                Bitmap quadrant = bm[quadrants[i]];
                if (quadrant != null) {
                    Canvas c = new Canvas(quadrant);
                    c.translate(-pos[quadrants[i]].left, -pos[quadrants[i]].top);
                    drawOnBg(c, textPaint);
                }
            }

            skinPaint0 = setBitmap(bm[0], new Paint(Paint.ANTI_ALIAS_FLAG), pos[0]);
            skinPaint1 = setBitmap(bm[48], new Paint(Paint.ANTI_ALIAS_FLAG), pos[48]);
            skinPaint2 = setBitmap(bm[49], new Paint(Paint.ANTI_ALIAS_FLAG), pos[49]);
            skinPaint3 = setBitmap(bm[50], new Paint(Paint.ANTI_ALIAS_FLAG), pos[50]);
            rebetPaint = setBitmap(bm[3], new Paint(Paint.ANTI_ALIAS_FLAG), pos[3]);
            doublebetPaint = setBitmap(bm[4], new Paint(Paint.ANTI_ALIAS_FLAG), pos[4]);
            centralNumPaint = setBitmap(bm[7], new Paint(Paint.ANTI_ALIAS_FLAG), pos[7]);
            centralNumRPaint = setBitmap(bm[8], new Paint(Paint.ANTI_ALIAS_FLAG), pos[8]);
            centralNumGPaint = setBitmap(bm[9], new Paint(Paint.ANTI_ALIAS_FLAG), pos[9]);
            chipworthPaint = setBitmap(bm[10], new Paint(Paint.ANTI_ALIAS_FLAG), pos[10]);
            delbetPaint = setBitmap(bm[11], new Paint(Paint.ANTI_ALIAS_FLAG), pos[11]);
            delbetPressPaint = setBitmap(bm[12], new Paint(Paint.ANTI_ALIAS_FLAG), pos[12]);
            for (int j = 0; j < 12; j++) {
                smallchippaint[j] = setBitmap(bm[13 + j], new Paint(Paint.ANTI_ALIAS_FLAG), pos[13 + j]);
                bigchippaint[j] = setBitmap(bm[25 + j], new Paint(Paint.ANTI_ALIAS_FLAG), pos[25 + j]);
            }
            animatedPopupPaint = setBitmap(bm[37], new Paint(Paint.ANTI_ALIAS_FLAG), pos[37]);
            animatedPopupLockPaint = setBitmap(bm[38], new Paint(Paint.ANTI_ALIAS_FLAG), pos[38]);
            small_closePaint = setBitmap(bm[39], new Paint(Paint.ANTI_ALIAS_FLAG), pos[39]);
            frenchPanelPaint = setBitmap(bm[40], new Paint(Paint.ANTI_ALIAS_FLAG), pos[40]);
            curve1Paint = setBitmap(bm[41], new Paint(Paint.ANTI_ALIAS_FLAG), pos[41]);
            curve2Paint = setBitmap(bm[42], new Paint(Paint.ANTI_ALIAS_FLAG), pos[42]);
            curve3Paint = setBitmap(bm[43], new Paint(Paint.ANTI_ALIAS_FLAG), pos[43]);
            curve4Paint = setBitmap(bm[44], new Paint(Paint.ANTI_ALIAS_FLAG), pos[44]);
            curve5Paint = setBitmap(bm[45], new Paint(Paint.ANTI_ALIAS_FLAG), pos[45]);
            frenchPaint = setBitmap(bm[46], new Paint(Paint.ANTI_ALIAS_FLAG), pos[46]);
            french_pressPaint = setBitmap(bm[47], new Paint(Paint.ANTI_ALIAS_FLAG), pos[47]);
            borderchippaint = setBitmap(bm[51], new Paint(Paint.ANTI_ALIAS_FLAG), pos[51]);
            markerpaint = setBitmap(bm[52], new Paint(Paint.ANTI_ALIAS_FLAG), pos[52]);
        }
    }
    /**
     * Only bet types 2 to 5 unlock an achievement, and never in the tutorial.
     */
    public void unlockBetAchievements(BETINFO betinfo) {
        if(tutorial)
            return;
        switch(betinfo.betType) {
            case 2: {
                mRRAchievements.unlockAchievement(mGoogleApiClient, getResources().getString(R.string.achievement_split_shooter_17x));
            }
            break;
            case 3: {
                mRRAchievements.unlockAchievement(mGoogleApiClient, getResources().getString(R.string.achievement_street_shooter_11x));
            }
            break;
            case 4: {
                mRRAchievements.unlockAchievement(mGoogleApiClient, getResources().getString(R.string.achievement_square_shooter_8x));
            }
            break;
            case 5: {
                mRRAchievements.unlockAchievement(mGoogleApiClient, getResources().getString(R.string.achievement_line_shooter_5x));
            }
            break;
        }
    }

    /**
     * Each call has its own try, so release() still runs when stop() throws in a state that does
     * not allow stopping.
     */
    public void unsetMP(MediaPlayer mp) {
        try {
            mp.stop();
        } catch (Throwable thr) {}
        try {
            mp.release();
        } catch (Throwable thr) {}
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void dummy(View view) {

    }
    public void setAnimatingBetValues(BETINFO b) {
    }

    public void panel1setup() {
    }

    public void panel2setup() {
    }

    @Override
    public void updateUIafterQuery() {
        super.updateUIafterQuery();
        setProbValues();
        try {
            // If the config value cannot be read, the label keeps its previous value.
            chipsWorthLabel.setText(MWDeviceGlobals.config.getLong("##s_chipworth_s##"));
        } catch (Throwable thr) {

        }
    }

    public void updateXP(boolean init) {
        try {
            // The level shows as a percentage with one decimal; 42.37 becomes "42.4%". In the
            // tutorial and for gameType 2, the level and sp info are hidden instead.
            if (!tutorial && gameType != MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
                ((TextView) findViewById(R.id.level_val)).setText(String.format("%.1f%%",
                        ((RRApplication) getApplication()).mLevelManager.get_xp()));
            } else {
                levelInfoInvisible();
                spInfoInvisible();
            }
        } catch (Throwable thr) {
        }
    }

    public void yourDailyBonus(int chips, boolean dguWon) {
        if(tutorial)
            return;
        try {
            // Skipped entirely while the hot deal is open, so the table type never appears over
            // it.
            if( !showingHotDeal ) {
                // A player with no chips and no bets gets the chips dialog instead of the table
                // type. playerBets[0] must already be assigned, since array slots start out null.
                // Any failure is ignored.
                if (chipsWorthLabel.getRealValue() <= 0 && playerBets[0].size() == 0) {
                    showChipsDialog(false);
                    return;
                }
                showTableType();
            }
        } catch (Throwable t1) {

        }
    }

    /**
     * With tryBuying the hot deal is tried first, and the top-up dialog appears only when it
     * returns false.
     */
    public void showChipsDialog(boolean tryBuying) {
        if (tryBuying) {
            // try the hot deal first, fall back to the top-up dialog
            if (!myShowDialog(32768)) {
                myShowDialog(0);
            }
        } else {
            myShowDialog(0);
        }
    }

    /**
     * redraw decides whether both overlay views redraw after the clear. Passing false leaves them
     * stale until their next invalidate.
     */
    public void clear_red_hglts(boolean redraw) {
        try {
            red_highlights.clear();
            if(redraw) {
                if(highlightsView!=null) {
                    highlightsView.myinvalidate();
                }
                if(betsView!=null) {
                    betsView.myinvalidate();
                }
            }
        } catch (Throwable thr) {

        }
    }

    /**
     * Hit test for a tap at (x, y) against a bet cell. Right and bottom are added to left and top,
     * so the Rect holds the cell width and height in those fields. The left and top edges are
     * exclusive and the right and bottom edges inclusive, all after scaling through SCALE_SIZE
     * (true for x, false for y).
     */
    public boolean intersects(Rect intersectWith, float x, float y, boolean add2x, BETINFO bt) {
        float top = intersectWith.top;
        float left = intersectWith.left;
        float addy = intersectWith.bottom;

        // The checks are ordered: 0/37 first, then any num[0] divisible by 3, then the outside bet
        // types. A bet of type 6 to 17 whose num[0] is a multiple of 3 therefore gets only the top
        // extension. num[0] is read before betType, so num must be non-empty.
        if(bt!=null) {
            if(bt.num[0]==0 || bt.num[0]==37) {
                // A straight bet on 0 or 37 grows by MARGIN on the left and top and, through
                // add2x, on the right.
                if(bt.betType==1) {
                    add2x = true;

                    left -= MARGIN;
                    top -= MARGIN;
                } else if(bt.betType==2) {
                    // Only the split with 0 first and 37 second grows to the left.
                    if(bt.num[0]==0 && bt.num[1]==37) {
                        left -= MARGIN;
                    }
                }
            } else if(bt.num[0]%3==0) {
                top -= MARGIN;
            } else if( bt.betType==6 || bt.betType==7 || bt.betType==8 ) {
                left -= MARGIN;
                addy += MARGIN;
                add2x = true;
            } else if( bt.betType==15 ||
                    bt.betType==16 ||
                    bt.betType==17 ||
                    bt.betType==11 ||
                    bt.betType==12 ||
                    bt.betType==13 ||
                    bt.betType==14 ||
                    bt.betType==9 ||
                    bt.betType==10 ) {
                add2x = true;

                left -= MARGIN;
                top -= MARGIN;
                addy += MARGIN;
            }
        }
        return ( x > SCALE_SIZE(X_OFFSET + left, true) &&
                y > SCALE_SIZE(top, false) &&
                x <= SCALE_SIZE(X_OFFSET + intersectWith.left + intersectWith.right + (add2x ? MARGIN : 0), true) &&
                y <= SCALE_SIZE(addy + intersectWith.top , false) );
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void notificationPopupClosed() {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Returns false only when nothing was shown, meaning an already visible "not enough" dialog or
     * an unavailable hot deal, so callers can fall back to another dialog. Ids 1 and 5 show
     * nothing yet return true.
     */
    protected boolean myShowDialog(int id, int variant) {
        if (id == 0) {
            topuptimerdialog(variant);
            return true;
        } else if (id == 1 || id == 5) {
            // nothing is shown for these ids
        } else if (id == 22) {
            final AlertDialog alertDialog = new AlertDialog.Builder(RRGameActivity.this).create();

            alertDialog.setTitle("Images are being saved ");
            alertDialog.setMessage("Please wait a while and try again");
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();

                }
            });
            alertDialog.setCancelable(true);

            alertDialog.show();
        }
        else if (id == 24) {
            // Prevents stacking a second copy of this dialog.
            if (showingNotEnough) {
                return false;
            }
            notenoughdialog(variant);
        }
        else if (id == 1024) {
            final AlertDialog alertDialog = new AlertDialog.Builder(RRGameActivity.this).create();

            alertDialog.setTitle("New Bets exceed Maximum Bet Amount!");
            alertDialog.setMessage("1.5 Trillion worth of chips is the maximum allowed bet amount.");
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();

                }
            });
            alertDialog.setCancelable(true);
            alertDialog.show();
        }  else if(id == 2048) {
            ratenowdialog();
        } else if( id == 4096 ) {
            skipTrainingDialog();
        } else if( id == 8192 ) {
            leaveDialog();
        } else if( id == 16384 ) {
            // gr must be set before this id is used, because the title and message read
            // gr.latency.
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(getResources().getString(gr.latency.disconnect ? R.string.inactive_disconnect_title : R.string.disconnect_title));
            dialog.setMessage(getResources().getString(gr.latency.disconnect ? R.string.inactive_disconnect_msg : R.string.disconnect_msg));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.generic_ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    double roomSize = 0;
                    String roomName = "";
                    // Room size and name go into the event only in tournament mode; otherwise it
                    // logs 0 and an empty name.
                    if(RRGameActivity.this.tournamentOverlay!=null) {
                        roomSize = RRGameActivity.this.gr.players.size();
                        roomName = RRGameActivity.this.gr.name;
                    }
                    Tracker.instance().track(Structured.builder().category("Disconnected")
                            .action(getResources().getString(RRGameActivity.this.gr.latency.disconnect ? R.string.inactive_disconnect_title : R.string.disconnect_title))
                            .label(roomName).value(roomSize).build());
                    dialog.dismiss();
                }
            });
            // Any dismissal, by button or by cancel, closes the activity.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.setCancelable(true);

            dialog.show();
        } else if(id == 32768) {
            try {
                // False here lets showChipsDialog fall through to the top-up dialog.
                if(RRApplication.inapp_disabled(this))
                    return false;
                MWSkuDetails hotOne = null;
                for(int i=0; i<inAppProductsList.size(); i++) {
                    if( "hot".equals( inAppProductsList.get(i).sku_type )) {
                        hotOne = inAppProductsList.get(i);
                        break;
                    }

                }
                MWSkuDetails best = null;
                // This loop has no break, so the last product matching the offer pack wins. That
                // offer takes precedence over the first "hot" product found above.
                for(MWSkuDetails sd:inAppProductsList) {
                    if(sd.getSku().equals( RRApplication.getOfferPackTemp(this) ))
                        best = sd;

                }
                MWSkuDetails selectedProd = null;
                if( best!=null ) {
                    selectedProd = best;
                    Tracker.instance().track(Structured.builder().category("HotDeal").action("showing_with_offer").build());
                } else if(hotOne!=null) {
                    selectedProd = hotOne;
                    Tracker.instance().track(Structured.builder().category("HotDeal").action("showing_with_regular_hot").build());
                }
                if( selectedProd==null ) {
                    return false;
                }
                // Checked only after a product is found. A repeat request while the deal is open
                // returns true without opening a second dialog.
                if(showingHotDeal) {
                    return true;
                }
                // Default outcome: closing the deal opens the top-up dialog. The purchase and
                // more-deals buttons clear this flag before dismissing, because the dismiss
                // listener reads it.
                dismissWithBonus = true;

                final AlertDialog alert = new AlertDialog.Builder(this).create();
                LayoutInflater li = LayoutInflater.from(this);
                View view1 = li.inflate(R.layout.hotdealview, null);
                alert.setView(view1);
                alert.setTitle("HOT DEAL!");
                TextView chipVal = view1.findViewById(R.id.buy_info_view);
                TextView chipStrClass = view1.findViewById(R.id.chip_value);
                TextView vipBonus = view1.findViewById(R.id.vip_bonus);

                chipVal.setText(AppUtils.fromHtml("Grab Now for <b><span style='color:#009129;   '><u><big><tt>"+
                        selectedProd.getSkuDetails().getOneTimePurchaseOfferDetails().getFormattedPrice()+"</tt></big></u></span></b> only.") );
                chipStrClass.setText(AppUtils.fromHtml("<b>"+selectedProd.title+"</b>") );
                vipBonus.setText(AppUtils.fromHtml("<b>"+selectedProd.getVip()+"</b>"));

                alert.setButton(DialogInterface.BUTTON_NEUTRAL,
                        "CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                dialog.dismiss();
                            }
                        });
                alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(dismissWithBonus) {
                            myShowDialog(0);
                        }
                        // Reset here and in the catch block; otherwise every later hot deal
                        // request would be swallowed by the check above.
                        showingHotDeal = false;
                    }
                });
                alert.setButton(DialogInterface.BUTTON_NEGATIVE,
                        "MORE DEALS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                Tracker.instance().track(Structured.builder().category("BuyChips")
                                        .action("buy_chips_from_more_deals")
                                        .build());
                                Intent i = new Intent( RRGameActivity.this, PurchaseActivity.class);
                                i.putExtra("BEST_DEAL", false);
                                i.putExtra("ACCESS_PATH", 1);
                                startActivity(i);
                                // Must come before dismiss(), or the listener would also open the
                                // top-up dialog over the purchase screen.
                                dismissWithBonus = false;
                                dialog.dismiss();
                            }
                        });
                final MWSkuDetails finalSelectedProd = selectedProd;
                alert.setButton(DialogInterface.BUTTON_POSITIVE,
                        "PURCHASE",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                Tracker.instance().track(Structured.builder().category("BuyChips").action("hot_deal").build());
                                // offer packs carry an "_f" or "_r" suffix
                                if(finalSelectedProd.getSku().endsWith("_f") || finalSelectedProd.getSku().endsWith("_r")) {
                                    Tracker.instance().track(Structured.builder().category("BuyChipsOffer")
                                            .action("Start Purchase")
                                            .label(finalSelectedProd.abbr)
                                            .value( finalSelectedProd.bestDeal() ? 1d : 0d )
                                            .build());
                                } else {
                                    Tracker.instance().track(Structured.builder().category("BuyChips")
                                            .action("Start Purchase")
                                            .label(finalSelectedProd.abbr)
                                            .value( finalSelectedProd.bestDeal() ? 1d : 0d )
                                            .build());
                                }
                                Intent i = new Intent( RRGameActivity.this, PurchaseActivity.class);
                                i.putExtra("BEST_DEAL", true);
                                i.putExtra("ACCESS_PATH", 1);
                                i.putExtra("BEST_DEAL_SKU", finalSelectedProd.getSku());
                                startActivity(i);
                                dismissWithBonus = false;
                                dialog.dismiss();
                            }
                        });

                // The back key cannot close the deal, so it ends only through one of the three
                // buttons.
                alert.setCancelable(false);
                // Set before show() so a reentrant call sees the dialog as open.
                showingHotDeal = true;
                alert.show();
                return true;
            } catch (Throwable thr) {
                showingHotDeal = false;
                return false;
            }
        }
        return true;
    }

    /**
     * Returns only the winnings multiple of the stake pval, or 0 when the bet loses; the stake
     * itself is never added back here. A winning 100-chip straight bet returns 3500. Every win
     * also logs an analytics event with the multiplier label and the stake.
     */
    public long payout(int num,BETINFO betinfo,long pval) {
        switch(betinfo.betType) {
            case 1: {
                if(betinfo.num[0]==num) {
                    Tracker.instance()
                            .track( Structured.builder().category("MyActivity")
                                    .action("payout")
                                    .label("35x")
                                    .value((double)pval)
                                    .build());
                    // Straight bet on one number pays 35x.
                    return 35L*pval;
                }
            }
            break;
            // Types 2 to 5 and 18 read the first 2, 3, 4, 6 and 5 entries of betinfo.num, so num
            // must hold at least that many numbers.
            case 2: {
                for(int i=0; i<2; i++) {
                    if(betinfo.num[i]==num) {
                        Tracker.instance().track( Structured.builder().category("MyActivity")
                                .action("payout")
                                .label("17x")
                                .value((double)pval)
                                .build());
                        return 17L*pval;
                    }
                }
            }
            break;
            case 3: {
                for(int i=0; i<3; i++) {
                    if(betinfo.num[i]==num) {
                        Tracker.instance().track( Structured.builder().category("MyActivity")
                                .action("payout")
                                .label("11x")
                                .value((double)pval)
                                .build());
                        return 11L*pval;
                    }
                }
            }
            break;
            case 4: {
                for(int i=0; i<4; i++) {
                    if(betinfo.num[i]==num) {
                        Tracker.instance().track( Structured.builder().category("MyActivity")
                                .action("payout")
                                .label("8x")
                                .value((double)pval)
                                .build());
                        return 8L*pval;
                    }
                }
            }
            break;
            case 5: {
                for(int i=0; i<6; i++) {
                    if(betinfo.num[i]==num) {
                        Tracker.instance().track( Structured.builder().category("MyActivity")
                                .action("payout")
                                .label("5x")
                                .value((double)pval)
                                .build());
                        return 5L*pval;
                    }
                }
            }
            break;
            // Types 6 to 8 cover 1-12, 13-24 and 25-36, so 0 and 37 never win them.
            case 6: {
                if(num>=1 && num<=12) {
                    Tracker.instance().track( Structured.builder().category("MyActivity")
                            .action("payout")
                            .label("2x")
                            .value((double)pval)
                            .build());
                    return pval*2L;
                }
            }
            break;
            case 7: {
                if(num>=13 && num<=24) {
                    Tracker.instance().track( Structured.builder().category("MyActivity")
                            .action("payout")
                            .label("2x")
                            .value((double)pval)
                            .build());
                    return pval*2L;
                }
            }
            break;
            case 8: {
                if(num>=25 && num<=36) {
                    Tracker.instance().track( Structured.builder().category("MyActivity")
                            .action("payout")
                            .label("2x")
                            .value((double)pval)
                            .build());
                    return pval*2L;
                }
            }
            break;
            case 9: {
                for(int i=0; i<red.length; i++) {
                    if(num==red[i]) {
                        Tracker.instance().track( Structured.builder().category("MyActivity")
                                .action("payout")
                                .label("1x")
                                .value((double)pval)
                                .build());
                        return pval;
                    }
                }
            }
            break;
            case 10: {
                for(int i=0; i<black.length; i++) {
                    if(num==black[i]) {
                        Tracker.instance().track( Structured.builder().category("MyActivity")
                                .action("payout")
                                .label("1x")
                                .value((double)pval)
                                .build());
                        return pval;
                    }
                }
            }
            break;
            case 11: {
                if(num>=1 && num<=18) {
                    Tracker.instance().track( Structured.builder().category("MyActivity")
                            .action("payout")
                            .label("1x")
                            .value((double)pval)
                            .build());
                    return pval;
                }
            }
            break;
            case 12: {
                if(num>=19 && num<=36) {
                    Tracker.instance().track( Structured.builder().category("MyActivity")
                            .action("payout")
                            .label("1x")
                            .value((double)pval)
                            .build());
                    return pval;
                }
            }
            break;
            // Even excludes 0 explicitly. 37 already fails the num%2==0 test, so it loses too.
            case 13: {
                if(num!=0 && num%2==0) {
                    Tracker.instance().track( Structured.builder().category("MyActivity")
                            .action("payout")
                            .label("1x")
                            .value((double)pval)
                            .build());
                    return pval;
                }
            }
            break;
            case 14: {
                // 37 stands for "00"
                if(num!=37 && num%2==1) {
                    Tracker.instance().track( Structured.builder().category("MyActivity")
                            .action("payout")
                            .label("1x")
                            .value((double)pval)
                            .build());
                    return pval;
                }
            }
            break;
            case 15: {
                for(int i=0; i<fcol.length; i++) {
                    if(num==fcol[i]) {
                        Tracker.instance().track( Structured.builder().category("MyActivity")
                                .action("payout")
                                .label("2x")
                                .value((double)pval)
                                .build());
                        return pval*2L;
                    }
                }
            }
            break;
            case 16: {
                for(int i=0; i<scol.length; i++) {
                    if(num==scol[i]) {
                        Tracker.instance().track( Structured.builder().category("MyActivity")
                                .action("payout")
                                .label("2x")
                                .value((double)pval)
                                .build());
                        return pval*2L;
                    }
                }
            }
            break;
            case 17: {
                for(int i=0; i<tcol.length; i++) {
                    if(num==tcol[i]) {
                        Tracker.instance().track( Structured.builder().category("MyActivity")
                                .action("payout")
                                .label("2x")
                                .value((double)pval)
                                .build());
                        return pval*2L;
                    }
                }
            }
            break;
            case 18: {
                for(int i=0; i<5; i++) {
                    if(betinfo.num[i]==num) {
                        Tracker.instance().track( Structured.builder().category("MyActivity")
                                .action("payout")
                                .label("6x")
                                .value((double)pval)
                                .build());
                        return 6L*pval;
                    }
                }
            }
            break;
        }
        return 0;
    }

    /**
     * val replaces the bet's previous amount, and only the difference is charged. If a bet rises
     * from 50 to 80, the player loses 30 chips and total_bet_amount rises by 30. Lowering it
     * refunds the difference.
     */
    public void putBetValues(BETINFO b,Long val,boolean clear) {
        if(!clear) {
            if(tournamentOverlay!=null) {
                Long prevval = betValues.containsKey(b)?betValues.get(b):0;
                gr.me.incrChips(-(val-prevval));
                total_bet_amount += val-prevval;
                // lastChip is -1 whenever no chips are on the table, otherwise the current chip
                // denomination.
                if(total_bet_amount>0) {
                    gr.me.lastChip = currBet;
                } else {
                    gr.me.lastChip = -1;
                }
            } else {
                Long prevval = betValues.containsKey(b)?betValues.get(b):0;
                single_total_bet_amount += val-prevval;
            }
            betValues.put(b, val);
        } else {
            if(tournamentOverlay!=null) {
                gr.me.incrChips(total_bet_amount);
                gr.me.lastChip = -1;
                total_bet_amount = 0;
            }
            single_total_bet_amount = 0;
        }
        // The tournament summary is updated on both paths. A failure to refresh the first list row
        // is ignored.
        if(tournamentOverlay!=null) {
            tournamentOverlay.updateBetSummary(b, val, clear, chipsWorthLabel.getRealValue());
            try {
                tournamentOverlay.mAdapter.notifyItemChanged(0);
            } catch(Throwable thr) {

            }
        }
    }

    // inserts thousands separators into the digits and prefixes '-' for negative values
    static public String insertCommas(StringBuilder digits,long n) {
        // digits holds only digits, with no sign; n is used only to decide the sign. "1234567"
        // becomes "1,234,567". "123456" gets one comma at index 3 and then stops at index 0, so no
        // leading comma appears. n=-1234 with "1234" gives "-1,234".
        int index = digits.length()-3;
        while( index>0 ) {
            if(index>0) {
                digits.insert(index, ',');
            }
            index -= 3;

        }
        if(n<0) {
            digits.insert(0, '-');
        }
        return digits.toString();
    }

    public void onAccelerationChanged(float x, float y, float z) {

    }

    public void onShake(float force) {

    }

    public int getAdNum() {
        return 1;
    }
    ArrayList<Drawable> subdrawablesToKeep = new ArrayList<>();
    /**
     * cache of all status messages updated on the screen at any time.
     * See MWAnimatingTextField class.
     */
    public Vector<MWAnimatingTextField> statusMsgs = new Vector<>(20);
    /**
     * Info of the other seated players.
     * x[][3] counts their winning bets.
     * */
    public int[][] playerinfo = {{0, 0, 0, 0}, {0, 0, 0, 0}};
    /**
     * Offset added to bet positions for their labels.
     */
    public static int DS = 19;

    /**
     * Long.MAX_VALUE means no time is set.
     */
    public long lastHighlightsClearTime = Long.MAX_VALUE;
    public long lastBetTouchDownTime = Long.MAX_VALUE;

    int bet_play_counter = 0;
	ArrayList<Drawable>						drawablesToKeep = new ArrayList<Drawable>();
    public static int DS4 = 12;

    public static class BgView extends View {
        RectF dst = null;
        Paint mPaint = null;
        RRGameActivity ga = null;

        public BgView(Context context, RRGameActivity ga) {
            super(context);
            this.ga = ga;
            dst = new RectF();
            mPaint = new Paint();
            mPaint.setFilterBitmap(true);
        }

        @Override
        public void onDraw(Canvas canvas) {
            try {
                boolean snapperRolling = false;
                // While a snapper is rolling, the offset is rebuilt from the position saved in
                // snapToGrid plus the snapper's current offset, so prevCustomX and prevCustomY
                // must be set before start().
                if (ga.gView.Xsnapper.isRolling()) {
                    customX = prevCustomX + ga.gView.Xsnapper.getCurrentOffset();
                    snapperRolling = true;
                }
                if (ga.gView.Ysnapper.isRolling()) {
                    customY = prevCustomY + ga.gView.Ysnapper.getCurrentOffset();
                    snapperRolling = true;
                }
                scaleCanvas(canvas, this, ga.gView);
                canvas.translate(customX, customY);
                // Quadrant 0 (top right) is always drawn. The other three are drawn only at the
                // grid position that shows them, or while either snapper is rolling, since both
                // may be in view during a slide.
                if (ga.gView.skinPaint0 != null) {
                    try {
                        // draw only the skin quadrants that are visible for the current grid position
                        dst.set(VIEW_WID - MWDeviceGlobals.getWidth(), 0, VIEW_WID, MWDeviceGlobals.getHeight());
                        canvas.drawRect(dst, ga.gView.skinPaint0);
                        if (ga.gView.currGridY == 1 || snapperRolling) {
                            dst.set(VIEW_WID - MWDeviceGlobals.getWidth(), MWDeviceGlobals.getHeight(),
                                    VIEW_WID, VIEW_HGT);
                            canvas.drawRect(dst, ga.gView.skinPaint1);
                        }
                        if ((ga.gView.currGridX == 0 && ga.gView.currGridY == 1) || snapperRolling) {
                            dst.set(0, MWDeviceGlobals.getHeight(), VIEW_WID - MWDeviceGlobals.getWidth(), VIEW_HGT);
                            canvas.drawRect(dst, ga.gView.skinPaint2);
                        }
                        if (ga.gView.currGridX == 0 || snapperRolling) {
                            dst.set(0, 0, VIEW_WID - MWDeviceGlobals.getWidth(), MWDeviceGlobals.getHeight());
                            canvas.drawRect(dst, ga.gView.skinPaint3);
                        }
                    } catch (Throwable e) {
                        dst.set(0, 0, VIEW_WID, VIEW_HGT);
                        canvas.drawBitmap(ga.gView.skin, null, dst, mPaint);
                        ga.gView.drawOnBg(canvas, mPaint);
                    }
                } else {
                    dst.set(0, 0, VIEW_WID, VIEW_HGT);
                    canvas.drawBitmap(ga.gView.skin, null, dst, mPaint);
                    ga.gView.drawOnBg(canvas, mPaint);
                }
            } catch (Throwable e) {
            }
        }
    }
	
	public static class WheelView extends View {
		RectF 					dst = null;
		Paint 				  pPaint = null;
		RRGameActivity 			 ga;
		
		public WheelView(Context context, RRGameActivity ga) {
			super(context);
			this.ga = ga;
			dst = new RectF();
			(pPaint = new Paint()).setFilterBitmap(true);
		}
		
		@Override
		public void onDraw(Canvas canvas) {
			try {
				// follow the camera while the grid snappers are still rolling
				if (ga.gView.Xsnapper.isRolling()) {
					// While a snapper rolls, the position is the last settled value plus the live
					// offset. invalidate() repeats the redraw until rolling stops.
					customX = prevCustomX + ga.gView.Xsnapper.getCurrentOffset();
					invalidate();
				}
				if (ga.gView.Ysnapper.isRolling()) {
					customY = prevCustomY + ga.gView.Ysnapper.getCurrentOffset();
					invalidate();
				}
				scaleCanvas(canvas, this, ga.gView);
				ga.gView.whl.adjustOffset();
				// Save and restore limit the rotation to the wheel, so the ball below is placed in
				// unrotated coordinates.
				canvas.save();
				// Pivot is the wheel centre: 61 + 248 / 2 = 185 across and 271 + 248 / 2 = 395
				// down. This matches the centre of dst.
				canvas.rotate(-ga.gView.whl.getCurrentAngle(), 
					SCALE_POS(61.0, true) + SCALE_SIZE(248.0, true) / 2.0f, 
					SCALE_POS(271.0, false) + SCALE_SIZE(248.0, false) / 2.0f);
				dst.set(
					SCALE_POS(185.0, true) - SCALE_SIZE(124.0, false), 
					SCALE_POS(271.0, false), 
					SCALE_POS(185.0, true) + SCALE_SIZE(124.0, false), 
					SCALE_POS(271.0, false) + SCALE_SIZE(248.0, false));
				Bitmap roul_wheel_16ms = ga.gView.roul_wheel_16ms;
				if (roul_wheel_16ms != null) {
					try {
						// Drawn at its native size from the top-left corner. If this throws, the
						// full bitmap is stretched into dst instead.
						canvas.drawBitmap(roul_wheel_16ms, dst.left, dst.top, null);
					} catch (Throwable t) {
						canvas.drawBitmap(ga.gView.roul_wheel, null, dst, pPaint);
					}
				} else {
					canvas.drawBitmap(ga.gView.roul_wheel, null, dst, pPaint);
				}
				canvas.restore();
				// The ball is drawn only on grid cell (0,1) while the wheel spins.
				if (ga.gView.currGridX == 0 && ga.gView.currGridY == 1 && ga.gView.whl.isSpinning()) {
					float ballX = SCALE_POS_FLOAT(61, true) + SCALE_SIZE_FLOAT(248.0f, true) / 2.0f + SCALE_SIZE_FLOAT(ga.gView.whl.pos.x + 0.5f, true);
					float ballY = SCALE_POS_FLOAT(271, false) + SCALE_SIZE_FLOAT(248.0f, false) / 2.0f + SCALE_SIZE_FLOAT(ga.gView.whl.pos.y + 0.5f, false);
					// Only left and top are read afterwards.
					ga.gView.int_dst.set((int) (ballX - SCALE_SIZE_FLOAT(5.5f, true)), (int) (ballY - SCALE_SIZE_FLOAT(5.5f, false)), 0, 0);
					Bitmap ball_16ms = ga.gView.ball_16ms;
					if (ball_16ms != null) {
						Rect int_dst = ga.gView.int_dst;
						canvas.drawBitmap(ball_16ms, int_dst.left, int_dst.top, null);
					}
				}
			} catch (Throwable t) {}
		}
	}
	
	public static class ProgressView extends View {
		RRGameActivity 			 ga = null;
		RectF 					dst = null;
		Paint 				  pPaint = null;
		
		public ProgressView(Context context, RRGameActivity ga) {
			super(context);
			this.ga = ga;
			dst = new RectF();
			pPaint = new Paint();
		}
		
		public void myinvalidate() {
			// Redraws only the bottom-right 95 x 38 scaled region.
			invalidate((int) (MWDeviceGlobals.getWidth() - SCALE_SIZE(95.0, true)), (int) (MWDeviceGlobals.getHeight() - SCALE_SIZE(38.0, false)), MWDeviceGlobals.getWidth(), MWDeviceGlobals.getHeight());
		}

		@Override
		public void onDraw(Canvas canvas) {
			try {
				if (ga.gameType != MultiplayerPopupManager.ROULETTE) {
					// The bar is drawn only on cell (1,0) and only when both snappers are at rest.
					if (ga.gView.currGridX == 1 && ga.gView.currGridY == 0 && !ga.gView.Xsnapper.isRolling() && !ga.gView.Ysnapper.isRolling()) {
						scaleCanvas(canvas, this, ga.gView);
						canvas.translate(customX, customY);
						dst.set(
							SCALE_POS_16ms(626.0, true), 
							SCALE_POS_16ms(282.0, false), 
							SCALE_POS_16ms(719.0, true), 
							SCALE_POS_16ms(317.0 , false));
						pPaint.setColor(0xFFE85A58);
						canvas.drawRect(dst, pPaint);
						dst.set(
							SCALE_POS_16ms(626.0, true), 
							SCALE_POS_16ms(282.0, false), 
							SCALE_POS_16ms(93 * (ga.tournamentOverlay.progress >= 0 ? ga.tournamentOverlay.progress : 0) / 100.0f + 626.0f, true), 
							SCALE_POS_16ms(317.0, false));
						pPaint.setColor(0x4F000000);
						canvas.drawRect(dst, pPaint);
						if (ga.gameType == MultiplayerPopupManager.LIVE_ROULETTE) {
							// Remaining time in whole seconds, with negative progress counted as
							// 0. For example, progress 50 and getTDu() 120000 give 50 * 120000 /
							// 100000 = 60, shown as "01:00".
							final long secondsLeft = (ga.tournamentOverlay.progress >= 0 ? ga.tournamentOverlay.progress : 0) * ga.gr.latency.getTDu() / 100000L;
							ga.gView.drawSpinText(canvas, String.format("%02d", secondsLeft / 60L) + ":" + String.format("%02d", secondsLeft % 60L));
						} else {
							ga.gView.drawSpinText(canvas, ga.gr.getSpinText());
						}
					}
					// Keeps scheduling redraws of the corner strip until progress is the -100
					// sentinel or the window loses focus. This happens even when the bar was not
					// drawn this frame.
					if (ga.tournamentOverlay.progress != -100 && hasWindowFocus())
						myinvalidate();
				}
			} catch (Throwable t) {}							
		}		
	}	
	
    /**
     * Draws bet chips, their borders, markers and close buttons. It also ends the round once no
     * chips are left to move. ga must be set before the first draw.
     */
	public static class PlayerBetsView extends View {
		RectF 			  		dst = null;
		Paint 		  	mPaint = null;		
		PointF 				  pF = null;					
		RRGameActivity 		ga;
		
		public PlayerBetsView(Context context, RRGameActivity ga) {
			super(context);
			this.ga = ga;
			dst = new RectF();
			mPaint = new Paint();
			pF = new PointF();
		}	
		
		public void myinvalidate() {
			invalidate();
		}

        public PlayerBetsView(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }

        public void partinvalidate()
        {
            myinvalidate();
        }



        @Override
        public void onDraw(Canvas canvas)
        {
            // Any exception ends the rest of this frame without drawing or redrawing.
            try {
                if (!ga.isDrawingNotRequired()) {
                    // customX is rebuilt each frame from prevCustomX plus the roll offset, so
                    // prevCustomX must stay fixed while the roll runs.
                    if (ga.gView.Xsnapper.isRolling()) {
                        customX = prevCustomX + ga.gView.Xsnapper.getCurrentOffset();
                    }
                    if (ga.gView.Ysnapper.isRolling()) {
                        customY = prevCustomY + ga.gView.Ysnapper.getCurrentOffset();
                    }
                    scaleCanvas(canvas, this, ga.gView);
                    canvas.translate(customX, customY);

                    Rect  bounds = null;
                    // set when another tournament player's chip is still moving
                    boolean inAnimation = false;

                    //GAME AREA
                    if (ga.tournamentOverlay != null) {
                        // Draw the chips on the tournament players positions
                        for (int i = 0; i < ga.gr.players.size(); i++) {
                            GameRoom.GamePlayer gamePlayer = ga.gr.players.get(i);
                            // The local player's chips are drawn from playerBets below, not from
                            // these summaries.
                            if ( gamePlayer == ga.gr.me ){
                                continue;
                            }

                            Set <BETINFO> spots = gamePlayer.betSummary.keySet();
                            for ( BETINFO b: spots ){
                                bounds = b.bounds;
                                // Spots present in newSummary are not drawn from betSummary.
                                if ( gamePlayer.newSummary.containsKey(b)){
                                    continue;
                                }
                                if (b.tr.animating()) {
                                    inAnimation = true;
                                    PointF p = b.tr.getCurrentPos();

                                    int idx = ga.getBestChip(gamePlayer.betSummary.get(b));
                                    // getBestChip returns -1 when no chip fits, and then nothing
                                    // is drawn.
                                    if (idx != -1 && bounds != null) {
                                        dst.set(SCALE_SIZE(p.x - DS / 2.0f, true),
                                                SCALE_SIZE(p.y - DS / 2.0f, false),
                                                SCALE_SIZE(p.x + DS / 2.0f, true),
                                                SCALE_SIZE(p.y + DS / 2.0f, false));
                                        if (ga.gView.smallchippaint[idx] != null) {
                                            ga.gView.setMatrix(ga.gView.smallchippaint[idx],dst);
                                            canvas.drawRect(dst, ga.gView.smallchippaint[idx]);
                                        }
                                    }
                                }
                                else if ( ga.eyeOpen && ga.gView.gameViewState != GameView.GAME_VIEW_PAYINGOUT ) {
                                    long temp = 0;
                                    if (gamePlayer.modSummary.containsKey(b)) {
                                        temp = gamePlayer.modSummary.get(b);
                                    }
                                    // The modSummary part is drawn by the next loop. With 600 in
                                    // betSummary and 100 in modSummary, the chip for 500 is
                                    // chosen.
                                    int idx = ga.getBestChip( gamePlayer.betSummary.get(b) - temp);
                                    if (idx != -1 && bounds != null) {
                                        dst.set(SCALE_SIZE(ga.X_OFFSET + bounds.left + bounds.right / 2.0f - DS / 2.0f, true),
                                                SCALE_SIZE(bounds.top + bounds.bottom / 2.0f - DS / 2.0f, false),
                                                SCALE_SIZE(ga.X_OFFSET + bounds.left + bounds.right / 2.0f + DS / 2.0f, true),
                                                SCALE_SIZE(bounds.top + bounds.bottom / 2.0f + DS / 2.0f, false));
                                        if (ga.gView.smallchippaint[idx] != null) {
                                            ga.gView.setMatrix(ga.gView.smallchippaint[idx],dst);
                                            canvas.drawRect(dst, ga.gView.smallchippaint[idx]);
                                        }
                                    }
                                }
                            }
                            spots = gamePlayer.modSummary.keySet();
                            for ( BETINFO b: spots ){
                                bounds = b.bounds;
                                if (b.tr.animating()) {
                                    inAnimation = true;
                                    PointF p = b.tr.getCurrentPos();

                                    int idx = ga.getBestChip(gamePlayer.modSummary.get(b));
                                    if (idx != -1 && bounds != null) {
                                        dst.set(SCALE_SIZE(p.x - DS / 2.0f, true),
                                                SCALE_SIZE(p.y - DS / 2.0f, false),
                                                SCALE_SIZE(p.x + DS / 2.0f, true),
                                                SCALE_SIZE(p.y + DS / 2.0f, false));
                                        if (ga.gView.smallchippaint[idx] != null) {
                                            ga.gView.setMatrix(ga.gView.smallchippaint[idx],dst);
                                            canvas.drawRect(dst, ga.gView.smallchippaint[idx]);
                                        }
                                    }
                                }
                                else if ( ga.eyeOpen && ga.gView.gameViewState != GameView.GAME_VIEW_PAYINGOUT)
                                {
                                    int idx = ga.getBestChip(gamePlayer.modSummary.get(b));
                                    if (idx != -1 && bounds != null) {
                                        dst.set(SCALE_SIZE(ga.X_OFFSET + bounds.left + bounds.right / 2.0f - DS / 2.0f, true),
                                                SCALE_SIZE(bounds.top + bounds.bottom / 2.0f - DS / 2.0f, false),
                                                SCALE_SIZE(ga.X_OFFSET + bounds.left + bounds.right / 2.0f + DS / 2.0f, true),
                                                SCALE_SIZE(bounds.top + bounds.bottom / 2.0f + DS / 2.0f, false));
                                        if (ga.gView.smallchippaint[idx] != null) {
                                            ga.gView.setMatrix(ga.gView.smallchippaint[idx],dst);
                                            canvas.drawRect(dst, ga.gView.smallchippaint[idx]);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Rebuilt on every frame from playerBets and betValues.
                    ga.chipborderBets.clear();
                    ga.drawnBetValues.clear();
                    ga.animatingBetValues.clear();
                    // The number of spots holding money. Loops stop early once that many spots are
                    // marked.
                    int betValueCount = ga.betValues.size();

                    // Walks from the newest bet to the oldest. drawnBetValues keeps each spot to
                    // one draw, so a spot shows the chip of its latest bet.
                    for (int i=ga.playerBets[0].size()-1; i>=0; i--) {
                        BETINFO b = ga.playerBets[0].elementAt(i);
                        PointF p = null;
                        bounds = b.bounds;
                        boolean drawme = false;
                        if (ga.drawnBetValues.containsKey(b))
                            continue;
                        // In state 1 every spot is marked the moment it is reached, so each one is
                        // drawn once, at its moving position.
                        if ( ga.gView.gameViewState == GameView.GAME_VIEW_PAYINGOUT )
                            ga.drawnBetValues.put(b, Boolean.TRUE);

                        if (b.tr.animating()) {
                            // Only the newest moving entry for a spot is drawn. Older entries for
                            // the same spot are skipped or end the loop.
                            if ( ga.animatingBetValues.containsKey(b) == false ) {
                                drawme = true;
                                p = b.tr.getCurrentPos();
                                dst.set(SCALE_SIZE(p.x - DS / 2.0f, true),
                                        SCALE_SIZE(p.y - DS / 2.0f, false),
                                        SCALE_SIZE(p.x + DS / 2.0f, true),
                                        SCALE_SIZE(p.y + DS / 2.0f, false));
                                ga.animatingBetValues.put(b, Boolean.TRUE);
                            }
                            else if ( ga.drawnBetValues.size() >= betValueCount ){
                                // all chips drawn, stop the loop
                                break;
                            }
                            else {
                                continue;
                            }
                        } else {
                            if (ga.gView.gameViewState == GameView.GAME_VIEW_PAYINGOUT) {
                                drawme = true;
                            } else {
                                ga.drawnBetValues.put(b, Boolean.TRUE);
                                // An out-of-range betValue throws here and the spot gets no
                                // chipborderBets entry, so it is not drawn in the passes below.
                                try {
                                    Long spotTotal = ga.betValues.get(b);
                                    if (spotTotal != null) {
                                        // The total on the spot is larger than its chip's face
                                        // value, e.g. 30 on a 25 chip, so it is drawn as a stack
                                        // with a border.
                                        if (spotTotal > ga.bets[b.betValue]) {
                                            // 2 * (1 << 15) is 65536, bit 16. A betValue of 3 is
                                            // stored as 65539; >> 16 gives 1 and & ~(1 << 16)
                                            // gives back 3. This relies on betValue staying below
                                            // 65536.
                                            ga.chipborderBets.put(b, b.betValue + 2 * (1 << 15));
                                        } else {
                                            ga.chipborderBets.put(b, b.betValue);
                                        }
                                    } else {
                                        ga.chipborderBets.put(b, b.betValue);
                                    }
                                } catch (Throwable t) {
                                }
                            }
                        }
                        // A chip with no paint loaded is skipped but still counts as drawn.
                        if (drawme && ga.gView.smallchippaint[b.betValue] != null) {
                            ga.gView.setMatrix(ga.gView.smallchippaint[b.betValue],dst);
                            canvas.drawRect(dst, ga.gView.smallchippaint[b.betValue]);
                        }
                        if(drawme && ga.tournamentOverlay != null)
                        {
                            //draw chipmarker
                            dst.set(
                                    dst.centerX() - SCALE_SIZE((DS / 2.0f) * .271f, true),
                                    dst.top,
                                    dst.centerX() + SCALE_SIZE((DS / 2.0f) * .271f, true),
                                    dst.top + SCALE_SIZE((DS) * .325f, false));
                            ga.gView.setMatrix(ga.gView.markerpaint,dst);
                            canvas.drawRect(dst, ga.gView.markerpaint);

                        }

                        // p is set only for a moving chip drawn this pass, so the text follows
                        // that chip.
                        if (b.mt != null && p != null) {
                            b.mt.st.x = p.x + DS / 2.0f - 2;
                            // Sits 18 units above the chip's top edge. With p.y = 100 that is 100
                            // - 9.5 - 18 = 72.5.
                            b.mt.st.y = p.y - DS / 2.0f - 24 + 6;// get through player text
                            b.mt.draw(canvas);
                        }
                        if ( ga.drawnBetValues.size() >= betValueCount ) {
                            // all chips drawn, stop the loop
                            break;
                        }
                    }
                    Set<BETINFO> s = ga.chipborderBets.keySet();
                    // All borders are drawn before any chip in the next loop, so each chip is
                    // painted over its own border.
                    for (BETINFO bb : s) {
                        // Bit 16 marks a spot whose stack is worth more than one chip of its face
                        // value, so only those spots get a border.
                        if (( ga.chipborderBets.get(bb) >> 16) > 0 ) {
                            bounds = bb.bounds;
                            dst.set(SCALE_SIZE(ga.X_OFFSET+bounds.left+bounds.right/2.0f-DS/2.0f, true),
                                    SCALE_SIZE(bounds.top+bounds.bottom/2.0f-DS/2.0f, false),
                                    SCALE_SIZE(ga.X_OFFSET+bounds.left+bounds.right/2.0f+DS/2.0f, true),
                                    SCALE_SIZE(bounds.top+bounds.bottom/2.0f+DS/2.0f, false));

                            float penWidth = SCALE_SIZE(2, false);
                            // Shifted down by DS / 5 (3.8 units before scaling) plus the pen
                            // width, so the border shows below and to the right of the chip.
                            dst.set(dst.left +penWidth,
                                    dst.top + SCALE_SIZE(DS / 5.0f, false)+penWidth,
                                    dst.right + penWidth,
                                    dst.bottom +penWidth);
                            ga.gView.setMatrix(ga.gView.borderchippaint,dst);
                            canvas.drawRect(dst, ga.gView.borderchippaint);
                        }
                    }
                    for (BETINFO bb : s) {
                        // Strips the border flag so the key is a plain chip index again for
                        // smallchippaint.
                        int key = ga.chipborderBets.get(bb) & ~(1 << 16);
                        bounds = bb.bounds;
                        dst.set(SCALE_SIZE(ga.X_OFFSET+bounds.left+bounds.right/2.0f-DS/2.0f, true),
                                SCALE_SIZE(bounds.top+bounds.bottom/2.0f-DS/2.0f, false),
                                SCALE_SIZE(ga.X_OFFSET+bounds.left+bounds.right/2.0f+DS/2.0f, true),
                                SCALE_SIZE(bounds.top+bounds.bottom/2.0f+DS/2.0f, false));
                        ga.gView.setMatrix(ga.gView.smallchippaint[key],dst);
                        canvas.drawRect(dst, ga.gView.smallchippaint[key]);
                        if(ga.tournamentOverlay != null) {
                            //draw chip marker
                            dst.set(
                                    dst.centerX() - SCALE_SIZE((DS / 2.0f) * .271f, true),
                                    dst.top,
                                    dst.centerX() + SCALE_SIZE((DS / 2.0f) * .271f, true),
                                    dst.top + SCALE_SIZE((DS) * .325f, false));
                            ga.gView.setMatrix(ga.gView.markerpaint,dst);
                            canvas.drawRect(dst, ga.gView.markerpaint);

                        }

                    }

                    try {
                        count = ga.red_highlights.size();
                        if (count > 0) {
                            // this is the close button for one's own placed chip
                            ga.drawnBetValues.clear();
                            for (int i = ga.playerBets[0].size() - 1; i >= 0; i--) {
                                BETINFO b = ga.playerBets[0].elementAt(i);
                                bounds = b.bounds;
                                if (ga.drawnBetValues.containsKey(b))
                                    continue;
                                // Chips still moving get no close button.
                                if (b.tr.animating()) {
                                    continue;
                                }
                                // A DS4 square in the chip's top-right corner. With DS 19 and DS4
                                // 12 it starts 7 units in from the chip's left edge.
                                dst.set(
                                        SCALE_POS_16ms(ga.X_OFFSET + bounds.left + bounds.right / 2.0f - DS / 2.0f, true) + SCALE_SIZE(DS - DS4, false),
                                        SCALE_POS_16ms(bounds.top + bounds.bottom / 2.0f - DS / 2.0f, false),

                                        SCALE_POS_16ms(ga.X_OFFSET + bounds.left + bounds.right / 2.0f - DS / 2.0f, true) + SCALE_SIZE(DS, false),
                                        SCALE_POS_16ms(bounds.top + bounds.bottom / 2.0f - DS / 2.0f, false) + SCALE_SIZE(DS4, false)
                                );

                                if (ga.gView.small_closePaint != null) {
                                    ga.gView.setMatrix(ga.gView.small_closePaint,dst);
                                    canvas.drawRect(dst, ga.gView.small_closePaint);
                                }
                                ga.drawnBetValues.put(b, Boolean.TRUE);
                                if ( ga.drawnBetValues.size() >= betValueCount ) {
                                    // all chips drawn, stop the loop
                                    break;
                                }
                            }
                        }
                    } catch (Throwable t) {
                    }


                    if (ga.gView.gameViewState == GameView.GAME_VIEW_PAYINGOUT ) {
                        boolean doneAnimating = true;
                        boolean noMoreChips = true;
                        // Only slot 0 is checked. The other two slots of playerBets are not read
                        // here.
                        for (int k = 0; k < 1; k++) {
                            if (ga.playerBets[k].size() > 0) {
                                noMoreChips = false;
                            }
                            if ( ga.animatingBetValues.size() > 0 ){
                                partinvalidate();
                                doneAnimating = false;
                            }
                        }
                        // With no own chips left, the round ends unless a tournament player still
                        // reports pending work.
                        if ( noMoreChips){
                            doneAnimating = true;
                            if ( ga.tournamentOverlay != null ) {
                                for (int i = 0; i < ga.gr.players.size(); i++) {
                                    // A true result keeps the round open. The scan stops at that
                                    // player, and the rest are checked on a later frame.
                                    if (ga.gr.players.get(i).cleanUpTempSummary(true)) {
                                        partinvalidate();
                                        doneAnimating = false;
                                        break;
                                    }
                                    if (inAnimation){
                                        partinvalidate();
                                    }
                                }
                            }
                        }
                        // Runs once per round: the state change to 5 means this branch is not
                        // entered again.
                        if ( doneAnimating ){
                            ga.trackSpinWin();
                            ga.showwinstats();
                            ga.gView.gameViewState = GameView.GAME_VIEW_STATINGOUT;
                            // tournament room
                            if ( ga.gameType == MultiplayerPopupManager.TOURNAMENT_ROULETTE ){
                                // An ended tournament shows the popup with false. Otherwise a
                                // balance of zero or less shows it with true.
                                if ( ga.gr.endTournament() ){
                                    ga.tournamentOverlay.showTournamentEndPopup(false);
                                }
                                else if ( ga.chipsWorthLabel.getRealValue() <= 0 ){
                                    ga.tournamentOverlay.showTournamentEndPopup(true);
                                }
                            }
                            // Copied only when non-empty, so a round without own bets keeps the
                            // previous layout in older_playerBets.
                            if(ga.playerBets[0].size() != 0)
                            {
                                ga.older_playerBets[0].clear();
                                ga.older_playerBets[0].addAll(ga.playerBets[0]);
                            }
                            // Clears every per-round structure so the next round starts with no
                            // bets, undo history or return amounts.
                            ga.undo_bet_arr.clear();
                            ga.doubledownCount=0;
                            ga.playerBets[0].clear();
                            ga.undoStack.clear();
                            ga.betValues.clear();
                            ga.rebetused=false;
                            ga.single_total_bet_amount=0;
                            ga.returnAmount.clear();

                            if (ga.tournamentOverlay != null) {
                                // total_bet_amount is reset here only in tournament mode.
                                ga.total_bet_amount = 0;
                                for (int i = 0; i < ga.gr.players.size(); i++) {
                                    ga.gr.players.get(i).clearBetSummary();
                                }
                                ga.tournamentOverlay.mAdapter.notifyDataSetChanged();
                            }
                            if ( ga.miscTextView != null)
                                ga.miscTextView.myinvalidate();
                            partinvalidate();
                            ga.gView.myinvalidate(false);
                        }
                        else {
                            partinvalidate();
                        }
                    }
                    else {
                        // Redraws while own chips are still moving.
                        if ( ga.animatingBetValues.size() > 0 ){
                            partinvalidate();
                        }
                        boolean chipsMoving = false;
                        if ( ga.tournamentOverlay != null ) {
                            for (int i = 0; i < ga.gr.players.size(); i++) {
                                if (ga.gr.players.get(i).cleanUpTempSummary(false)) {
                                    chipsMoving = true;
                                }
                            }
                        }
                        // Redraws while any tournament player's chip moves or reports pending
                        // work.
                        if (inAnimation||chipsMoving){
                            partinvalidate();
                        }
                    }

                }
            }catch ( Throwable t ){}
        }
	}
    public HashMap<BETINFO, Boolean> drawnBetValues = new HashMap<BETINFO, Boolean>();
    public HashMap<BETINFO, Boolean> animatingBetValues = new HashMap<BETINFO, Boolean>();
    public HashMap<BETINFO, Integer> chipborderBets = new HashMap<BETINFO, Integer>();


    /**
     * High lights view
     */
    public static class HighlightsView extends View {
        Rect int_dst;

        /**
         * Reference to parent
         */
        RRGameActivity ga = null;

        /**
         * Destination rectangle
         */
        RectF dst = null;

        /**
         * Common paint
         */
        Paint mPaint = null;

        /**
         * Point
         */
        PointF pF = null;


        /**
         * Constructor. Initialization is done here
         */
        public HighlightsView(Context context, RRGameActivity ga) {
            super(context);

            /** Parent activity */
            this.ga = ga;

            /** Destination rectangle */
            dst = new RectF();

            /** Common paint */
            mPaint = new Paint();

            /** Point */
            pF = new PointF();


            /** Bounding rectangle */
            int_dst = new Rect();

            // Bitmap filtering smooths bitmaps drawn scaled into dst.
            mPaint.setFilterBitmap(true);
        }

        /**
         * Forces view invalidate
         */
        public void myinvalidate() {
            invalidate();
        }

        /**
         * View draw function
         */
        @Override
        public void onDraw(Canvas canvas) {

            // Any Throwable ends this frame silently, leaving whatever was already drawn.
            try {

                /*
                 * Check if drawing is required
                 */
                if (ga.isDrawingNotRequired()) {
                    // Returning here also skips the timed clear below, so highlights are not
                    // expired by this view while drawing is suppressed.
                    return;
                }


                {

                    /*
                     * Clear highlights after the time is expired
                     */
                    try {
                        // lastHighlightsClearTime set to Long.MAX_VALUE means no clear is pending:
                        // now minus MAX_VALUE is negative, so this test can never pass until a
                        // real timestamp is stored. Once 1440 ms have passed since that stamp,
                        // both highlight sets are emptied and the sentinel is restored so the
                        // clear runs once. All three views share this check, so whichever draws
                        // first does the clear; red_highlights are never touched by it.
                        if (System.currentTimeMillis() - ga.lastHighlightsClearTime >= 1440L) {
                            ga.highlights.clear();
                            ga.highlights_french.clear();
                            ga.lastHighlightsClearTime = Long.MAX_VALUE;
                        }
                    }
                    catch (Throwable e) {
                    }


                    float offset = 0;

                    /*
                     * Snapper X offset
                     */
                    if (ga.gView.Xsnapper.isRolling()) {
                        offset = ga.gView.Xsnapper.getCurrentOffset();

                        // The offset is rebuilt from the saved base plus the snapper's current
                        // offset, never added onto customX. Repeated draws in one frame, across
                        // all three views, therefore agree. While the snapper is not rolling,
                        // customX keeps its last value.
                        customX = prevCustomX + offset;
                    }


                    /*
                     * Snapper Y offset
                     */
                    if (ga.gView.Ysnapper.isRolling()) {
                        offset = ga.gView.Ysnapper.getCurrentOffset();

                        customY = prevCustomY + offset;
                    }


                    /*
                     * Scale canvas
                     */
                    scaleCanvas(canvas, this, this.ga.gView);

                    // The translate is applied after scaleCanvas, so the scroll offset acts within
                    // the transform scaleCanvas leaves on the canvas.
                    canvas.translate(customX, customY);


                    int highlightCount = ga.highlights.size();
                    Rect rr = null;

                    // setColor also sets the alpha, so highlights end up at alpha 0x55 despite the
                    // setAlpha call.
                    mPaint.setAlpha(255);
                    mPaint.setColor(0x55FFFFFF);

                    for (int i = 0; i < highlightCount; i++) {
                        rr = ga.highlights.elementAt(i);

                        // Board highlight rects hold left and top as positions but right and
                        // bottom as width and height, each grown by MARGIN on every side. For
                        // example, with left 100, top 50, right 40, bottom 30, MARGIN 2 and
                        // X_OFFSET 10, the box runs from x 108 to 152 and from y 48 to 82 before
                        // scaling.
                        dst.set(
                                SCALE_POS_16ms(X_OFFSET + rr.left - MARGIN, true),
                                SCALE_POS_16ms(rr.top - MARGIN, false),
                                SCALE_POS_16ms(X_OFFSET + rr.left - MARGIN, true) + SCALE_SIZE(rr.right + 2 * MARGIN, true),
                                SCALE_POS_16ms(rr.top - MARGIN, false) + SCALE_SIZE(rr.bottom + 2 * MARGIN, false));

                        canvas.drawRect(dst, mPaint);
                    }


                    // With no bets in playerBets[0], red highlights are dropped on every draw, so
                    // they cannot outlive the bets they mark.
                    if (ga.playerBets[0].size() <= 0) {
                        ga.clear_red_hglts(false);
                    }

                    int redCount = ga.red_highlights.size();

                    // The delete bet button shows while bets exist in state 0, or while any red
                    // highlight is present. It uses the pressed paint in the second case.
                    if ((ga.playerBets[0].size() > 0 && ga.gView.gameViewState == GameView.GAME_VIEW_NORMAL) || redCount > 0) {
                        dst.set(
                                SCALE_SIZE(687, true),
                                SCALE_SIZE(178, false),
                                SCALE_SIZE(719, true),
                                SCALE_SIZE(208, false));


                        // The pressed look is shown while red highlights are present.
                        Paint deletePaint = redCount > 0 ? ga.gView.delbetPressPaint : ga.gView.delbetPaint;
                        if (deletePaint != null)
                            canvas.drawRect(dst, deletePaint);

                        mPaint.setAlpha(255);
                        mPaint.setColor(0x20FF0000);

                        for (int i = 0; i < redCount; i++) {
                            rr = ga.red_highlights.elementAt(i);

                            dst.set(
                                    SCALE_POS_16ms(X_OFFSET + rr.left - MARGIN, true),
                                    SCALE_POS_16ms(rr.top - MARGIN, false),
                                    SCALE_POS_16ms(X_OFFSET + rr.left - MARGIN, true) + SCALE_SIZE(rr.right + 2 * MARGIN, true),
                                    SCALE_POS_16ms(rr.top - MARGIN, false) + SCALE_SIZE(rr.bottom + 2 * MARGIN, false));

                            canvas.drawRect(dst, mPaint);
                        }

                    }


                }
            }
            catch (Throwable e) {
            }

        }


        /**
         * Updates highlights part of view
         */
        public void partinvalidate() {
            // Invalidates only the right-hand strip, from width minus 462 to width minus 33 scaled
            // units across and from 0 to 241 down.
            invalidate((int) (MWDeviceGlobals.getWidth() - SCALE_SIZE(462, true)), 0, (int) (MWDeviceGlobals.getWidth() - SCALE_SIZE(33, true)), (int) SCALE_SIZE(241, false));
        }
    }


    /**
     * French view class
     */
    public static class FrenchPanelView extends View {
        Rect int_dst;
        /**
         * Reference to parent
         */
        RRGameActivity ga = null;

        /**
         * Destination rectangle
         */
        RectF dst = null;

        /**
         * Common paint
         */
        Paint mPaint = null;

        /**
         * Point
         */
        PointF pF = null;


        /**
         * Constructor. Initialization is done here
         */
        public FrenchPanelView(Context context, RRGameActivity ga) {
            super(context);

            /** Parent activity */
            this.ga = ga;

            /** Destination rectangle */
            dst = new RectF();

            /** Common paint */
            mPaint = new Paint();

            /** Point */
            pF = new PointF();


            /** Bounding rectangle */
            int_dst = new Rect();

            mPaint.setFilterBitmap(true);
        }

        /**
         * Forces view invalidate
         */
        public void myinvalidate() {
            invalidate();
        }

        /**
         * View draw function
         */
        @Override
        public void onDraw(Canvas canvas) {

            try {

                /*
                 * Check if drawing is required
                 */
                if (ga.isDrawingNotRequired()) {
                    return;
                }

                /*
                 * Clear highlights after the time is expired
                 */
                try {
                    if (System.currentTimeMillis() - ga.lastHighlightsClearTime >= 1440L) {
                        ga.highlights.clear();
                        ga.highlights_french.clear();
                        ga.lastHighlightsClearTime = Long.MAX_VALUE;
                    }
                }
                catch (Throwable e) {
                }


                float offset = 0;

                /*
                 * Snapper X offset
                 */
                if (ga.gView.Xsnapper.isRolling()) {
                    offset = ga.gView.Xsnapper.getCurrentOffset();

                    customX = prevCustomX + offset;
                }


                /*
                 * Snapper Y offset
                 */
                if (ga.gView.Ysnapper.isRolling()) {
                    offset = ga.gView.Ysnapper.getCurrentOffset();

                    customY = prevCustomY + offset;
                }


                /*
                 * Scale canvas
                 */
                scaleCanvas(canvas, this, ga.gView);

                canvas.translate(customX, customY);


                // American games return here, after the transform, so neither the french panel nor
                // its toggle is drawn.
                if (ga.american) {
                    return;
                }


                if (ga.frenchOpen) {

                    /*
                     ******************************************************************
                     * Draw french panel (Roulette)
                     ******************************************************************
                     */


                    /*
                     * Set bounding rectangle
                     */
                    dst.set(SCALE_POS_16ms(288, true), SCALE_POS_16ms(154, false), SCALE_POS_16ms(675, true), SCALE_POS_16ms(241, false));


                    /*
                     * Draw french panel
                     */
                    try {
                        // A non-null panel paint is preferred. The frenchPanel bitmap is only a
                        // fallback, and a failure in either is swallowed so the highlights and
                        // numbers still draw.
                        if (ga.gView.frenchPanelPaint != null) {
                            canvas.drawRect(dst, ga.gView.frenchPanelPaint);
                        }

                        else {
                            mPaint.setAlpha(255);

                            canvas.drawBitmap(ga.gView.frenchPanel, null, dst, mPaint);
                        }
                    }
                    catch (Throwable e) {
                    }


                    /*
                     * Show highlights
                     */
                    mPaint.setColor(0x55FFFFFF);

                    // French highlight rects are absolute left, top, right and bottom, with no
                    // MARGIN or X_OFFSET. Keys 0, 16, 17, 35 and 36 use their own curve paints.
                    // When that paint is null the key draws nothing and does not fall back to the
                    // plain highlight.
                    for (Integer key : ga.highlights_french.keySet()) {
                        Rect rv = ga.highlights_french.get(key);

                        dst.set(
                                SCALE_POS_16ms(rv.left, true),
                                SCALE_POS_16ms(rv.top, false),
                                SCALE_POS_16ms(rv.right, true),
                                SCALE_POS_16ms(rv.bottom, false));

                        /*
                         * Get curve types
                         */

                        if (key.intValue() == 0) {
                            if (ga.gView.curve1Paint != null)
                                canvas.drawRect(dst, ga.gView.curve1Paint);
                        }
                        else if (key.intValue() == 16) {
                            if (ga.gView.curve4Paint != null)
                                canvas.drawRect(dst, ga.gView.curve4Paint);
                        }
                        else if (key.intValue() == 17) {
                            if (ga.gView.curve5Paint != null)
                                canvas.drawRect(dst, ga.gView.curve5Paint);
                        }
                        else if (key.intValue() == 35) {
                            if (ga.gView.curve3Paint != null)
                                canvas.drawRect(dst, ga.gView.curve3Paint);
                        }
                        else if (key.intValue() == 36) {
                            if (ga.gView.curve2Paint != null)
                                canvas.drawRect(dst, ga.gView.curve2Paint);
                        }
                        else {
                            canvas.drawRect(dst, mPaint);
                        }
                    }


                    /*
                     ******************************************************************
                     * Draw french panel numbers
                     ******************************************************************
                     */
                    mPaint.setTypeface(ga.tf1);
                    mPaint.setColor(0xFFFFFFFF);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    mPaint.setTextSize(SCALE_SIZE(12, false));

                    // The height of "0" at size 12 is measured once and used to centre every
                    // number vertically, including the two smaller lines at index 37. drawText
                    // places text on its baseline, so adding half the height centres the glyphs on
                    // the cell.
                    mPaint.getTextBounds("0", 0, 1, int_dst);

                    for (int i = 0; i < wheelInfo_str.length; i++) {
                        Rect rr = frenchNumBounds[i];

                        /*
                         * Set text size
                         */
                        mPaint.setTextSize(SCALE_SIZE(12, false));

                        /*
                         * Draw wheel numbers on the board
                         */
                        if (i == 37) {
                            mPaint.setTextSize(SCALE_SIZE(10, false));

                            canvas.drawText(
                                    "Jeu", SCALE_POS_16ms((rr.left + rr.right) / 2.0f, true),
                                    SCALE_POS_16ms((rr.top + rr.bottom) / 2.0f, false) - int_dst.height() / 2.0f + SCALE_SIZE(1, false),
                                    mPaint);

                            canvas.drawText(
                                    "Zero", SCALE_POS_16ms((rr.left + rr.right) / 2.0f, true),
                                    SCALE_POS_16ms((rr.top + rr.bottom) / 2.0f, false) + int_dst.height() / 2.0f + SCALE_SIZE(2, false),
                                    mPaint);
                        }

                        else {
                            canvas.drawText(
                                    wheelInfo_str[i], SCALE_POS_16ms((rr.left + rr.right) / 2.0f, true),
                                    SCALE_POS_16ms((rr.top + rr.bottom) / 2.0f, false) + int_dst.height() / 2.0f,
                                    mPaint);

                        }
                    }
                }


                /** ****************************************************************************
                 Draw french panel toggle
                 ****************************************************************************
                 */
                Paint usePaint = ga.frenchOpen ? ga.gView.french_pressPaint : ga.gView.frenchPaint;


                if (usePaint != null) {
                    dst.set(
                            SCALE_POS_16ms(670, true),
                            SCALE_POS_16ms(155, false),
                            SCALE_POS_16ms(719, true),
                            SCALE_POS_16ms(179, false));

                    canvas.drawRect(dst, ga.frenchOpen ? ga.gView.french_pressPaint : ga.gView.frenchPaint);
                }

            }
            catch (Throwable e) {
            }
        }


        /**
         * Updates highlights part of view
         */
        public void partinvalidate() {
            // Same strip as the highlights view, from width minus 462 to width minus 33 across and
            // from 0 to 241 down.
            invalidate((int) (MWDeviceGlobals.getWidth() - SCALE_SIZE(462, true)), 0, (int) (MWDeviceGlobals.getWidth() - SCALE_SIZE(33, true)), (int) SCALE_SIZE(241, false));
        }
    }


    /**
     * Miscellaneous text view class
     */
    public static class MiscTextView extends View {
        Rect int_dst;
        /**
         * Reference to parent
         */
        RRGameActivity ga = null;

        /**
         * Destination rectangle
         */
        RectF dst = null;

        /**
         * Common paint
         */
        Paint mPaint = null;

        /**
         * Point
         */
        PointF pF = null;


        /**
         * Constructor. Initialization is done here
         */
        public MiscTextView(Context context, RRGameActivity ga) {
            super(context);

            /** Parent activity */
            this.ga = ga;

            /** Destination rectangle */
            dst = new RectF();

            /** Common paint */
            mPaint = new Paint();
        }

        /**
         * Forces view invalidate
         */
        public void myinvalidate() {
            invalidate();
        }


        /**
         * View draw function
         */
        @Override
        public void onDraw(Canvas canvas) {

            try {

                // Scheduling another draw from inside onDraw keeps frames coming while the coin
                // popup rolls or the chip change animation runs.
                if (ga.gView.betCoinAnim.isRolling() || !ga.gView.chipchangeanim.finished()) {
                    myinvalidate();
                }

                /*
                 * Clear highlights after the time is expired
                 */
                try {
                    if (System.currentTimeMillis() - ga.lastHighlightsClearTime >= 1440L) {
                        ga.highlights.clear();
                        ga.highlights_french.clear();
                        ga.lastHighlightsClearTime = Long.MAX_VALUE;
                    }
                }
                catch (Throwable e) {
                }


                float offset = 0;

                /*
                 * Snapper X offset
                 */
                if (ga.gView.Xsnapper.isRolling()) {
                    offset = ga.gView.Xsnapper.getCurrentOffset();

                    customX = prevCustomX + offset;
                }


                /*
                 * Snapper Y offset
                 */
                if (ga.gView.Ysnapper.isRolling()) {
                    offset = ga.gView.Ysnapper.getCurrentOffset();

                    customY = prevCustomY + offset;
                }


                /*
                 * Scale canvas
                 */
                scaleCanvas(canvas, this, ga.gView);

                canvas.translate(customX, customY);


                /*
                 ***********************************************************************************************
                 * Draw player stats
                 ***********************************************************************************************
                 */
                ga.gView.drawPlayerStats(canvas);


                /*
                 ***********************************************************************************************
                 * Draw game type specific elements
                 ***********************************************************************************************
                 */
                if (ga.gameType == MultiplayerPopupManager.ROULETTE) {

                    dst.set(SCALE_POS_16ms(375, true), SCALE_POS_16ms(251, false), SCALE_POS_16ms(414, true), SCALE_POS_16ms(290, false));
                    canvas.drawBitmap(ga.gView.botim, null, dst, mPaint);


                    /*
                     ***************************************************************************************
                     * Draw chips worth background
                     ***************************************************************************************
                     */
                    dst.set(MWDeviceGlobals.getWidth() / 2 - SCALE_SIZE(32, true) / 2,
                            0,
                            MWDeviceGlobals.getWidth() / 2 + SCALE_SIZE(32, true) / 2,
                            SCALE_SIZE(32, false)
                           );

                    if (ga.gView.chipworthPaint != null) {
                        canvas.save();

                        // The identity matrix drops the scale and the custom scroll, so the chips
                        // worth box sits at the top centre of the screen in raw pixels. save and
                        // restore bring the board transform back.
                        canvas.setMatrix(ga.gView.identityMatrix);

                        // The box is skipped when in-app purchases are disabled, though the matrix
                        // is still reset and restored.
                        if (!RRApplication.inapp_disabled(ga)) {
                            canvas.drawRect(dst, ga.gView.chipworthPaint);
                        }

                        canvas.restore();
                    }


                    /*
                     ***************************************************************************************
                     * Draw player name
                     ***************************************************************************************
                     */
                    ga.gView.drawPlayerName(canvas);

                }

                else {

                    /*
                     ***************************************************************************************
                     * Draw chips worth and background for it
                     ***************************************************************************************
                     */
                    dst.set(MWDeviceGlobals.getWidth() / 2 - SCALE_SIZE(230, true) / 2.0f, 0, MWDeviceGlobals.getWidth() / 2 + SCALE_SIZE(230, true) / 2.0f, SCALE_SIZE(32, false));


                    // save sits outside the null check so the restore below always pairs with it.
                    // The matrix is reset only when chipworthPaint exists, so the label is drawn
                    // in board coordinates otherwise.
                    canvas.save();

                    if (ga.gView.chipworthPaint != null) {
                        canvas.setMatrix(ga.gView.identityMatrix);

                        canvas.drawRect(dst, ga.gView.chipworthPaint);
                    }


                    mPaint.setTypeface(kalvika);
                    mPaint.setColor(0xFFFF0000);
                    mPaint.setTextSize(SCALE_SIZE(15, false));


                    // Large chip values shrink the font so the label fits. At 1e12 or more the
                    // size is 11, at 1e11 or more it is 12, at 1e10 or more it is 13, and below
                    // that it stays 15.
                    if (ga.chipsWorthLabel.getRealValue() >= 1000000000000L) { // Trillion
                        mPaint.setTextSize(SCALE_SIZE(11, false));
                    }
                    else if (ga.chipsWorthLabel.getRealValue() >= (100 * 1000000000L)) { // 100 Billions
                        mPaint.setTextSize(SCALE_SIZE(12, false));
                    }
                    else if (ga.chipsWorthLabel.getRealValue() >= (10 * 1000000000L)) { // 10 Billions
                        mPaint.setTextSize(SCALE_SIZE(13, false));
                    }


                    ga.chipsWorthLabel.draw(canvas, mPaint, false);


                    canvas.restore();
                }


                mPaint.setTypeface(ga.tf1);
                mPaint.setColor(0xFFFFFFFF);
                mPaint.setTextSize(SCALE_SIZE(14, false));


                /*
                 * Draw last numbers
                 */
                if (ga.isDrawingNotRequired()) {
                    return;
                }


                ga.gView.drawLastNumbersAndBet(canvas);


                /*
                 *#########################################################
                 * Draw coins dispenser
                 *#########################################################
                 */
                {
                    float[] betCoinPos = ga.betCoinPos;

                    /*
                     * Bottom of the button
                     */
                    float coinBottom = SCALE_POS_16ms(betCoinPos[1] + betCoinPos[3], false);


                    /*
                     * Set button bounding rectangle
                     */
                    float coinX = SCALE_POS_16ms(betCoinPos[0] + betCoinPos[2] - 3, true);
                    dst.set(coinX - SCALE_SIZE(41, true), coinBottom - SCALE_SIZE(41, false), coinX, coinBottom);

                    // currBet indexes bigchippaint directly, so it must stay within that array's
                    // bounds.
                    if (ga.gView.bigchippaint[ga.currBet] != null) {
                        canvas.drawRect(dst, ga.gView.bigchippaint[ga.currBet]);

                        if (!ga.gView.chipchangeanim.finished()) {
                            float nextscale = ga.gView.chipchangeanim.getNextValue();

                            canvas.save();
                            // The animation value is an increment over 1, so a second copy of the
                            // chip is drawn enlarged about its own centre on top of the first.
                            nextscale += 1;

                            canvas.scale(nextscale, nextscale, dst.centerX(), dst.centerY());
                            canvas.drawRect(dst, ga.gView.bigchippaint[ga.currBet]);
                            canvas.restore();
                        }
                    }

                    if ((ga.gView.betCoinAnim.isRolling()) || ga.gView.gameViewState == GameView.GAME_VIEW_COINPOPUP) {

                        // The popup spans 264 units up from the chip bottom, so its top is 281.1 -
                        // 264 = 17.1.
                        float top = SCALE_POS_16ms(betCoinPos[1] + betCoinPos[3] - 264.0f, false);

                        dst.set(coinX - SCALE_SIZE(49, true), top, coinX + SCALE_SIZE(49, true), coinBottom);


                        canvas.save();


                        if (ga.gView.gameViewState == GameView.GAME_VIEW_COINPOPUP) {
                            // This fills the whole current clip, dimming the screen behind the
                            // popup, because it runs before the popup clip is applied.
                            canvas.drawColor(0x6F000000);
                            // Bet coin popup reveal: in state 2 the visible height grows with
                            // offset/5000 of 264 units, so offset 2500 shows 132. Otherwise it
                            // shrinks by the same ratio. The clip subtracts customX and customY to
                            // cancel the earlier translate, so the clip edge stays at coinBottom before
                            // translation.
                            float val = SCALE_SIZE(264, false) * (ga.gView.betCoinAnim.getCurrentOffset() / (5.0f * 1000.0f));

                            canvas.clipRect(-customX, coinBottom - val - customY, MWDeviceGlobals.getWidth() - customX, coinBottom - customY);
                        }

                        else {
                            float val = SCALE_SIZE(264, false) * (1 - ga.gView.betCoinAnim.getCurrentOffset() / (5.0f * 1000.0f));

                            canvas.clipRect(-customX, coinBottom - val - customY, MWDeviceGlobals.getWidth() - customX, coinBottom - customY);
                        }


                        // The locked popup art is used when bigChipsAvailable is false.
                        Paint popupPaint = bigChipsAvailable(ga) ? ga.gView.animatedPopupPaint : ga.gView.animatedPopupLockPaint;

                        if (popupPaint != null) {
                            canvas.drawRect(dst, bigChipsAvailable(ga) ? ga.gView.animatedPopupPaint : ga.gView.animatedPopupLockPaint);
                        }


                        canvas.restore();
                    }

                    canvas.clipRect(0, 0, MWDeviceGlobals.getWidth(), MWDeviceGlobals.getHeight());

                }

            }
            catch (Throwable e) {
            }

        }

    }
    public static class AlphaAnim{
		public AlphaAnim(float start,float end,long duration,int maxcycles,GameView gv){
			this.start=start>1?1:start<0?0:start;
			this.end=end>1?1:end<0?0:end;
			// Duration is at least 1 ms so the divisions by dur never divide by zero.
			dur=duration<=0?1:duration;
			this.maxcycles=maxcycles<0?0:maxcycles;
		}
    	public void restart(){
    		tS=System.currentTimeMillis();
    	}
		public boolean finished(){
			// tS stays 0 until start or restart, so the elapsed cycles are huge and the animation
			// counts as finished. A maxcycles of 0 is always finished.
			long cyclesToEnd=(System.currentTimeMillis()-tS)/dur;
			return cyclesToEnd >= maxcycles;
		}
		public void start(){
			// A running animation is left alone; only restart() resets it mid-cycle.
			if(!finished())
				return;
			tS=System.currentTimeMillis();
		}
		public float getNextValue(){
			if(finished())
				return end;
			long t=System.currentTimeMillis();
			// even cycles run from start to end, odd cycles run back
			forward=((t-tS)/dur)%2==0;
			long rem=(t-tS)%dur;
			// Linear blend between start and end over one cycle. With start 0, end 1, dur 1000 and
			// rem 250, a forward cycle gives 0.25 and a backward one 0.75. end is a float, so
			// end/dur does not truncate.
			return forward ? end/dur*rem +(dur-rem)*(start/dur) : (dur-rem)*(end/dur)  + start/dur*rem;
		}
		float start,end;
		long dur;
		long tS=0;
		boolean forward=true;
		int maxcycles;
		public int tag=0;
	}

    public static class FadingAnimView extends View{
    	public FadingAnimView(Context co,RRGameActivity ga) {
			super(co);
			this.ga=ga;
			dst=new RectF();
			mPaint=new Paint();
			pF=new PointF();
			int_dst=new Rect();
		}
    	public void myinvalidate(){
    		invalidate();
    	}

    	RectF dst=null;
    	Paint mPaint=null;
    	RRGameActivity ga;
    	PointF pF=null;
    	Rect int_dst;
    	@Override
	 	public void onDraw(Canvas canvas){
    		try{ 
    			if(ga.isDrawingNotRequired())
    				return;
    		if(ga.gView.Xsnapper.isRolling()){
    			customX=prevCustomX+ga.gView.Xsnapper.getCurrentOffset();
    		}
   		
	    		if(ga.gView.Ysnapper.isRolling()){
	    			customY=prevCustomY+ga.gView.Ysnapper.getCurrentOffset();
	    		}
    	
    	scaleCanvas(canvas,this, ga.gView);
    	{
    		canvas.translate(customX, customY);
				// Keep requesting partial redraws while any animation is still running.
				if(!ga.gView.fadeanim.finished() || !ga.gView.betplaceanim.finished() || !ga.gView.undobetAnim.finished() || !ga.gView.winnumAnim.finished()){
					partinvalidate();
				}
				ga.gView.drawAnimatedBetPlacement(canvas,DS);
				ga.gView.drawUndoBetPlacement(canvas,DS);
				
				Vector<Integer> winNums=ga.tournamentOverlay!=null?((RRApplication)ga.getApplication()).tourLastNum:((RRApplication)ga.getApplication()).lastNum;
				if(!ga.gView.winnumAnim.finished() && winNums.size()>0){
					int i=winNums.elementAt(0);
					Rect re=rr_element[i].bounds;
					
					// bounds.right and bounds.bottom are used as width and height, here and below.
					// The highlight grows by MARGIN on every side.
					dst.set(SCALE_POS_16ms(X_OFFSET+re.left-MARGIN,true),SCALE_POS_16ms(re.top-MARGIN,false),
							SCALE_POS_16ms(X_OFFSET+re.left-MARGIN,true)+SCALE_SIZE(re.right+2*MARGIN,true),SCALE_POS_16ms(re.top-MARGIN,false)+SCALE_SIZE(re.bottom+2*MARGIN,false));
					mPaint.setColor(Color.YELLOW);
					mPaint.setAlpha((int)(ga.gView.winnumAnim.getNextValue()*255));
					canvas.drawRect(dst,mPaint);
				}
				
				// Undo the canvas translation so the touch point is tested in board coordinates.
				BETINFO bet = ga.getBet(-customX+ga.gView.endX, -customY+ga.gView.endY);
				if(bet.betType!=0){
					if(ga.gView.dragging)
						ga.gView.fadeanim.restart();
					// Centre of the element, raised 1.5*DS (28.5 units with DS 19) so the amount
					// sits above the chips.
					pF.set(X_OFFSET+bet.bounds.left+(bet.bounds.right/2f), 
							(bet.bounds.top+(bet.bounds.bottom/2f))-DS*1.5f);
					
					Long betVal=ga.betValues.get(bet);
					if(betVal!=null){
						ga.gView.drawCurrentBetAmountonElement(canvas, betVal,pF);
					}

				}
    	}
	 	}catch(Throwable th){}
    	}
    	public void partinvalidate(){
    		invalidate(( (int)(MWDeviceGlobals.getWidth()-SCALE_SIZE(33+429,true))),
    				0,
    				(int)(MWDeviceGlobals.getWidth()-SCALE_SIZE(33,true)),
    				(int)SCALE_SIZE(214+27,false));
    	}
    	

    }

 	 class AnimatedIntTextLabel{
		long text;
		float bX,bY;
		int bWid,bHgt;
		int step=TOTAL_STEPS,addVal;
		long tmpText;
		long amount=0;
		int align=ALIGN_LEFT;
		boolean incr=true;
		public static final int TOTAL_STEPS=24;
		public static final int ALIGN_LEFT=1,ALIGN_RIGHT=2;
		String dataBinding;
		public  AnimatedIntTextLabel(long text){
			this.text=text;
			this.tmpText=text;
		}
		public  AnimatedIntTextLabel(String db){
			this(db,0);
		}
		public AnimatedIntTextLabel(String db, long txt){
			this.dataBinding=db;
			this.text=txt;
			this.tmpText=txt;
			try{
				// Use the stored value if the config has one, otherwise store the given default.
				this.text=RRGlobalData.config.getLong(db);
				this.tmpText=this.text;
			}catch(JSONException jsex){
				try {
					RRGlobalData.config.put(db, this.text);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jsex.printStackTrace();
			}
		}
		public long getVisibleValue(){
			return tmpText+ addVal;
		}
		public synchronized void stopAnimation(){
			tmpText=text;
			addVal=0;
			step=TOTAL_STEPS;
		}
		public boolean animateStep(){
			if(step<TOTAL_STEPS){
				// the amount is spread over at most TOTAL_STEPS steps, the last step adds the remainder
				long steps=amount<TOTAL_STEPS?amount:TOTAL_STEPS;
				// An amount of zero has nothing to step through.
				if(steps==0){stopAnimation();return false;}
				int sign=incr?1:-1;
				// For amount 50 the steps are 24 and each adds 2, and the last adds 2+2, so the
				// total is 23*2+4=50. For amount 5 there are only 5 steps of 1.
				addVal+=step!=steps-1?sign*(amount/steps):sign*(amount/steps+amount%steps);
				step++;
				if(step>=steps)
					stopAnimation();
				return true;
			}
			return false;
		}
		public synchronized void startAnimationWithAdd(long win){
			incr=true;
			// The old real value is made visible first. text then jumps to the new total while
			// tmpText trails it until the steps finish.
			stopAnimation();
			text=text+win;
			try{RRGlobalData.config.put(dataBinding,text);}catch(JSONException jsex){jsex.printStackTrace();}
			step=0;
			amount=win;
		}
		public synchronized void startAnimationWithDec(long win){
			incr=false;
			stopAnimation();
			text=text-win;
			try{RRGlobalData.config.put(dataBinding,text);}catch(JSONException jsex){jsex.printStackTrace();}
			step=0;
			amount=win;
		}
		public synchronized void setText(long txt){
			text=txt;
			stopAnimation();
			tmpText=text;
			try{RRGlobalData.config.put(dataBinding,txt);}catch(JSONException jsex){jsex.printStackTrace();}
		}
		public  void setAttrs(float x,float y,int width,int height){
			bX=x;
			bY=y;
			bWid=width;
			bHgt=height;
		}
		public synchronized boolean isAnimating(){
			return tmpText!=text;
		}
		public void draw(Canvas c,Paint p,boolean scaling){
			float x=bX;
			x=scaling?SCALE_POS_16ms(x,true):x;
			switch(align){
				case ALIGN_RIGHT:p.setTextAlign(Paint.Align.RIGHT);break;
				case ALIGN_LEFT :
				default:p.setTextAlign(Paint.Align.LEFT);
			};
			float y=scaling?SCALE_POS_16ms(bY,false):bY;
			// Centre the text vertically in the scaled label height.
			c.drawText(RRGameActivity.insertCommas(getVisibleValue()), x,y+SCALE_SIZE(bHgt,false)/2+p.getTextSize()/2, p);
		}
		public long getRealValue(){
			return text;
		}
	}
	private Handler inactiveHandler=new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			try{
				if(gameType==MultiplayerPopupManager.ROULETTE)
					spin(-1);
			}catch(Exception ex){
			}
		}
	};

    public static class InvalidateHandler extends Handler{
    	public boolean transparentBets=false;
    	RRGameActivity ga;
    	public InvalidateHandler(RRGameActivity ga){
    		this.ga=ga;
    	}
    	@Override
    	public void handleMessage(Message msg){
    		try{
			switch(msg.what){
				case 1:
					// repaint the panels
					if(ga.highlightsView!=null)
						ga.highlightsView.myinvalidate();
					if(ga.frenchView!=null)
						ga.frenchView.myinvalidate();
					break;
				case 2:
	    		ga.gView.startscaleup();
	    		ga.gView.myinvalidate(false);
	    		break;
				case 1024:
					ga.hidewinstats();
					break;
				case 2048:
				case 4096:
				case 16384:
					break;
	    		case 65536:
	    		// make the bets transparent
	    		for(int i=0;i<12;i++){
	    			// Alpha 135 of 255 for all 12 chip paints.
	    			ga.gView.smallchippaint[i].setAlpha(135);
	    		}
	    		if(ga.betsView!=null)
	    			ga.betsView.myinvalidate();
	    		transparentBets=true;
	    		break;
				case 8192:
	    		// undo the chip once the touch has been held long enough, otherwise check again later
	    		if( (System.currentTimeMillis() - ga.lastTouchDownTime) >= 800L)
	    		{
	    			ga.undoChip(true);
	    		}else{
	    			// Drops any pending poll so only one 8192 message is queued at a time.
	    			this.removeMessages(8192);
        			this.sendEmptyMessageDelayed(8192, 100);
	    		}
	    		break;
	    	case 131072:
	    		ga.gView.playPS();
	    		ga.playGenericAudio(R.raw.jingle);
	    		break;
			case 32768:
				ga.gr.processMsgQueue();
				break;
	    	default:
	    		// the low bits carry the argument of this message
	    		if((msg.what & 0x40000)==0x40000)
	    			ga.gView.startPS(msg.what & 0xFFF);
	    		break;
    }
}catch(Throwable th){
	
}}
    }
  
  public static class RollObject
  {
      float y1; 
      float y2;
      long tU;
      long tD;
      long tS;
      GameView gv;
      boolean rolling = false;
      public int num;
      
      RollObject (float y1, float y2, long tU, long tD, GameView gv)
      {
          this.y1 = y1;
          this.y2 = y2;
          this.tU = tU;
          this.tD = tD;
          this.gv = gv; 
      }
      
      public boolean deccelerating ()
      {
          // True from halfway through the braking phase, not from its start.
          if (System.currentTimeMillis()-tS > tU + tD/2)
              return true;
          return false;
      }
      
      // y moves at constant speed for tU millisecs, then decelerates for tD millisecs
      public float getCurrentOffset ()
      {
          float y1prime = y1;
          float y2prime = y2;
          float currY = 0.f;
          // Peak speed is chosen so cruising plus linear braking covers exactly |y2-y1|, since
          // braking adds vmax*tD/2. Example: y1=0, y2=300, tU=tD=1000 gives vmax=0.2 per ms, 200
          // while cruising and 100 while braking.
          float vmax = Math.abs(y2prime-y1prime)/((float)tU+(float)tD/2.f);
          
          long t = System.currentTimeMillis();
          long tC = tU;
          if (t-tS<tU)
              tC = (t-tS);
          
          currY = vmax*tC;
          
          if (tC==tU)
          {
              // Past tU+tD the offset holds at the full distance, and rollingFin fires once
              // because rolling is cleared before the call.
              long tC2 = tD;
              if (t-tS<tU+tD)
                  tC2 = (t-tS)-tU;
              else if (rolling)
              {
                  rolling = false;
                  if (gv != null)
                      gv.rollingFin(this);
              }
              // Speed falls linearly from vmax to 0 over tD; at tC2=tD this term adds vmax*tD/2.
              currY = currY + vmax*(tC2 - tC2*tC2/(2*(float)tD));
          }
          
          if (y2prime-y1prime>0)
            return(currY);
          else 
            return(-currY);
      }

      public float getY1()
      {
          return y1;
      }

      public float getY2()
      {
          return y2;
      }

      public long gettD()
      {
          return tD;
      }

      public long gettU()
      {
          return tU;
      }

      public boolean isRolling()
      {
          if (rolling)
          {
              // Rolling is cleared only inside getCurrentOffset, so this call ends the roll and
              // fires rollingFin even when nothing is drawing.
              getCurrentOffset();
          }
          return rolling;
      }

      public void setY1(float y1)
      {
          this.y1 = y1;
      }

      public void setY2(float y2)
      {
          this.y2 = y2;
      }

      public void settD(long tD)
      {
          this.tD = tD;
      }

      public void settU(long tU)
      {
          this.tU = tU;
      }

      public void start()
      {
          // Starting again while rolling keeps the first start time.
          if (!rolling && !this.rolling)
          {
              tS = System.currentTimeMillis();
              rolling = true;
          }
      }
      
      public void stop()
      {
          this.rolling = false;
          
      }
  }

    
    /**
     * Class responsible for translating the position of text/chip from bet slot to the chip worth label.
     */
  static public class Translator
   {
       public PointF pf = new PointF();
       public RollObject xs, ys;
       
       public boolean animating ()
       {
           if (xs == null || ys == null)
               return false;
           else
               return xs.isRolling() || ys.isRolling();
       }
       
       public PointF getCurrentPos ()
       {
           // Needs start() first; the same PointF is overwritten and returned on every call.
           pf.set(xs.getY1()+xs.getCurrentOffset(), ys.getY1()+ys.getCurrentOffset());
           return pf;
       }
       
       public void start (float x1, float y1, float x2, float y2, long tT)
       {
           // An odd total gives the extra millisecond to braking: 501 ms splits into 250 and 251.
           long tU = tT/2;
           long tD = tT-tU; 
           xs = new RollObject (x1, x2, tU, tD, null);
           ys = new RollObject (y1, y2, tU, tD, null);
           xs.start();
           ys.start();
       }
   }
  
  public static class MWAnimatingTextField
  {
      public PointF st = new PointF ();
      public Bitmap bgR = null;
      public String text;
      public int fontSize;
      public int wid, hgt;
      public Paint mPaint = new Paint();
      public RectF dst;
      public int color = -1;
      public Translator tr;
      public AlphaAnim al;
      public int bgColor = -1;
      public int txtColor = -1;
        
      public MWAnimatingTextField (Bitmap bgR, String text, int fontSize, int color, int x, int y, int wid, int hgt)
      {
          // -10 means no override: draw then uses a fixed grey background and the color field for
          // the text.
          this (bgR, text, fontSize, color, x, y, wid, hgt, -10, -10);
      }
      
      public MWAnimatingTextField (Bitmap bgR, String text, int fontSize, int color, int x, int y, int wid, int hgt, int bgColor, int txtColor)
      {
          this.dst = new RectF();
          this.bgR = bgR;
          this.text = text;
          this.fontSize = fontSize;
          st.x = x;
          st.y = y;
          this.wid = wid;
          this.hgt = hgt;
          this.color = color;
          this.bgColor = bgColor;
          this.txtColor = txtColor;
          dst.set (SCALE_POS_16ms(x, true), SCALE_POS_16ms(y, false),SCALE_POS_16ms(x, true)+SCALE_SIZE(wid, true),SCALE_POS_16ms (y,false)+SCALE_SIZE(hgt,false));
          mPaint.setTextAlign(Paint.Align.CENTER);
          mPaint.setTextSize(SCALE_SIZE (fontSize, false));
          mPaint.setTypeface(kalvika); 
          mPaint.setAntiAlias(true);
      }
      
      public boolean animating ()
      {
          // Reports idle until start() has created both the move and the fade.
          if (tr == null)
              return false;
          if (al==null)
              return false;
          
          return tr.animating() || !al.finished();
      }
      
      public void draw (Canvas c)
      {
          PointF pos = st;
          if (tr != null && tr.animating())
              pos = tr.getCurrentPos();
          int alphaVal = 255;
          if (al!= null)
              alphaVal= (int)(al.getNextValue()*255.f);
          
          String t = text.toUpperCase();
          float textWid = mPaint.measureText(t);
          if (bgColor != -10)
              mPaint.setColor(bgColor);
          else
            mPaint.setColor(4473924); 
          // setColor also replaces the alpha, so the fade alpha has to be applied again after each
          // color change.
          mPaint.setAlpha(alphaVal);
          // The box hugs the centred text, with 4 px on each side, 3 above and 5 below the text
          // size.
          dst.set (SCALE_POS_16ms(pos.x, true)+SCALE_SIZE(wid, true)/2-textWid/2-4, SCALE_POS_16ms(pos.y, false)+SCALE_SIZE(hgt,false)/2-mPaint.getTextSize()/2-3, 
                   SCALE_POS_16ms(pos.x, true)+SCALE_SIZE(wid, true)/2-textWid/2-4+textWid+8, 
                   SCALE_POS_16ms (pos.y,false)+SCALE_SIZE(hgt,false)/2+mPaint.getTextSize()/2+5);
          c.drawRoundRect(dst, 6, 6, mPaint);
          
          if (txtColor != -10)
              mPaint.setColor(txtColor);
          else
              mPaint.setColor(color);
          mPaint.setAlpha(alphaVal);
          c.drawText(t, SCALE_POS_16ms(pos.x, true)+SCALE_SIZE(wid, true)/2, SCALE_POS_16ms(pos.y, false)+SCALE_SIZE(hgt,false)/2+mPaint.getTextSize()/2, mPaint);
      }
      
      public void start (int sx, int sy, int dx, int dy, float astart, float astop, int tT)
      {
          tr = new Translator();
          tr.start(sx, sy, dx, dy, tT);
          // The fade runs over the same tT milliseconds as the move.
          al = new AlphaAnim (astart, astop, tT, 1, null);
          al.start();
      }
  }
  
  
  static class RRWheel
  {
      public PointF pos = new PointF(0,0);
      
      // fixed points on the wheel where the ball hits
      private static float[] hitAngles = new float[] {17.920f,65.810f,107.230f,157.730f,200.220f,248.680f,290.310f,336.470f};
      

      // timings
      float ball_hit_forward_dt = wheel_fullcircle_dt;
      private static final float ball_hit_rev_angle_dt = 2000.f;      
      private static final float wheel_fullcircle_dt = 3500.f; // 3.5 sec for full rotation
      private static final float ball_fullcircle_dt = 750.f; // 0.75 sec for a full ball round
      private static final float ball_rad_fall_dt = 2812.5f; // time over which the ball radius falls
      private static final float ball_interior_vel = 0.25f; // interior velocity of ball
      float ball_interior_adj_acc= 0.00034F;
      private static final float ball_interior_acc = 0.00034F;
      private static final float ball_max_rad = 152f;
      private static final float ball_rad_fall = 8f; // radius lost while rolling on the rim
      private static final float ball_final_rad = 90f; // will stop here
      private static final float ball_hit_angle_dt = 3500f;


      long tS, tU, tNumShow = 0; // tS = curr spin start, tU = last update time
      float lastVelocity, // vel for last ball update
            lastRad, // rad for last ball update
            angleOffset = -4.8f, angle; // angle of wheel
      int stopNum=0; // number the ball stops at
      boolean spinning = false; // true while the ball is rolling
      public int spincount = 0; 
      WheelCB cb;

      public RRWheel (WheelCB cb)
      {
          this.cb = cb;
          angle = 0;
      }

      public float positiveAngleForNumWithCurrRotInView()
      {
          float curr = angleForNumWithCurrRotInView ();
          // Java % keeps the sign, so this maps into [0, 360): -30 gives 330.
          return (curr%360+360)%360;
      }

      public float getCurrentAngle()
      {
          return this.angle;
      }

      public boolean isSpinning()
      {
            long now = System.currentTimeMillis ();
            // Stays true for 2500 ms after the ball settles, so the wheel keeps turning while the
            // result shows.
            if (spinning || (now-tNumShow<2500))
                return true;
            else
              return false; 
      }

      // advances the wheel rotation and the ball position
      public void adjustOffset ()
      {
          if (!isSpinning())
              return;
          long now = System.currentTimeMillis();
          // tD is time since spin start and sets the ball's absolute angle; tU is time since the
          // last update and turns the wheel step by step. Example: a 35 ms step turns the wheel
          // 3.6 degrees; 1500 ms after the start the ball is at 720 degrees.
          long tD = now-tS;
          long tU = now-this.tU;
          long speed = 1;
          if (hit)
            speed = 1-(now-tH)/tD;
          angle += speed*360.f*tU/wheel_fullcircle_dt;
          double ballAngle = tD*360.f/ball_fullcircle_dt;
          // The ball rides the rim, radius 152 falling toward 144 over 2812.5 ms, plus a random
          // 0..750 ms so the drop point varies between spins.
          if (tD < ball_rad_fall_dt + stopTimeParam)
          {
              float r = ball_max_rad - ball_rad_fall*tD/ball_rad_fall_dt;
              this.pos.x = (float)(r*Math.cos(Math.toRadians(ballAngle)));
              this.pos.y = (float)(r*Math.sin(Math.toRadians(ballAngle)));        
          }
          else
          {
              if (!arrived || !arrivedAngle) 
              {
                  if (this.hitPoint == -1)
                  {
                      // Weighted mix of ball angle and target pocket angle, weights 750 and 3500
                      // over 4250. Example: ball at 100, pocket at 200 gives about 182.4.
                      double tform = (ballAngle%360*ball_fullcircle_dt+positiveAngleForNumWithCurrRotInView()*wheel_fullcircle_dt)/(wheel_fullcircle_dt+ball_fullcircle_dt);
                      hitPoint = 0;
                      double diff = Double.MAX_VALUE;
                      // Picks the nearest hit angle below tform; hitPoint stays 0 when tform is
                      // below all of them.
                      for (int i=0;i<hitAngles.length;i++)
                      {
                          double curr = Math.abs(hitAngles[i]-tform);
                          if (tform > hitAngles[i] && curr < diff)
                          {
                              diff = curr;
                              hitPoint = i;
                          }                      
                      }
                      if (hitAngles[hitPoint]<ballAngle%360)
                      {
                          // we wait for one round before hitting
                          checkHitCondition = false;
                          // Degrees left to the hit angle on the next lap: ball at 300, hit at
                          // 65.81 gives 125.81.
                          angleToCover = 360-ballAngle%360+hitAngles[hitPoint];
                          last_ball_angle = ballAngle;
                      }
                      else
                        checkHitCondition = true;
                  }
                  if (hit || (checkHitCondition && (ballAngle%360>hitAngles[hitPoint])))
                  {
                      if (!hit)
                      {
                          tH = this.tU = System.currentTimeMillis();
                          double change = positiveAngleForNumWithCurrRotInView()-hitAngles[hitPoint];
                          travelDir = 1;
                          ball_interior_adj_acc = ball_interior_acc;
                          if (change > 0)
                          {   
                              // change above 45 gives a 2000 ms chase at full braking; smaller
                              // changes chase for 3500 ms with braking cut by change*0.00005/360,
                              // so 36 degrees gives 0.000335.
                              boolean go45orLess = change > 45;
                            // travelDir was just set to 1, so the chase starts at the hit angle in
                            // wheel view, one lap further back when go45orLess is false.
                            chaseStartAngle = angleForNumWithCurrRotInView()-change+(travelDir<0?360:(go45orLess?0:-360));
                            if (travelDir > 0)
                            {
                                ball_hit_forward_dt = wheel_fullcircle_dt+(go45orLess?-1500:00);
                                ball_interior_adj_acc = ball_interior_acc - (go45orLess?0:(float)(change*0.00005f/360));
                            }
                          }
                          else
                          {
                              // A negative change is measured one lap on, as change+360, both for
                              // the 45 test and the braking cut.
                              boolean go45orLess = Math.abs(change+360) > 45;
                              chaseStartAngle = angleForNumWithCurrRotInView()-360-change+(travelDir<0?360:(go45orLess?0:-360));
                              if (travelDir > 0)
                              {
                                  ball_hit_forward_dt = wheel_fullcircle_dt+(go45orLess?-1500:00);
                                  ball_interior_adj_acc = ball_interior_acc - (go45orLess?0:(float)(Math.abs(change+360)*0.00005f/360));
                              }
                          }
                          // The inward roll starts at 0.25 per ms from the rim radius of 144.
                          lastVelocity = ball_interior_vel;
                          lastRad = ball_max_rad-ball_rad_fall;
                          ((GameView) cb).ga.playPlayer(((GameView) cb).ga.rollHitPlayer); 
                      }
                      hit = true;
                      followTargetNumber (now);
                  }
                  else
                  {
                      // the waited round is covered, check for the hit again
                      if (!checkHitCondition && ballAngle-last_ball_angle>angleToCover-7.68f)
                      {
                          // Re-armed 7.68 degrees before the waited lap ends so the hit test can
                          // fire on that lap.
                          checkHitCondition = true;
                      }
                      float r = ball_max_rad - ball_rad_fall;
                      this.pos.x = (float)(r*Math.cos(Math.toRadians(ballAngle)));
                      this.pos.y = (float)(r*Math.sin(Math.toRadians(ballAngle)));
                  }
              }
              else
              {
                  // After arrival the ball is drawn in its pocket at radius 90 and turns with the
                  // wheel.
                  this.pos.x = (float)(90*Math.cos(Math.toRadians(angleForNumWithCurrRotInView())));
                  this.pos.y = (float)(90*Math.sin(Math.toRadians(angleForNumWithCurrRotInView())));
              }
          }    
          this.tU = System.currentTimeMillis();      
      }
      
      private int travelDir = -1;
      public void followTargetNumber(long now)
      {
          float tD = (now - tH);
          // The chase angle moves 360 degrees per ball_hit_forward_dt: with 2000 ms, it is 90
          // degrees on 500 ms after the hit.
          double chaseAngle = chaseStartAngle + travelDir*360*tD/(travelDir<0?(ball_hit_rev_angle_dt):ball_hit_forward_dt);
          if (!arrivedAngle)
          {
              double target = angleForNumWithCurrRotInView ();
              // Once the chase passes the pocket, the ball locks to the pocket, which then turns
              // with the wheel.
              if ((travelDir<0)?(target-chaseAngle>0):(chaseAngle-target>0))
              {
                  chaseAngle = angleForNumWithCurrRotInView ();
                  arrivedAngle = true;
              }
          }
          
          
          if (!arrived)
          {
              float td = (now- tU);
              // With acceleration 0.00034 the speed reaches 0 after about 735 ms and the ball dips
              // to about radius 52. It then drifts back out and stops when it passes 90, about 1.2
              // s after the hit, step size aside.
              lastVelocity = lastVelocity - ball_interior_adj_acc*td;
              lastRad = lastRad - td*lastVelocity;
              if (lastVelocity < 0 && lastRad > ball_final_rad)
              {
                lastRad = ball_final_rad;
                arrived = true;
              }
          }
          
          if (arrived && arrivedAngle)
          {
              // The spinning check makes wheelSpinFinished fire once per spin; tNumShow then keeps
              // isSpinning true for another 2500 ms.
              if (spinning)
              {
                cb.wheelSpinFinished(stopNum);
                tNumShow = System.currentTimeMillis ();
              }
              spinning = false;
          }
          
        this.pos.x = (float)(lastRad*Math.cos(Math.toRadians(arrivedAngle?angleForNumWithCurrRotInView():chaseAngle)));
        this.pos.y = (float)(lastRad*Math.sin(Math.toRadians(arrivedAngle?angleForNumWithCurrRotInView():chaseAngle))); 

      }

      public float angleForNumWithCurrRotInView ()
      {
          float pocketAngle = 0;
          // cb must be a GameView, and each wheel table needs 38 or 37 entries to match the
          // american flag.
          int loop = ((GameView) cb).ga.american?38:37;
          for (int i=0;i<loop;i++)
          {
              if (((GameView) cb).ga.american)
              {
                  if (amwheelInfo[i] == stopNum)
                  {
                      // Pocket i sits at 270 + (i+1)*360/38 plus the offset, minus the wheel
                      // rotation. The last matching index wins, and 0 is returned when stopNum is
                      // not in the table.
                      pocketAngle = (float)(270+(i+1)*360/38.0+angleOffset+(-angle));
                  }
              }
              else
              {
                  if (wheelInfo[i] == stopNum)
                  {
                      pocketAngle = (float)(270+(i+1)*360/37.0+angleOffset+(-angle));
                  }
              }
          }
          return pocketAngle;
      }
      
      
      private double angleToCover = 0;
      private int hitPoint = -1;
      private boolean checkHitCondition = true;
      private double last_ball_angle = 0; // ball angle when the wait for the next round began
      private boolean hit = false, arrived = false , arrivedAngle = false; // arrived = ball reached its final radius
      private long tH = 0;
      private double chaseStartAngle = 0;
      private long stopTimeParam = 750;
      // approximates degrees to radians with pi taken as 22/7
      public static final double angleToRadians(double angles)
      {
         // 22/1260 equals (22/7)/180.
         return (angles*(22.0/1260.0));
      }
      
      public void startSpinStopAt (int num)
      {
          stopNum = num;
          spinning = true;
          tS = System.currentTimeMillis();
          tU = System.currentTimeMillis();
          cb.updateWheel();
          // Long.MAX_VALUE makes now-tNumShow negative, so isSpinning stays true until the finish
          // records the real time.
          tNumShow = Long.MAX_VALUE;
          spincount++;
          hitPoint = -1;
          hit = false;
          arrivedAngle = false;
          arrived = false;
          // Past 3,600,000 a float steps in 0.25 degree units, so the angle goes back to 0 before
          // the motion gets coarse.
          if (angle > 360*10000)
              angle = 0; // keep the angle small
          travelDir = -1;
          stopTimeParam = (long)(Math.random()*750);
      }

  }
 
  
  private class TopupAnimListener implements Animation.AnimationListener
  {
      AlertDialog alg;

      TopupAnimListener (AlertDialog alg)
      {
          this.alg = alg;
      }

      @Override
      public void onAnimationEnd (Animation animation)
      {
          try
          {
              TextView msgView = alg.findViewById(R.id.dialogAttentionMsg);
              View timerView = (TextView) alg.findViewById(R.id.bonus_timer_view);
              // The countdown is a chain of animations: each end decrements bonus_timer_at and
              // starts the next tick until it reaches 1.
              if (bonus_timer_at > 1)
              {
                  // count down and animate the next tick
                  bonus_timer_at--;
                  setAndScaleAnimateBonusTimerTextView(this, alg);
                  return;
              }
              // From here the dialog stays open until OK is tapped.
              alg.setCancelable(false);
              long multReplenishValue = getMultReplenishValue((RRApplication) getApplication());
              msgView.setText(getString(R.string.topup_restored) + " " + multReplenishValue + " "
                      + getString(R.string.chips) + ".");
              timerView.clearAnimation();
              timerView.setVisibility(View.GONE);
              chipsWorthLabel.setText(multReplenishValue);
              // Chips go to the room player only while a tournament overlay exists.
              if (tournamentOverlay != null)
                  gr.me.incrChips(multReplenishValue);
              cashWorthLabel.setText(0L);
              gView.allinvalidate();
              resetBetChip();
              Button okButton = alg.findViewById(R.id.dialogCustomButton);
              if (okButton != null)
              {
                  okButton.setVisibility(View.VISIBLE);
                  okButton.setText(getString(R.string.dialog_ok));
                  okButton.setOnClickListener(new View.OnClickListener()
                  {
                      @Override
                      public void onClick (View v)
                      {
                          try
                          {
                              gView.allinvalidate();
                              // The welcome sound plays only when there is no score yet today; the
                              // table choice shows 2 s later.
                              if (todayScore == 0L)
                                  playGenericAudio(R.raw.welcome);
                              new Handler().postDelayed(new Runnable()
                              {
                                  @Override
                                  public void run ()
                                  {
                                      showTableType();
                                  }
                              }, 2000L);
                              alg.dismiss();
                              alg = null;
                          }
                          catch (Throwable e) {}
                      }
                  });
              }
              View adButton = (Button) alg.findViewById(R.id.dialogViewAd);
              if (rewardedVideo.isRewardedVideoLoaded() && adButton != null)
                  adButton.setVisibility(View.VISIBLE);
              askingForNotificationPermission(RRGameActivity.this, RRGameActivity.this);
          }
          catch (Throwable e)
          {
              // On any failure the dialog becomes cancellable and the timer is hidden; if even
              // that fails, the dialog is dismissed.
              try
              {
                  View timerView = (TextView) alg.findViewById(R.id.bonus_timer_view);
                  alg.setCancelable(true);
                  timerView.clearAnimation();
                  timerView.setVisibility(View.INVISIBLE);
                  alg = null;
              }
              catch (Throwable e1)
              {
                  if (alg != null)
                      alg.dismiss();
              }
          }
      }

      @Override
      public void onAnimationRepeat (Animation animation) {}

      @Override
      public void onAnimationStart (Animation animation) {}
  }

	static class BitmapWorkerTask extends AsyncTask<Integer, Void, Integer> {
		Bitmap[] finalBitmaps, sourceBitmaps;
		RectF[] scaled; Rect[] src; RectF dst;
		Paint mPaint;
		private final WeakReference<GameView> gameView;

		public BitmapWorkerTask(GameView gv, Bitmap[] bitmaps, RectF[] scaledRects, Rect[] srcRects) {
			gameView = new WeakReference<GameView>(gv);
			finalBitmaps = new Bitmap[bitmaps.length]; sourceBitmaps = bitmaps;
			scaled = scaledRects; src = srcRects;
			// Set to 1 while scaling runs; onPostExecute sets it to 2 only on success.
			gv.imgReady = 1;
			mPaint = new Paint();
			mPaint.setFilterBitmap(true);
			mPaint.setAntiAlias(true);
			dst = new RectF();
		}

		// largest power of two from 8192 down to 256 not above param, 512 otherwise
		public int lowestPower2(int param) {
			for (int i = 1<<13; i >= 1<<8; i>>=1)
				if (param/i != 0)
					return i;
			return 512;
		}
		
		@Override
		protected Integer doInBackground(Integer... nothing) {
			Canvas canvas;
			int result = 0;
			Bitmap bm;
			try {//safety block
				for (int i = sourceBitmaps.length - 1; i >= 0; i--) {
					bm = sourceBitmaps[i];
					if (bm == null)
						finalBitmaps[i] = null;
					else {
						try {//image by image calculations
							// Catching Throwable here also covers an OutOfMemoryError, so one
							// failed image does not stop the loop.
							finalBitmaps[i] = Bitmap.createBitmap((int)scaled[i].right, (int)scaled[i].bottom, bm.getConfig());
							canvas = new Canvas(finalBitmaps[i]);
							dst.set(0, 0, scaled[i].right, scaled[i].bottom);
							canvas.drawBitmap(sourceBitmaps[i], src[i], dst, mPaint);
						}
						catch (Throwable e) {
							finalBitmaps[i] = null;
							// A failed image stays null and sets result 2, so the view still gets
							// the other images but subdrawablesToKeep is not cleared.
							result = 2;
						}							
						// Only non-null slots are cleared, so each source drops its reference once
						// it has been drawn.
						sourceBitmaps[i] = null;
					}
				}
			}
			catch (Throwable e) { result = -1; }
			return result;
		}//EO doInBackground

		@Override
		protected void onPostExecute(Integer result) {
			// on failure or when the view is gone, the scaled bitmaps are recycled
			if (result >= 0 && gameView != null && gameView.get() != null) {
				try {
					GameView gv = gameView.get();
					gv.changeImRef(finalBitmaps, scaled);
					gv.imgReady = 2;
					gv.myinvalidate(true);
					gv.allinvalidate();
					gv.ga.drawablesToKeep.clear();
					// Result 2 means some image is missing, so subdrawablesToKeep is kept.
					if (result != 2)
						gv.ga.subdrawablesToKeep.clear();
				}
				catch (Throwable t) {}
			}
			else {
				for (int i = 0; i < finalBitmaps.length; i++) {
					if (finalBitmaps[i] != null) finalBitmaps[i].recycle();	
				}
			}
			finalBitmaps = null; sourceBitmaps = null; scaled = null; 
		}//EO onPostExecute 
	}
}
