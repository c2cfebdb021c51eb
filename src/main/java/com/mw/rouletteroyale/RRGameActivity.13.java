package com.mw.rouletteroyale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import java.util.Vector;

import z7.f_2;

public class RRGameActivity extends AbstractMasterActivity implements
		View.OnClickListener, View.OnTouchListener, f_2.b_2, f_2.c_2 {

	/**
	 * Main table view for the three machines. The fixed-size arrays (creditHandlers, machineX,
	 * rollAvailable, highlight, pl) and the per-machine vectors are all indexed 0..2, so the
	 * machine count must change in all of them together.
	 */
	public static class GameView extends View implements WheelCB {

		/**
		 * Label lookup by pocket number. Index 37 is the "00" pocket, and the draw code colours 0
		 * and 37 green. Any number outside 0..37 would throw on lookup.
		 */
		public static final String strnum[] = { "0", "1", "2", "3", "4", "5",
				"6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16",
				"17", "18", "19", "20", "21", "22", "23", "24", "25", "26",
				"27", "28", "29", "30", "31", "32", "33", "34", "35", "36",
				"00" };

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

		int imgReady = 0;

		Rect clipBounds = new Rect();

		RollObject Xsnapper = null;
		RollObject Ysnapper = null;
		RollObject betCoinAnim = null;
		AlphaAnim winnumAnim = null;
		AlphaAnim scaleanim = null;
		AlphaAnim scaledownanim = null;
		AlphaAnim fadeanim = null;
		AlphaAnim betplaceanim = null;
		AlphaAnim chipchangeanim = null;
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

		private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		private Paint skinPaint0 = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint skinPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint skinPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint skinPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);

		private Paint rebetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint doublebetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint centralNumPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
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
		RectF dst = null, dstF = null;
		PointF pF = null;
		int wid = 0;
		int hgt = 0;
		int currGridX = 0;
		int currGridY = 0; 
		boolean dragging;

		String pn = "";

		RRGameActivity ga;

		private Vector<Integer> psArr = null;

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

		public GameView(Context context, RRGameActivity ga) {
			super(context);

			// Long user names are cut to their first 13 characters so they fit beside the chips
			// value.
			pn = (RRGlobalData.getUserName().length() > 13) ? RRGlobalData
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
				int wid = 144;

				// Tournament mode reads the tournament history and frequencies, and normal mode
				// reads the regular ones. At most 5 rows are drawn.
				int j = (ga.tournamentOverlay != null) ? ((RRApplication) ga
						.getApplication()).tourLastNum.size()
						: ((RRApplication) ga.getApplication()).lastNum.size();
				if (j > 5)
					j = 5;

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

				for (int i = 0; i < j; i++) {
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

					// The bar width scales so the most frequent number reaches half of wid (72),
					// rounded. For example, with nLrgst 10 and nFreq 4: 4*7.2+0.5 = 29.3, which
					// gives 29.
					dst.set(SCALE_POS_16ms(68, true), SCALE_POS_16ms(
							(int) (i * 22.35 + 61), false), SCALE_POS_16ms(48, true)
							+ SCALE_SIZE(
									(int) (nFreq[num]
											* ((float) wid / (2 * nLrgst)) + 0.5),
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
			canvas.drawText(pn, SCALE_POS_16ms(425, true),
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

	}

	static Typeface kalvika;
	TournamentOverlay tournamentOverlay;

	long last_win = 0, last_bet = 0, net_last_win = 0;
	double hit_percent = 0;
	long totalbets = 0;
	long session_win = 0;

	/**
	 * One bet list per machine. A slot may be null, and the bet total is drawn only when slot 0 is
	 * set.
	 */
	public Vector<BETINFO> playerBets[] = new Vector[3];
	public AnimatedIntTextLabel chipsWorthLabel = null;

}
