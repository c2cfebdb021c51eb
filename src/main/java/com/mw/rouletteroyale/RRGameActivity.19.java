package com.mw.rouletteroyale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import com.mw.commonutils.MWDeviceGlobals;

import z7.f_2;

public class RRGameActivity extends AbstractMasterActivity implements View.OnClickListener, View.OnTouchListener, f_2.b_2, f_2.c_2 {
	public static float 		customX;
	public static float 		customY;
	public static float 		prevCustomX;
	public static float 		prevCustomY;
	TournamentOverlay 	tournamentOverlay;
	public int 			gameType = 0;
	GameRoom 			gr = null;
	public GameView 	gView = null;
	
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
				if (ga.gameType != 0) {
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
						if (ga.gameType == 1) {
							// Remaining time in whole seconds, with negative progress counted as
							// 0. For example, progress 50 and getTDu() 120000 give 50 * 120000 /
							// 100000 = 60, shown as "01:00".
							final long d = (ga.tournamentOverlay.progress >= 0 ? ga.tournamentOverlay.progress : 0) * ga.gr.latency.getTDu() / 100000L;
							ga.gView.drawSpinText(canvas, String.format("%02d", d / 60L) + ":" + String.format("%02d", d % 60L));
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
	}
}
