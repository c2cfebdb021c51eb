package com.mw.rouletteroyale;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.SwitchCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.mw.activity.MWWebViewer;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.PAdwhirlLayout;
import com.mw.rouletteroyale.utils.TutorialManager;
import com.nullwire.trace.ExceptionHandler;
import com.plattysoft.leonids.ParticleSystem;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class RRGameActivity extends AbstractMasterActivity implements View.OnClickListener, View.OnTouchListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    static public boolean startedOnceAlready = false;
    static float mult;
    public static boolean playrewardedVideo;
    public static int adcount = 0;
    public static long todayScore = 0;
    SwitchCompat chipspopup_donotshowagain;
    RelativeLayout congratulationsPopup;
    public InvalidateHandler invalidateHandler;
    RelativeLayout levelUpParent;
    private GoogleApiClient mGoogleApiClient;
    Typeface tf1;
    public VipTierManager tierManager;
    TournamentOverlay tournamentOverlay;
    public int gameType = 0;
    public long tournament_chips = 0L;
    public long jackpot = 0L;
    GameRoom gr = null;
    private TutorialManager tutorialManager = new TutorialManager(this);
    boolean american = false;
    public int currBet = 4;
    /**
     * The 12 entries pair one-to-one with coinButs. A BETINFO betValue indexes this table, and
     * currBet 4 selects 100.
     */
    public final long[] bets = {1L, 5L, 10L, 25L, 100L, 500L, 1000L, 10000L, 100000L, 1000000L, 10000000L, 200000000L};
    public RRButton[] coinButs = new RRButton[12];
    private boolean tutorial = false;
    public View nextAdView = null;
    public View adSpinnerRelLayout = null;
    private Timer interstitialtimer = null;
    private TimerTask interstitialtimerTask = null;
    public RRButton frenchBut = null;
    public HashMap<Long, Long> returnAmount = new HashMap<>();
    /**
     * Only index 0 is read in this class, for refunds on destroy.
     */
    public Vector<BETINFO>[] playerBets = new Vector[3];
    public GameView gView = null;
    public ProgressView progView = null;
    RelativeLayout layout = null;
    boolean stopped = false;
    public AnimatedIntTextLabel chipsWorthLabel = null;
    public AnimatedIntTextLabel gemWorthLabel = null;
    public AnimatedIntTextLabel cashWorthLabel = null;
    public MyMediaplayer rollPlayer = null;
    public MyMediaplayer rollHitPlayer = null;
    public MyMediaplayer betPlayer = null;
    public MyMediaplayer betPlayer2 = null;
    public MyMediaplayer betWoodPlayer = null;
    public MyMediaplayer rollStopPlayer = null;
    public MyMediaplayer shiningPlayer = null;
    public MyMediaplayer nomoreBetsPlayer = null;
    public MyMediaplayer popPlayer = null;
    public MyMediaplayer clickPlayer = null;
    boolean created = false;
    CurrentDownload cd = null;
    boolean deviceWHReset = false;
    private boolean isonTop = false;
    public boolean shareShown = false;
    long starttime = -1L;
    ParticleSystem winPs = null;
    ParticleSystem[] numPs = new ParticleSystem[4];
    ReviewManager reviewManager = null;
    RewardedVideo rewardedVideo = null;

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
            if (gameType == 2) {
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
            getWindow().addFlags(128);
        } catch (Throwable t) {
        }
        prepareInAppData();
        AbstractMasterActivity.fetchOfferPack(this, null);
        cd = new CurrentDownload(this);
        try {
            if (gameType != 2) {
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
        resizeLayoutDialogParent();
        invalidateHandler = new InvalidateHandler(this);
        // The switch means "do not show again", so it is stored inverted. Checked writes false to
        // resultsKey.
        chipspopup_donotshowagain = (SwitchCompat) findViewById(R.id.chipspopup_showagain);
        chipspopup_donotshowagain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0,
                                         boolean arg1) {
                try {
                    SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(RRGameActivity.this);
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putBoolean("resultsKey", !arg1);
                    ed.commit();

                } catch (Exception e) {
                }

            }
        });

        Button mFriendsBoard = (Button) findViewById(R.id.friends_board);
        mFriendsBoard.setVisibility(View.GONE);

        // Any non-zero gameType runs with a tournament overlay, and gameType 2 additionally uses
        // tournament_chips.
        if (gameType != 0) {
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
        boolean reallywhlnotspinning = !gView.whl.isSpinning() && gView.gameViewState != 7 && gView.gameViewState != 1;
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
                long v = 0;
                for (int i = 0; i < playerBets[0].size(); i++) {
                    BETINFO bi = playerBets[0].elementAt(i);
                    v += bets[bi.betValue];
                }
                if (v > 0) {
                    chipsWorthLabel.setText(chipsWorthLabel.getRealValue() + v);
                    // Tournament chips are not counted toward today's score.
                    if (gameType != 2) {
                        todayScore += (long) v;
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
                adMgr.cleanupinterstital();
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
                            if (gameType == 1) {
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

        if (gameType == 2) {
            chipsWorthLabel = new AnimatedIntTextLabel("##s_tourneyworthbinding_s##", tournament_chips);
        } else {
            chipsWorthLabel = new AnimatedIntTextLabel("##s_chipworth_s##", 25000L);
        }

        gemWorthLabel = new AnimatedIntTextLabel("##s_gemworth_s##", 0L);
        cashWorthLabel = new AnimatedIntTextLabel("##s_cashworth_s##");

        chipsWorthLabel.setAttrs(MWDeviceGlobals.getWidth() / 2 - (SCALE_SIZE(80, true) / 2), 0, 120, 16);
        gemWorthLabel.setAttrs(SCALE_SIZE(26, true), 0, 120, 13);
        cashWorthLabel.setAttrs(0, 0, 120, 16);

        // startedOnceAlready is static, so this delayed audio start happens once per process. It
        // needs a positive chip balance in a normal game.
        if (!startedOnceAlready && (chipsWorthLabel.getRealValue() > 0) && gameType == 0) {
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
            if (gView.gameViewState == 2) {
                onClick(coinButs[currBet]);
            }
            gView.gameViewState = 8;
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
}
