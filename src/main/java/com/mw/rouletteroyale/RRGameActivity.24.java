package com.mw.rouletteroyale;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import z7.f_2;

public class RRGameActivity extends AbstractMasterActivity implements View.OnClickListener, View.OnTouchListener, f_2.b_2, f_2.c_2
{

	ArrayList<Drawable> drawablesToKeep = new ArrayList<Drawable>();
	ArrayList<Drawable> subdrawablesToKeep = new ArrayList<Drawable>();

	static class BitmapWorkerTask extends AsyncTask<Integer, Void, Integer> {
		Bitmap[] finalBitmaps, sourceBitmaps;
		RectF[] scaled; Rect[] src; RectF dst;
		Paint mPaint;
		private final WeakReference<GameView> gameView;

		public BitmapWorkerTask(GameView gv, Bitmap[] bm_arr, RectF[] fs, Rect[] fr) {
			gameView = new WeakReference<GameView>(gv);
			finalBitmaps = new Bitmap[bm_arr.length]; sourceBitmaps = bm_arr;
			scaled = fs; src = fr;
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
