package com.mw.rouletteroyale;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.mw.activity.MWLeaderBoard;
import com.mw.commonutils.MWActivity;
import com.mw.rouletteroyale.utils.TutorialManager;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import oc.Tracker;
import rc.EventBuilder;

import z7.GoogleApiClient;

public class RRGameActivity extends AbstractMasterActivity implements View.OnClickListener, View.OnTouchListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.ConnectionFailedListener {

	public int gameType = 0;

        TournamentOverlay tournamentOverlay;
        public InvalidateHandler invalidateHandler;


	/**
	 * A Google API Client to interact with Google Play services like achievements.
	 */
	private GoogleApiClient mGoogleApiClient;

	private TutorialManager tutorialManager = new TutorialManager(this);


	public static class Translator  {
		public RollObject xs;
		public RollObject ys;
		public PointF pf = new PointF();

		/**
		 * Stays false until start has been called.
		 */
		public boolean animating() {
			return xs != null && ys != null && (xs.isRolling() || ys.isRolling());
		}

		/**
		 * Needs start to have run first. The same PointF is reused, so the returned value changes
		 * on the next call.
		 */
		public PointF getCurrentPos() {
			pf.set(xs.y1 + xs.getCurrentOffset(), ys.y1 + ys.getCurrentOffset());
			return pf;
		}

		public void start(float x1, float y1, float x2, float y2, long time) {
			// Durations are split as time/2 and time - time/2 so they always add up to time, even
			// when it is odd: 1201 gives 600 + 601.
			xs = new RollObject(x1, x2, time/2, time - time/2, null);
			ys = new RollObject(y1, y2, time/2, time - time/2, null);
			xs.start();
			ys.start();
		}
	};


	public int lastGoodCurrBet = 4;
	public int currBet = 4;
        /**
         * bets has 12 entries, one per coin button, and currBet indexes it; the default 4 is 100.
         */
        public final long bets[] = {1L, 5L, 10L, 25L, 100L, 500L, 1000L, 10000L, 100000L, 1000000L, 10000000L, 200000000L};

	public RRButton betBut = null;
	public RRButton coinButs[] = new RRButton[12];

	private boolean tutorial = false;
	public boolean rebetused = false;
	public int currentPlayerInfo = 0;

	public RRButton readyBut = null;
	public RRButton undoBut = null;
	public RRButton delBut = null;
	public RRButton frenchBut = null;
	private boolean eyeOpen = true; /*toggled by the eye button*/
	private boolean frenchOpen = false;
	public RRButton doubleBut = null;
	public RRButton buychipsBut = null;
	public RRButton buygemsBut = null;
	public RRButton statsBut = null;
	public RRButton fullstatsBut = null;
	public RRButton bot1But = null;
	public RRButton sessionBut = null;

	public HashMap<BETINFO, Long> betValues = new HashMap<BETINFO, Long>();
	public Vector<BETINFO> playerBets[] = new Vector[3];
	public Vector<BETINFO> older_playerBets[] = new Vector[3];
	public int doubledownCount = 0;
        public int toastshown=0;
	public static long todayScore;

	public Vector<Rect> red_highlights = new Vector<>(48);

	public GameView gView = null;
	public PlayerBetsView betsView = null;
	public HighlightsView highlightsView = null;
	public FrenchPanelView frenchView = null;
	public MiscTextView miscTextView = null;

        RelativeLayout layout = null;


	static int X_OFFSET = 0;


	public AnimatedIntTextLabel chipsWorthLabel = null;
	public AnimatedIntTextLabel gemWorthLabel = null;
	public AnimatedIntTextLabel cashWorthLabel = null;


	public MyMediaplayer popPlayer = null;
	public MyMediaplayer clickPlayer = null;

	@Override
	public void onClick(View _v) {
		restartInactiveTimer(); //keep timer going while making bets, etc...
		
		int currButtonId = 0;
		for (currButtonId = 0; currButtonId < coinButs.length; currButtonId++) {
			// Coin buttons only count while the chip picker is open (state 2). Otherwise the loop
			// ends at coinButs.length and the click falls through to the other buttons.
			if (gView.gameViewState == 2 && coinButs[currButtonId] == _v) break;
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
			mRRAchievements.UnlockAchivement(mGoogleApiClient,
					getResources().getString(R.string.achievement_chip_switch));

			playPlayer(clickPlayer);

			gView.gameViewState = 0;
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
					Tracker.getInstance().send(EventBuilder.newBuilder().setCategory("Unlock").setAction("unlock_from_chip_selection").build());

					final Intent warning = new Intent(this, PurchaseActivity.class);
					warning.putExtra("BEST_DEAL", false);
					warning.putExtra("ACCESS_PATH", 3);
					startActivity(warning);
					return;
				} else {
					Tracker.getInstance().send(EventBuilder.newBuilder().setCategory("Unlock").setAction("unlock_from_chip_selection").setDetail("Purchases disabled").build());
					Toast.makeText(this, "In Progress! Getting Available Packs... Internet Required. Try later.", Toast.LENGTH_LONG).show();
				}
				return;
			}
			currBet = currButtonId;
			lastGoodCurrBet = currBet;
			Tracker.getInstance().send(EventBuilder.newBuilder().setCategory("ChipSelect").setAction("" + bets[currBet]).build());
			if (tutorial) {
				if (tutorialManager.mCurrentStep == TutorialManager.TUTORIAL_STEP.SELECT_BET_COIN) {
					tutorialManager.clip = false;
					tutorialManager.sendMessageToHandler(3, false, 0L);
				}
			}
		} else if (_v == buygemsBut) {
			if (tutorial) return;
			// Gem purchases are not offered while the gem balance is zero or below.
			if (gemWorthLabel.getRealValue() <= 0) return;
			playPlayer(clickPlayer);
			if (((RRApplication)getApplication()).allowPurchases()) {
				((RRApplication)getApplication()).trackEvent("PurchaseActivity", "Show_Purchase_List", "+CHIPS", "Success");

				final Intent warning = new Intent(this, PurchaseActivity.class);
				warning.putExtra("BEST_DEAL", false);
				warning.putExtra("ACCESS_PATH", 2);
				startActivity(warning);
			} else {
				((RRApplication)getApplication()).trackEvent("PurchaseActivity", "Show_Purchase_List", "+CHIPS", "Fail");
				Toast.makeText(this, "In Progress! Getting Available Packs... Internet Required. Try later.", Toast.LENGTH_LONG).show();
			}
		} else if (_v == buychipsBut) {
			if (tutorial) return;
			Tracker.getInstance().send(EventBuilder.newBuilder().setCategory("BuyChips").setAction("top_bar_press").build());
			launchPurchaseAcitivity();
		} else if (gView.gameViewState != 2) {

			if (_v == betBut) {
				if (tutorial)  {
					if (tutorialManager.mCurrentStep != TutorialManager.TUTORIAL_STEP.CHOOSE_BET_COIN) return;
				}

				if (tutorial)  {
					if (tutorialManager.mCurrentStep == TutorialManager.TUTORIAL_STEP.CHOOSE_BET_COIN) {
						tutorialManager.hideLabels();
						tutorialManager.clip = false;
						tutorialManager.mCurrentStep = TutorialManager.TUTORIAL_STEP.WAITING;
						tutorialManager.sendMessageToHandler(2, true, 500L);
					}
				}


				if (gView.gameViewState == 0) {
					gView.gameViewState = 2;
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
				Tracker.getInstance().send(EventBuilder.newBuilder().setCategory("ChipSelect").setAction("launch_chip_select").build());

			} else if (_v == statsBut) {
				if (tutorial) {
					if (tutorialManager.mCurrentStep != TutorialManager.TUTORIAL_STEP.GAME_STATS) return;
				}

				if (tutorial) {
					if (tutorialManager.mCurrentStep == TutorialManager.TUTORIAL_STEP.GAME_STATS) {
						tutorialManager.hideLabels();
						tutorialManager.mCurrentStep = TutorialManager.TUTORIAL_STEP.WAITING;
						tutorialManager.clip = false;
						tutorialManager.sendMessageToHandler(9, true, 1000L);
					}
				}

				Tracker.getInstance().send(EventBuilder.newBuilder().setCategory("Stats").setAction("stats_button_press").build());
				
				playPlayer(clickPlayer);
				gView.moveDashBoard(-1, -1);
			} else if (_v == sessionBut) {
				if (tutorial) return;
				
				playPlayer(clickPlayer);
				gView.moveDashBoard(1, 1);
				Tracker.getInstance().send(EventBuilder.newBuilder().setCategory("SessionStats").setAction("session_stats_press").build());
				
			} else if (_v == bot1But) {
				if (tutorial) {
					if (tutorialManager.mCurrentStep != TutorialManager.TUTORIAL_STEP.PLAYER_STATS) return;
				}

				if (tutorial) {
					if (tutorialManager.mCurrentStep == TutorialManager.TUTORIAL_STEP.PLAYER_STATS) {
						tutorialManager.hideLabels();
						tutorialManager.clip = false;
						tutorialManager.mCurrentStep = TutorialManager.TUTORIAL_STEP.WAITING;
						tutorialManager.sendMessageToHandler(7, true, 2000L);
					}
				}

				currentPlayerInfo = 0;
				playPlayer(clickPlayer);
				gView.moveDashBoard(1, 1);
				Tracker.getInstance().send(EventBuilder.newBuilder().setCategory("SessionStats").setAction("player_info_press").build());
			} else if (_v == fullstatsBut) {
				if (tutorial) return;
				playPlayer(clickPlayer);
				Intent reIntent = new Intent(this, RRStats.class);

				startActivity(reIntent);
				Tracker.getInstance().send(EventBuilder.newBuilder().setCategory("Stats").setAction("full_stats_press").build());
				
			} else if (_v == readyBut) {
				if (tutorial) {
					if (tutorialManager.mCurrentStep != TutorialManager.TUTORIAL_STEP.SPIN) return;
				}

				if (tutorial) {
					if (tutorialManager.mCurrentStep == TutorialManager.TUTORIAL_STEP.SPIN) {
						tutorialManager.clip = false;
						tutorialManager.sendMessageToHandler(5, false, 0L);
					}
				}

				if (!tutorial)
					mRRAchievements.UnlockAchivement(mGoogleApiClient, getResources().getString(R.string.achievement_babys_first_steps));

				playPlayer(clickPlayer);
				// The inactivity timer is stopped before the spin; every click restarts it at the
				// top of onClick.
				stopInactiveTimer();
				spin(-1);
				Tracker.getInstance().send(EventBuilder.newBuilder().setCategory("GamePlay").setAction("spin_press").build());

			} else if (_v.getId()  == R.id_2.friends_board) {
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
			} else if (_v.getId()  == R.id_2.eyeButton) {
				if (tutorial) return;
				
				eyeOpen = true;
				// A checked eye toggle means eyeOpen is false.
				if (((ToggleButton)_v).isChecked()) eyeOpen = false;
				if (miscTextView != null) miscTextView.myinvalidate();
				if (betsView != null) betsView.myinvalidate();
				playPlayer(clickPlayer);	
				Tracker.getInstance().send(EventBuilder.newBuilder().setCategory("GamePlay").setAction("eye_press").build());
			} else if (_v == frenchBut) {
				if (tutorial) return;
				
				frenchOpen = !frenchOpen;

				if (frenchView != null) {
					frenchView.myinvalidate();
				}
				playPlayer(clickPlayer);
				Tracker.getInstance().send(EventBuilder.newBuilder().setCategory("GamePlay").setAction("french_press").build());
			} else if (_v == delBut) {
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
				Tracker.getInstance().send(EventBuilder.newBuilder().setCategory("GamePlay").setAction("delete_press").build());
			} else if (_v == doubleBut) {
				if (tutorial) return;
				if (gView.gameViewState != 0) return;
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
							Vector<BETINFO> vigp = older_playerBets[0];
							int vign = 0;
							HashMap<BETINFO, Long> hm_bets = new HashMap<>();
							doubledownCount++;
                                                        // toastshown keeps the maximum-usage toast to one
                                                        // showing.
                                                        if(toastshown<1 && doubledownCount>=3){
                                                            Toast.makeText(this,"3 Times - Maximum Double Down Usage!",Toast.LENGTH_SHORT).show();
                                                            toastshown+=1;
                                                        }
							// vign is the number of passes. 1 means the current bets are doubled
							// in one pass. 2 means only the previous round's bets exist, so each
							// of them is placed twice and the table ends up with double the old
							// stake.
							if (playerBets[0].size() > 0) { vigp = playerBets[0]; vign = 1; }
							else vign = 2;

							// total_amount starts from what is already on the table, so the limit
							// check below counts existing bets plus the added chips.
							long total_amount = 0;if (vign == 1) total_amount = gView.getTotalBetAmount();

							/*the old bets are placed twice; the last pass removes them*/
							nextone:
							for (int i = 0; i < vign; i++) {
								int psize = vigp.size();

								for (int j = 0; j < psize; j++) {
									BETINFO bi = vigp.elementAt(j);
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
									if(gameType!=2){
										todayScore -= bets[bi.betValue];
										setTodaysScore();
									}
									total_amount += bets[bi.betValue];
									try{
										Long l = betValues.get(bi);
										putBetValues(bi, (l != null) ? (l + bets[bi.betValue]) : bets[bi.betValue]);
									} catch(Throwable th){
									}
									if (vign == 1) {
										try{
											Long l = hm_bets.get(bi);
											hm_bets.put(bi, (l != null) ? (l + bets[bi.betValue]) : bets[bi.betValue]);
										} catch(Throwable th){
										}
									}
									if(vign==2) rebetused = true;
									// On the last pass each old bet is removed as it is placed, so
									// older_playerBets empties while the rebet is built.
									if(vign==2 && i==vign-1) {
										/*remove from the old bets*/
										vigp.removeElementAt(j);
										// Step back after the removal so the next element, now at
										// index j, is not skipped.
										psize--;
										j--;
									}
								}
							}
							// With one pass only the newly added amounts in hm_bets are animated.
							// With two passes the full amounts in betValues are used.
							Set<BETINFO> hmbi_set = ((vign == 1) ? hm_bets.keySet() : betValues.keySet());
							for (BETINFO bi1 : hmbi_set) {
								Long l = ((vign == 1) ? hm_bets.get(bi1) : betValues.get(bi1));
								Vector<BETINFO> bv1 = getBestCombo(l, bi1);
								for (int j = 0; j < bv1.size(); j++) {
									BETINFO bi2 = bv1.elementAt(j);
									bi2.mt = null;
									//animate
									int X = 397, Y = 253;
                                                                        if(tournamentOverlay !=null){
                                                                            X=514; Y=245;
                                                                        }
									// End point is worked out from the spot's bounds, with
									// X_OFFSET added to x, over 1200 ms.
									bi2.tr.start(X, Y, X_OFFSET + bi1.bounds.left + bi1.bounds.right/2, bi1.bounds.top + bi1.bounds.bottom/2, 1200L);
									playerBets[0].addElement(bi2);
									setAnimatingBetValues(bi2);
								}
								bv1.clear();
							}
						hm_bets.clear();

						if(vign==2) {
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
			} else if (_v == undoBut) {
				if (tutorial) return;
				if (gView.gameViewState != 0) return;
				// Rebet runs only with an empty table, a stopped wheel, saved previous bets and
				// extraInt set to 1. Any other press undoes the last chip instead.
				if (playerBets[0].size() == 0 && !gView.whl.isSpinning()
						&& older_playerBets[0].size() != 0 && undoBut.extraInt == 1) {
						playPlayer(clickPlayer);
						// Clearing extraInt here means the rebet can be used only once until
						// extraInt is set to 1 again.
						undoBut.extraInt = 0;
						int vigp_size = older_playerBets[0].size();
						for (int i = 0; i < vigp_size; i++) {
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
							if(gameType!=2) { todayScore -= bets[bi.betValue]; setTodaysScore();}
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
							vigp_size--;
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
}
