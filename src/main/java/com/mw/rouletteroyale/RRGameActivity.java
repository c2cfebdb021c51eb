package com.mw.rouletteroyale;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import java.net.URLEncoder;
import java.util.Formatter;

import org.json.JSONArray;
import org.json.JSONException;

import z7.f_2;

public class RRGameActivity extends AbstractMasterActivity implements View.OnClickListener,
        View.OnTouchListener, f_2.b_2, f_2.c_2 {

    static BETINFO[][]     rr_horizontal;
    static BETINFO[][]     rr_vertical;
    static BETINFO[][]     rr_corner;
    static BETINFO[]       rr_element;
    static Rect[]          frenchNumBounds;
    static int[]           wheelInfo;
    static String[]        wheelInfo_str;
    static int[]           amwheelInfo;
    static float           MARGIN = 6.5f;
    static float           BASE_X = 30.75f, BASE_Y = 43f, BASE_Y2 = 36f;
    static int             X_OFFSET = 265;
    static int             Y_OFFSET = 20, Y_OFFSET2 = 5;
    static final int[][]   french_highlight;
    public static final int[] fcol, scol, tcol, red, black;
    static float           mult     = -1;

    public static float    customX      = 0f, customY = 0f;
    public static float    prevCustomX  = 0f, prevCustomY = 0f;
    public static int      checked_wid = 0, checked_hgt = 0;
    public static boolean  is_faux_set = false, is_finalwid_below_2xdiv = false;
    public static boolean  is_faux_set_1_6 = false, is_finalwid_below_1_6 = false;

    public static int      BASE_VIEW_WID = 757, BASE_VIEW_HGT = 555;
    public static int      VIEW_WID = 0, VIEW_HGT = 0, Xdiv = 0, Ydiv = 0, trailWid = 0;

    public static boolean  playrewardedVideo = false;
    public static int      adcount = 0;
    public static long     todayScore = 0;

    static int count = 0;

    static StringBuilder betBuilder = new StringBuilder(18);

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
        if ( is_faux_set_1_6
                && checked_wid == MWDeviceGlobals.getWidth()
                && checked_hgt == MWDeviceGlobals.getHeight() )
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

        is_faux_set_1_6 = true;
        checked_wid = MWDeviceGlobals.getWidth();
        checked_hgt = MWDeviceGlobals.getHeight();

        return is_finalwid_below_1_6;
    }

    public static boolean check_for_finalwid_below_2xdiv()
    {
        if ( is_faux_set
                && checked_wid == MWDeviceGlobals.getWidth()
                && checked_hgt == MWDeviceGlobals.getHeight() )
        {
            return is_finalwid_below_2xdiv;
        }

        float aspect_ratio = 2.1f;
        boolean cond0 = false;
        try
        {
            aspect_ratio = (float) MWDeviceGlobals.getWidth() / MWDeviceGlobals.getHeight();
            cond0 = aspect_ratio > 2.1f;
        }
        catch (Throwable z)
        {
            // ignore
        }

        if ( cond0 && 2.365625f <= aspect_ratio )
        {
            is_finalwid_below_2xdiv = true;
            is_faux_set = true;
            checked_wid = MWDeviceGlobals.getWidth();
            checked_hgt = MWDeviceGlobals.getHeight();
            return is_finalwid_below_2xdiv;
        }

        is_finalwid_below_2xdiv = false;
        is_faux_set = true;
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
                { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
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
}
