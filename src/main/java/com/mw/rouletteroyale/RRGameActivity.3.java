package com.mw.rouletteroyale;

import android.appwidget.AppWidgetManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.common.api.GoogleApiClient;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.user.AccountUser;
import java.util.Vector;
import org.json.JSONException;
import org.json.JSONObject;

public class RRGameActivity extends AbstractMasterActivity implements View.OnClickListener, View.OnTouchListener,
GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public InvalidateHandler invalidateHandler;
	TournamentOverlay tournamentOverlay;

	public int gameType = 0;

	boolean american = false;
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
	public RRButton betBut=null;
	public RRButton [] coinButs=new RRButton[12]; 
	long session_win=0;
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
	public RRButton doubleBut = null;
	public RRButton buychipsBut = null;
	public RRButton buygemsBut = null;
	public RRButton statsBut = null;
	public RRButton fullstatsBut = null;

	static BETINFO rr_element[];
	static Typeface kalvika;

	/**
	 * Both arrays hold nulls until create() fills them. older_playerBets keeps the previous
	 * round's bets for undo.
	 */
	public Vector<BETINFO>[] playerBets = new Vector[3];
	public Vector<BETINFO>[] older_playerBets = new Vector[3];

	public RRButton bot1But = null;
	public RRButton sessionBut = null;

	public GameView gView = null;
	public BgView bgView = null;
	public WheelView wheelView = null;
	public ProgressView progView = null;
	public PlayerBetsView betsView = null;
	public HighlightsView highlightsView = null;
	public FrenchPanelView frenchView = null;
	public MiscTextView miscTextView = null;
	public FadingAnimView fadeView = null;

	public AnimatedIntTextLabel chipsWorthLabel = null;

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

	RelativeLayout layout = null;

	public MediaPlayer.OnSeekCompleteListener seekListener = new MediaPlayer.OnSeekCompleteListener() {
		public void onSeekComplete(MediaPlayer mp) {
			try {
				if (mp instanceof MyMediaplayer) {
					MyMediaplayer tmp = (MyMediaplayer) mp;
					tmp.seeking = false;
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
					MyMediaplayer tmp = (MyMediaplayer) mediaplayer;
					tmp.error = true;
				}
				mediaplayer.release();
			} catch (Throwable e) {
			}
			return true;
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
	public void deleteAudioPlayers(final MyMediaplayer [] arr) {
		try {
			final HandlerThread newThread = new HandlerThread("MyHandlerThread2");
			newThread.start();
			final Looper looper = newThread.getLooper();
			Handler mHandler = new Handler(looper) {
				@Override
				public void handleMessage(Message mes) {
					try {
						if (mes.what == 1) {
							for (MyMediaplayer a : arr) {
								unsetMP(a);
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
			if (gameType == 0) {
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
			} else if (gameType == 1) {
				buychipsBut.setAttrs(REV_SCALE_SIZE(MWDeviceGlobals.getWidth() / 2 - SCALE_SIZE(230.0, true) / 2.0f
						+ SCALE_SIZE(3.0, true), true), 0, 64, 24);
			} else if (gameType == 2) {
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
			MyMediaplayer a = new MyMediaplayer();
			AssetFileDescriptor afd =
					getResources().openRawResourceFd(res);
			if (afd == null)
				return null;
			a.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			// Closing the descriptor once setDataSource returns is allowed, because MediaPlayer
			// keeps its own reference.
			afd.close();
			// Set before prepareAsync so the flag is already up when preparation completes.
			a.creating = true;
			a.setOnPreparedListener(preparedListener);
			a.setOnErrorListener(errorListener);
			a.setOnSeekCompleteListener(seekListener);
			a.prepareAsync();
			return a;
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
}
