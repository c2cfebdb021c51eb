package com.mw.rouletteroyale;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

import z7.f_2;

public class RRGameActivity extends AbstractMasterActivity implements
		View.OnClickListener, View.OnTouchListener, f_2.b_2, f_2.c_2 {

	TournamentOverlay						tournamentOverlay;
	public int								gameType = 0;
	boolean									american = false;
	/**
	 * These are twelve chip values in ascending order; the index is shared with the coin image
	 * arrays.
	 */
	public final long[]						bets 		= {1, 5, 10, 25, 100, 500, 1000, 10000, 100000, 1000000, 10000000, 200000000};

	// Used to hold the bets and the return value
	public long								total_bet_amount = 0, single_total_bet_amount = 0;
	public HashMap<BETINFO, Long>			betValues = new HashMap<BETINFO, Long>();
	public HashMap<Long, Long>				returnAmount = new HashMap<Long, Long>();

	/**
	 * Each slot is null until a Vector is assigned.
	 */
	public Vector<BETINFO>[]				playerBets = new Vector[3];
	public Vector<BETINFO>[]				older_playerBets = new Vector[3];
	public Vector<BETINFO>					undo_bet_arr 		= new Vector<BETINFO>();
	public int								doubledownCount = 0;
	
	public Stack<Integer>					undoStack = new Stack<Integer>();
	ArrayList<Drawable>						drawablesToKeep = new ArrayList<Drawable>();

	public static class GameView extends View implements WheelCB {
		public int gameViewState = 0;
		RRWheel whl;
		RRGameActivity ga;
		Bitmap skin = null, curve1 = null, curve2 = null, curve3 = null, curve4 = null,
		curve5 = null, rebet = null, doublebet = null, delbet = null, delbet_press = null, 
		small_close = null, ball = null, eye = null, eye_press = null, french = null,
		french_press = null, chipborder = null, marker = null, centralNum = null,  
		centralNumR = null, centralNumG = null, chipworth = null, animatedPopup = null,
		animatedPopupLock = null;
		public Bitmap botim = null;
		Bitmap[] bigcoins = new Bitmap[12], smallcoins = new Bitmap[12];
		RollObject Xsnapper = null, Ysnapper = null;
		AlphaAnim winnumAnim = null;
		
		public void reloadIms() {
			// The whole image set is reloaded only when skin is missing or recycled. The other
			// bitmaps are not checked one by one, so they count as valid whenever skin is.
			if(skin == null || skin.isRecycled()) {
				initSkin();
				Drawable temp;

				//rebet
				temp = AppUtils.getDrawable(ga, R.drawable.rebet);
				// The cast throws ClassCastException if the resource does not decode to a
				// BitmapDrawable.
				rebet = ((BitmapDrawable) temp).getBitmap();
				// Each drawable is kept alongside its bitmap. Entries are appended on every reload
				// and never removed here, so the list grows with each reload.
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
				if(ga.gameType == 2)  temp = AppUtils.getDrawable(ga, R.drawable.ref1_tournamentchipworth);
				else if(ga.gameType == 1) temp = AppUtils.getDrawable(ga, R.drawable.chipworth);
				else temp = AppUtils.getDrawable(ga, R.drawable.ref1_buychips);
				chipworth = ((BitmapDrawable) temp).getBitmap();
				ga.drawablesToKeep.add(temp);

				// On type 0 the eye bitmaps are never loaded and stay null.
				if(ga.gameType != 0){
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
				gameViewState = 0;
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
	}

	/**
	 * These are static, so every GameView and activity instance shares one scroll position.
	 */
	public static float customX = 0, customY = 0, prevCustomX = 0, prevCustomY = 0;
	
}
