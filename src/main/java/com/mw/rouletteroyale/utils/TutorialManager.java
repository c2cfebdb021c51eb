/*
 * Runs a step-by-step tutorial overlay on top of RRGameActivity. Each message posted to mHandler
 * sets mCurrentStep, then calls updateLayout, which sets the hint text, moves the animated hand
 * pointer and sets the public clip fields for the current step before asking the game view to
 * redraw. The INFLATE_LAYOUT message builds the overlay views that every later step uses, so
 * setViewContainer must come first and that message must be handled before any other step. Only
 * one manager is reachable through the static tut_instance: the constructor sets it and
 * finishTutorial clears it. finishTutorial then marks the tutorial done and replaces the game
 * activity with the refresh activity.
 */
package com.mw.rouletteroyale.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mw.rouletteroyale.AppUtils;
import com.mw.rouletteroyale.R;
import com.mw.rouletteroyale.RRGameActivity;
import com.mw.rouletteroyale.RRGlobalData;
import com.mw.rouletteroyale.RRRefreshActivity;

import com.snowplowanalytics.snowplow.tracker.Tracker;

import com.snowplowanalytics.snowplow.tracker.events.Structured;

public class TutorialManager implements View.OnClickListener{
	/**
	 * Set by the constructor and reset to null by finishTutorial, so getInstance returns null once
	 * the tutorial has ended.
	 */
	public static TutorialManager tut_instance = null;

	/**
	 * Created in the constructor with no Looper argument, so it handles messages on the thread
	 * that built the manager.
	 */
	public Handler mHandler;

	private TextView mTutText;
	private TextView mTutText_finish;
	private Button mSkipTutorial;
	private RelativeLayout mViewContainer;

	private RRGameActivity mGameActivity;

	private Animation mScaleAnim;
	private ImageView mHandPointer;

	/**
	 * While true, clipRect holds the screen area for the current step; both are public so code
	 * outside this class can read them.
	 */
	public boolean clip = false;

	public Rect clipRect = new Rect();

	/**
	 * These are message codes for mHandler; each one moves to the TUTORIAL_STEP of the same name,
	 * except INFLATE_LAYOUT, which leads to CHOOSE_BET_COIN.
	 */
	public static final int INFLATE_LAYOUT = 1;
	public static final int SELECT_BET_COIN = 2;
	public static final int BET = 3;
	/**
	 * This is an index into coinButs, not a message code, even though it shares the value 3 with
	 * BET.
	 */
	public static final int ALLOW_BET_COIN_INDEX = 3;
	public static final int SPIN = 4;
	public static final int SPINNING = 5;
	public static final int PLAYER_STATS = 6;
	public static final int BACK_FROM_PLAYER_STATS = 7;
	public static final int GAME_STATS = 8;
	public static final int COMPLETE = 9;
	public static final int FINISH = 10;

	/**
	 * In the shown code only the handler changes this; updateLayout does nothing while it is
	 * NOT_STARTED or WAITING.
	 */
	public TUTORIAL_STEP mCurrentStep = TUTORIAL_STEP.NOT_STARTED;
	public enum TUTORIAL_STEP {
		WAITING,
		NOT_STARTED,
		CHOOSE_BET_COIN,
		SELECT_BET_COIN,
		BET,
		SPIN,
		SPINNING,
		PLAYER_STATS,
		BACK_FROM_PLAYER_STATS,
		GAME_STATS,
		COMPLETE,
		FINISH
	}

	public static TutorialManager getInstance() {
		return tut_instance;
	}

	public void setViewContainer(RelativeLayout viewContainer) {
		mViewContainer = viewContainer;
	}

	public TutorialManager(RRGameActivity activity){
		tut_instance = this;
		mGameActivity = activity;
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Inflating with attachToRoot false and then calling addView puts the overlay into
				// mViewContainer, which must already be set.
				if (msg.what == INFLATE_LAYOUT){
					// inflate the layout for tutorial
					LayoutInflater inflater = (LayoutInflater)mGameActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = inflater.inflate(R.layout.tutorial_layout, mViewContainer, false);
					mViewContainer.addView(view);

					mTutText =  (TextView) view.findViewById(R.id.tut_text);
					mTutText_finish= (TextView) view.findViewById(R.id.tut_text_finish);
					AppUtils.applyFont(mGameActivity, mTutText);
					AppUtils.applyFont(mGameActivity, mTutText_finish);

					mSkipTutorial = (Button)view.findViewById(R.id.skip_tutorial);
					AppUtils.applyFont(mGameActivity, mSkipTutorial);
					mSkipTutorial.setOnClickListener(TutorialManager.this);

					// The same scale animation is reused by showLabels and showOnlyPointer to
					// restart the pointer's pulse.
					mScaleAnim=AnimationUtils.loadAnimation(mGameActivity.getApplication(), R.anim.scale); 
					mHandPointer = (ImageView)view.findViewById(R.id.handpointer);
					mHandPointer.startAnimation(mScaleAnim);

					// The first visible step is CHOOSE_BET_COIN; NOT_STARTED only covers the time
					// before this message arrives.
					mCurrentStep = TUTORIAL_STEP.CHOOSE_BET_COIN;

					updateLayout();
				}
				else if (msg.what == SELECT_BET_COIN){
					mCurrentStep = TUTORIAL_STEP.SELECT_BET_COIN;

					updateLayout();
				}
				else if (msg.what == BET){
					mCurrentStep = TUTORIAL_STEP.BET;

					updateLayout();
				}
				else if (msg.what == SPIN){
					mCurrentStep = TUTORIAL_STEP.SPIN;

					updateLayout();
				}
				else if (msg.what == SPINNING){
					mCurrentStep = TUTORIAL_STEP.SPINNING;

					updateLayout();
				}
				else if (msg.what == PLAYER_STATS){
					mCurrentStep = TUTORIAL_STEP.PLAYER_STATS;

					updateLayout();
				}
				else if (msg.what == BACK_FROM_PLAYER_STATS){
					mCurrentStep = TUTORIAL_STEP.BACK_FROM_PLAYER_STATS;

					updateLayout();
				}
				else if (msg.what == GAME_STATS){
					mCurrentStep = TUTORIAL_STEP.GAME_STATS;

					updateLayout();
				}
				else if (msg.what == COMPLETE){
					mCurrentStep = TUTORIAL_STEP.COMPLETE;

					updateLayout();
				}
				else if (msg.what == FINISH){
					mCurrentStep = TUTORIAL_STEP.FINISH;

					updateLayout();
				}
			 }
		};
	}

	/**
	 * The overlay appears after a one-second delay; skipTutorial or sendMessageToHandler can
	 * cancel it before it is built.
	 */
	public void startTutorial(){
		mHandler.sendMessageDelayed(mHandler.obtainMessage(INFLATE_LAYOUT), 1000);
	}

	/**
	 * Each visible step except SPINNING dereferences the overlay views, so calling this before
	 * INFLATE_LAYOUT has been handled fails for those steps.
	 */
	public void updateLayout(){
		switch(mCurrentStep){
		case NOT_STARTED:
			break;
		case WAITING:
			// do nothing if it's in waiting step
			break;
		/**
		 * Tutorial Finished
		 */
		case FINISH:
			// Each step logs the name of the step that came before it, so FINISH reports COMPLETE
			// and COMPLETE reports GAME_STATS.
			Tracker.instance().track(Structured.builder().category("Tutorial").action("COMPLETE").build());
			if (mGameActivity != null && mGameActivity.gView != null){
				mGameActivity.gView.myinvalidate(true);
			}

			finishTutorial();
			break;
		/**
		 * After Tutorial Completed, display complete message
		 */
		case COMPLETE:
			Tracker.instance().track(Structured.builder().category("Tutorial").action("GAME_STATS").build());
			clip = true;

			mViewContainer.setVisibility(View.VISIBLE);
			mTutText_finish.setVisibility(View.VISIBLE);

			mSkipTutorial.setVisibility(View.GONE);

			mTutText_finish.setText(mGameActivity.getResources().getString(R.string.tut_text_tutcomplete));

			// A zero-size rectangle while clip stays true, so no target area is marked on the
			// completion screen.
			clipRect.left = 0; clipRect.right = 0; clipRect.top = 0; clipRect.bottom = 0;

			if (mGameActivity != null && mGameActivity.gView != null){
				mGameActivity.gView.myinvalidate(true);
			}

			// This is the only step that schedules the next one itself: FINISH follows two seconds
			// later, unless another message or a skip replaces it first.
			sendMessageToHandler(FINISH, true, 2000);

			break;
		/**
		 * Tutorial Step for displaying game stats
		 */
		case GAME_STATS:
			Tracker.instance().track(Structured.builder().category("Tutorial").action("BACK_FROM_PLAYER_STATS").build());

			clip = true;
			showLabels();

			mTutText.setText(mGameActivity.getResources().getString(R.string.tut_text_gamestats));

			View stats = mGameActivity.statsBut;
			// The rectangle copies the stats button's bounds; the same pattern is used for the
			// player button, the ready button and the coin buttons.
			clipRect.left = (int)stats.getX(); clipRect.right = (int)stats.getX() + stats.getWidth(); clipRect.top = (int)stats.getY(); clipRect.bottom = (int)stats.getY() + stats.getHeight();

			// Current location to move the hand
			mHandPointer.setX(stats.getX());
			// Placing the pointer's top one pointer-height above the target puts the hand just
			// over the button.
			mHandPointer.setY(stats.getY() - mHandPointer.getHeight());

			if (mGameActivity != null && mGameActivity.gView != null){
				mGameActivity.gView.myinvalidate(true);
			}

			break;
		/**
		 * Tutorial Step for back from player statistics screen
		 */
		case BACK_FROM_PLAYER_STATS:
			Tracker.instance().track(Structured.builder().category("Tutorial").action("PLAYER_STATS").build());

			clip = true;
			showLabels();

			mTutText.setText(mGameActivity.getResources().getString(R.string.tut_text_back_from_playerstats));

			// The numbers are positions in design coordinates, scaled with true for horizontal
			// values and false for vertical ones; before scaling the box runs from x 554 to 657
			// and from y 518 to 575.
			int clipLeft = 554;
			clipRect.left=  (int)RRGameActivity.SCALE_POS(clipLeft,true);
			clipRect.top= (int)RRGameActivity.SCALE_POS(518, false) ;
			clipRect.right = (int)RRGameActivity.SCALE_POS(clipLeft+103,true);
			clipRect.bottom =  (int)RRGameActivity.SCALE_POS(518+57, false);

			mHandPointer.setX( (int)RRGameActivity.SCALE_POS(569, true));
			mHandPointer.setY((int)RRGameActivity.SCALE_POS(466, false));

			if (mGameActivity != null && mGameActivity.gView != null){
				mGameActivity.gView.myinvalidate(true);
			}

			break;
		/**
		 * Tutorial Step for displaying player statistics screen
		 */
		case PLAYER_STATS:
			// This step sends no tracking event, unlike the other visible steps.
			clip = true;
			showLabels();
			mTutText.setText(mGameActivity.getResources().getString(R.string.tut_text_playerstats));

			View botBut1 = mGameActivity.bot1But;
			clipRect.left = (int)botBut1.getX(); clipRect.right = (int)botBut1.getX() + botBut1.getWidth(); clipRect.top = (int)botBut1.getY(); clipRect.bottom = (int)botBut1.getY() + botBut1.getHeight();

			// Current location to move the hand
			mHandPointer.setX(botBut1.getX());
			mHandPointer.setY(botBut1.getY() - mHandPointer.getHeight());

			if (mGameActivity != null && mGameActivity.gView != null){
				mGameActivity.gView.myinvalidate(true);
			}

			break;
		/**
		 * Tutorial Step while the wheel spins: hide the labels
		 */
		case SPINNING:
			Tracker.instance().track(Structured.builder().category("Tutorial").action("SPIN").build());

			// While the wheel spins the whole overlay, including the pointer, is hidden; a later
			// step that calls showLabels brings it back.
			hideLabels();
			break;
		/**
		 * Tutorial Step for placing a bet on the table
		 */
		case BET:
			Tracker.instance().track(Structured.builder().category("Tutorial").action("SELECT_BET_COIN").build());

			clip = true;

			mTutText.setText(mGameActivity.getResources().getString(R.string.tut_text_bet));
			// Before scaling this box covers x 448 to 482 and y 110 to 155, and the hand is placed
			// at design point (450, 66) just above it.
			clipRect.left=   (int)RRGameActivity.SCALE_POS(448,true);   clipRect.top= (int)RRGameActivity.SCALE_POS(110, false) ;  clipRect.right = (int)RRGameActivity.SCALE_POS(448+34,true);  clipRect.bottom =  (int)RRGameActivity.SCALE_POS(110+45, false);

			// Current location to move the hand
			mHandPointer.setX((int)RRGameActivity.SCALE_POS(450,true));
			mHandPointer.setY((int)RRGameActivity.SCALE_POS(66, false));

			if (mGameActivity != null && mGameActivity.gView != null){
				mGameActivity.gView.myinvalidate(true);
			}

			break;
		/**
		 * Tutorial Step for display pointer to spin button
		 */
		case SPIN:
			// Logs PLACE_BET, the step the player just did, not the name of this step.
			Tracker.instance().track(Structured.builder().category("Tutorial").action("PLACE_BET").build());

			clip = true;
			mTutText.setText(mGameActivity.getResources().getString(R.string.tut_text_spin));

			View readyBut = mGameActivity.readyBut;
			clipRect.left = (int)readyBut.getX(); clipRect.right = (int)readyBut.getX() + readyBut.getWidth(); clipRect.top = (int)readyBut.getY(); clipRect.bottom = (int)readyBut.getY() + readyBut.getHeight();

			// Current location to move the hand
			mHandPointer.setX(readyBut.getX());
			mHandPointer.setY(readyBut.getY() - mHandPointer.getHeight());

			if (mGameActivity != null && mGameActivity.gView != null){
				mGameActivity.gView.myinvalidate(true);
			}

			break;
		/**
		 * Tutorial Step for select bet coin
		 */
		case SELECT_BET_COIN:
			Tracker.instance().track(Structured.builder().category("Tutorial").action("CHOOSE_BET_COIN").build());

			clip = true;
			showLabels();
			mTutText.setText(mGameActivity.getResources().getString(R.string.tut_text_select_bet_coin));

			// Only the coin at ALLOW_BET_COIN_INDEX, the fourth entry, is marked, so coinButs must
			// hold at least four buttons.
			View bet_coin = mGameActivity.coinButs[ALLOW_BET_COIN_INDEX];
			clipRect.left = (int)bet_coin.getX(); clipRect.right = (int)bet_coin.getX() + bet_coin.getWidth(); clipRect.top = (int)bet_coin.getY(); clipRect.bottom = (int)bet_coin.getY() + bet_coin.getHeight();

			// Current location to move the hand
			mHandPointer.setX(bet_coin.getX());
			mHandPointer.setY(bet_coin.getY() - mHandPointer.getHeight());

			if (mGameActivity != null && mGameActivity.gView != null){
				mGameActivity.gView.myinvalidate(true);
			}

			break;
		/**
		 * Tutorial Step for choosing the bet coin button
		 */
		case CHOOSE_BET_COIN:
			clip = true;
			mTutText.setText(mGameActivity.getResources().getString(R.string.tut_text_choose_bet_coin));

			View coin = mGameActivity.betBut;
			clipRect.left = (int)coin.getX(); clipRect.right = (int)coin.getX() + coin.getWidth(); clipRect.top = (int)coin.getY(); clipRect.bottom = (int)coin.getY() + coin.getHeight();

			// Current location to move the hand
			mHandPointer.setX(coin.getX());
			// Here the pointer is lifted by the coin button's height rather than by its own height
			// as in the other steps.
			mHandPointer.setY(coin.getY() - coin.getHeight());

			if (mGameActivity != null && mGameActivity.gView != null){
				mGameActivity.gView.myinvalidate(true);
			}

			break;
		}
	}

	/**
	 * Shows and restarts the pointer without making the text, the skip button or the container
	 * visible again.
	 */
	public void showOnlyPointer(){
		mHandPointer.setVisibility(View.VISIBLE);
		mHandPointer.startAnimation(mScaleAnim);
	}

	public void hideLabels(){
		mViewContainer.setVisibility(View.INVISIBLE);
		mTutText.setVisibility(View.INVISIBLE);
		mSkipTutorial.setVisibility(View.INVISIBLE);
		// The animation is cleared before hiding; a view left with a running animation can stay
		// drawn after it is made invisible.
		mHandPointer.clearAnimation();
		mHandPointer.setVisibility(View.INVISIBLE);
	}

	public void showLabels(){
		mViewContainer.setVisibility(View.VISIBLE);
		mTutText.setVisibility(View.VISIBLE);
		mSkipTutorial.setVisibility(View.VISIBLE);
		mHandPointer.setVisibility(View.VISIBLE);
		mHandPointer.startAnimation(mScaleAnim);
	}

	@Override
	public void onClick(View v) {
		// Only the skip button's id is handled; clicks from any other view are ignored.
		switch(v.getId()) {
		case R.id.skip_tutorial:
			skipTutorial();
			break;
		}
	}

	public void skipTutorial() {
		// Dropping all pending messages keeps a delayed INFLATE_LAYOUT or FINISH from running
		// against an activity that finishTutorial is closing.
		if (mHandler != null)
			mHandler.removeCallbacksAndMessages(null);

		Tracker.instance().track(Structured.builder().category("Tutorial").action("SKIP_TUTORIAL").build());

		finishTutorial();
	}

	public void finishTutorial(){
		// Clearing the static reference first means getInstance returns null from this point on.
		tut_instance = null;
		RRGlobalData.makeTutorialDone();

		// Start the Refresh activity
		Intent intent = new Intent(mGameActivity,RRRefreshActivity.class);
		// The refresh activity is started before the game activity finishes, so the game screen is
		// replaced rather than simply closed.
		mGameActivity.startActivity(intent);

		mGameActivity.finish();
	}

	public void sendMessageToHandler(int message_id, boolean delay, long time){
		// Every pending message and callback is removed first, so only the newest step survives;
		// for example, sending SPIN while a delayed FINISH is waiting cancels that FINISH.
		mHandler.removeCallbacksAndMessages(null);
		if (delay)
			mHandler.sendMessageDelayed(mHandler.obtainMessage(message_id), time);
		else
			mHandler.sendMessage(mHandler.obtainMessage(message_id));
	}
}
